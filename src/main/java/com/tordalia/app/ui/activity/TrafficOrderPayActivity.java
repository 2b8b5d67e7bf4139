/*
 * Lets the user choose traffic violations to pay, keeps a running total of the selected fines and
 * service fees, and turns the selection into a payment order. initView reads the car, the
 * violation list and the history record from the launching Intent, sums the preselected items, and
 * wires a list adapter whose check callback toggles each item's isSelect flag and adjusts
 * totalAllMoney. The pay button validates name and phone, re-sums the selected items, and posts a
 * violationCreateOrder request when that sum matches the displayed total. uiSuccess passes the
 * returned payment id to the IAppPay SDK, and uiFinish re-arms the isPay guard so the button works
 * again.
 */
package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.TrafficOrderPayAdapter;
import com.tordalia.app.bean.TrafficPeccancyHistoryBean;
import com.tordalia.app.bean.ViolationCreateOrder;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.network.OFNetMessage;
import com.tordalia.vhr.bean.QueryHisVehiclesBean;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TrafficOrderPayActivity extends BaseActivtiy {

	private ListView					lvOrderPay;
	private TextView					tvPay;
	private TrafficOrderPayAdapter		adapter;
	private QueryHisVehiclesBean.DetailBean	defaultCar;
	private List<TrafficPeccancyHistoryBean.DetailBean.ViolationsBean>	datas;
	private TrafficPeccancyHistoryBean.DetailBean	historyTraffic;
	private EditText					etName;
	private EditText					etPhone;
	/**
	 * Running total of fine plus serviceFee over the selected items; getAllMoney seeds it and the
	 * check callback then adjusts it one item at a time.
	 */
	private double						totalAllMoney				= 0;
	private ForegroundColorSpan			redColorSpan				= new ForegroundColorSpan(Color.parseColor("#FF0000"));
	private AbsoluteSizeSpan			absoluteSizeSpan			= new AbsoluteSizeSpan(16, true);
	private AbsoluteSizeSpan			normalSizeSpan				= new AbsoluteSizeSpan(14, true);
	/**
	 * Guards against duplicate submissions: the click handler clears it before posting, and
	 * uiFinish sets it again for the violationCreateOrder request.
	 */
	private boolean						isPay				= true;
	private TextView					tvPayCount;
	/**
	 * Two-decimal format used for display, for the equality check and for the amount sent, e.g.
	 * 12.5 becomes "12.50".
	 */
	DecimalFormat						df							= new DecimalFormat("#0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_traffic_order_pay);
		initView();
	}

	private void initView() {
		setTitles(getString(R.string.rescue_details));
		defaultCar = (QueryHisVehiclesBean.DetailBean) getIntent().getSerializableExtra("carInfo");
		// The click handler and getAllMoney both iterate this list, so it must be present; the
		// adapter shares the same bean objects and changes their isSelect flags.
		datas = (List<TrafficPeccancyHistoryBean.DetailBean.ViolationsBean>) getIntent().getSerializableExtra("historyOrderList");
		historyTraffic = (TrafficPeccancyHistoryBean.DetailBean) getIntent().getSerializableExtra("historyOrder");
		etName = (EditText) findViewById(R.id.et_name);
		etPhone = (EditText) findViewById(R.id.et_phone);
		lvOrderPay = (ListView) findViewById(R.id.lv_traffic_order_pay);
		tvPayCount = (TextView) findViewById(R.id.tv_traffic_order_pay_count);
		tvPay = (TextView) findViewById(R.id.tv_traffic_order_pay);
		tvPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String name = etName.getText().toString().trim();
				String phone = etPhone.getText().toString().trim();
				if (TextUtils.isEmpty(name)) {
					Toast.makeText(TrafficOrderPayActivity.this, getString(R.string.p_entername), Toast.LENGTH_LONG).show();
				} else if (TextUtils.isEmpty(phone)) {
					Toast.makeText(TrafficOrderPayActivity.this, getString(R.string.hint_input_navi_mobile), Toast.LENGTH_LONG).show();
				} else if (!CheckUtil.checkPhone(phone)) {
					Toast.makeText(TrafficOrderPayActivity.this, getString(R.string.mobile_error), Toast.LENGTH_LONG).show();
				} else {
					List<String> arrRecIds = new ArrayList<String>();
					List<String> arrCodes = new ArrayList<String>();
					double totalMoney = 0;
					// Recomputes the total from the isSelect flags alone; a null fine or
					// serviceFee counts as "0", and a non-numeric value makes Double.valueOf throw
					// NumberFormatException.
					for (int i = 0; i < datas.size(); i++) {
						if (datas.get(i).isSelect) {
							arrRecIds.add(datas.get(i).recId);
							arrCodes.add(datas.get(i).code);
							totalMoney += Double.valueOf(datas.get(i).fine == null ? "0" : datas.get(i).fine) + Double.valueOf(datas.get(i).serviceFee == null ? "0" : datas.get(i).serviceFee);
						}
					}
					// only submit when the recomputed sum matches the displayed total
					if (df.format(totalMoney).equals(df.format(totalAllMoney))) {
						// Matching totals of 0.00 mean nothing is selected, so the user is asked
						// to choose an order instead of submitting.
						if (totalAllMoney <= 0) {
							Toast.makeText(TrafficOrderPayActivity.this, getString(R.string.select_payment_order), Toast.LENGTH_LONG).show();
						} else {
							// With no car from the Intent, the click produces no request and no
							// message.
							if (defaultCar != null) {
								if (isPay) {
									isPay = false;
									showProgressHUD("", "violationCreateOrder");
									// The amount goes out as the formatted string, e.g. "150.00",
									// together with the plate, the province id, the selected
									// record ids and codes, the history token and the current
									// longitude and latitude.
									String params = PackagePostData.violationCreateOrder(defaultCar.plateNumber, arrRecIds, historyTraffic.token, defaultCar.provinceId + "", "android", name, phone, arrCodes, df.format(totalAllMoney), LocManager.getInstance().getMyLongitude(), LocManager.getInstance().getMyLatitude());
									netPost("violationCreateOrder", params, ViolationCreateOrder.class);
								}
							}
						}
					}
				}
			}
		});
		getAllMoney();
		adapter = new TrafficOrderPayAdapter(this, datas, historyTraffic);
		adapter.setOnCheckListener(new TrafficOrderPayAdapter.onCheckListener() {

			@Override
			public void checkListener(TrafficPeccancyHistoryBean.DetailBean.ViolationsBean bean) {
				// Toggles the bean and applies its amount: fine "100" with serviceFee "20" adds
				// 120 when selected and subtracts 120 when deselected, and the floor at 0 keeps
				// floating-point drift from showing a negative total.
				if (bean.isSelect) {
					bean.isSelect = false;
					totalAllMoney -= (Double.valueOf(bean.fine == null ? "0" : bean.fine) + Double.valueOf(bean.serviceFee == null ? "0" : bean.serviceFee));
					if (totalAllMoney < 0) {
						totalAllMoney = 0;
					}
				} else {
					bean.isSelect = true;
					totalAllMoney += Double.valueOf(bean.fine == null ? "0" : bean.fine) + Double.valueOf(bean.serviceFee == null ? "0" : bean.serviceFee);
				}
				SpannableStringBuilder moneySpannableString = new SpannableStringBuilder(getString(R.string.total_order_amount_) + df.format(totalAllMoney));
				// The first six characters (the label) are drawn at 14sp, and everything from
				// index 6 to the end, the amount, is red at 16sp.
				moneySpannableString.setSpan(redColorSpan, 6, moneySpannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				moneySpannableString.setSpan(normalSizeSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				moneySpannableString.setSpan(absoluteSizeSpan, 6, moneySpannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				tvPayCount.setText(moneySpannableString);
				adapter.notifyDataSetChanged();
			}
		});
		lvOrderPay.setAdapter(adapter);
	}

	/**
	 * Adds to totalAllMoney without resetting it, so it gives the right result only when called
	 * once, on the initial zero total. The label is rewritten on each pass, so the last pass shows
	 * the full sum; with an empty list the label is never set.
	 */
	private void getAllMoney() {
		for (TrafficPeccancyHistoryBean.DetailBean.ViolationsBean bean : datas) {
			if (bean.isSelect) {
				totalAllMoney += Double.valueOf(bean.fine == null ? "0" : bean.fine) + Double.valueOf(bean.serviceFee == null ? "0" : bean.serviceFee);
			}
			SpannableStringBuilder moneySpannableString = new SpannableStringBuilder(getString(R.string.total_order_amount_) + df.format(totalAllMoney));
			moneySpannableString.setSpan(redColorSpan, 6, moneySpannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			moneySpannableString.setSpan(normalSizeSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			moneySpannableString.setSpan(absoluteSizeSpan, 6, moneySpannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tvPayCount.setText(moneySpannableString);
		}
	}

	/**
	 * Builds the query string given to the payment SDK, in the form transid=<id>&appid=<app id>.
	 */
	private String getTransdata(String transid) {
		StringBuilder sb = new StringBuilder();
		sb.append("transid=");
		sb.append(transid);
		sb.append("&appid=");
		sb.append("YOUR_IAPPPAY_APP_ID");
		return sb.toString();
	}

	/**
	 * Sets the JVM default locale to simplified Chinese when its language differs from the
	 * language of the activity's resource configuration; it runs just before the payment SDK is
	 * started.
	 */
	private void resetLocal(Activity activity) {
		Locale locale = Locale.getDefault();
		Locale configLocale = activity.getResources().getConfiguration().locale;
		if (!locale.getLanguage().equals(configLocale.getLanguage())) {
			Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		}
	}

	private void startPay(final Activity activity, String transid) {
		// A demo account is sent to the login screen instead of starting a payment.
		if ("demo".equalsIgnoreCase(MyApplication.getPref().username)) {
			Toast.makeText(activity, R.string.demoname_account, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(activity, NewLoginActivity.class);
			startActivity(intent);
		} else {
			resetLocal(activity);
			String param = getTransdata(transid);
			IAppPay.startPay(activity, param, IAppPay.getAcid(), new IPayResultCallback() {
				@Override
				public void onPayResult(int resultCode, String signvalue, String resultInfo) {
					// Codes 0 and 4 show a success message and close the screen, codes 2 and 3
					// show the SDK's resultInfo text, and any other code is ignored.
					switch (resultCode) {
					case 0:
						Toast.makeText(activity, getString(R.string.orderpayactivity_msg1), Toast.LENGTH_LONG).show();
						finish();
						break;
					case 2:
						Toast.makeText(activity, resultInfo, Toast.LENGTH_LONG).show();
						break;
					case 3:
						Toast.makeText(activity, resultInfo, Toast.LENGTH_LONG).show();
						break;
					case 4:
						Toast.makeText(activity, getString(R.string.successful_order), Toast.LENGTH_LONG).show();
						finish();
						break;
					default:
						break;
					}
				}
			});
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("violationCreateOrder".equals(msg.threadName)) {
			ViolationCreateOrder bean = (ViolationCreateOrder) msg.responsebean;
			// Payment starts only on result 0 with a non-empty paymentSystemId; any other response
			// returns quietly, and uiFinish still re-enables the button.
			if (bean.result == 0) {
				if (bean.detail != null && !TextUtils.isEmpty(bean.detail.paymentSystemId)) {
					startPay(this, bean.detail.paymentSystemId);
				}
			}
		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
		if ("violationCreateOrder".equals(msg.threadName)) {
			// Re-enables the pay button once the order request completes, so a failed attempt can
			// be retried.
			isPay = true;
		}
	}
}
