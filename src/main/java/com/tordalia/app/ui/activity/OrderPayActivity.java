/*
 * Runs the payment for a vehicle service package. On creation it asks the server to start an order
 * payment for the vehicle and package passed in the Intent, then shows the returned order id and
 * fee. On button press it submits that order and hands the returned transaction id to the IAppPay
 * SDK, whose result is reported back through appUpdateOrderPayment. Server replies reach
 * uiSuccess, uiError and uiFinish keyed by the request name given to netPost, so each request name
 * must match its branch there. isBuying and isPaid are shared flags that guard against double
 * submission and against a cancel report after success.
 */
package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.AppSubmitOrderPaymentBean;
import com.tordalia.app.bean.OrderPaymentPackageListBean;
import com.tordalia.app.bean.StartOrderPaymentBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.PackageSelectorDialog;
import com.tordalia.app.ui.dialog.SelectorInfo;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class OrderPayActivity extends BaseActivtiy {
	private PackageSelectorDialog	selectorDialog;
	private Button					mButton;
	private TextView				tv_servicePeriodAmount;
	private RelativeLayout			rlAlipay;
	private RelativeLayout			rlUnionpay;
	private RadioButton				rbAlipay;
	private RadioButton				rbUnionpay;

	private String					mLpno;
	private String					mVehicleId;
	private String					mPackageId;

	private List<SelectorInfo>		packageList	= new ArrayList<SelectorInfo>();
	private TextView				tv_orderId;
	private TextView				tv_userName;
	private TextView				tv_vehicleId;
	private TextView				tv_price;
	private TextView				tv_packageName;

	/**
	 * Set before a submit and cleared in uiFinish for appSubmitOrderPayment, so repeated taps
	 * while a submit is in flight send nothing more.
	 */
	private boolean					isBuying	= false;
	/**
	 * Set only by SDK result code 0, and read by onBackPressed to decide whether to report status
	 * 2.
	 */
	private boolean					isPaid		= false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderpay);
		setTitles(R.string.orderpayactivity_title);

		Intent mIntent = getIntent();
		mVehicleId = mIntent.getStringExtra("vehicleId");
		mLpno = mIntent.getStringExtra("lpno");

		selectorDialog = new PackageSelectorDialog(this);
		selectorDialog.setShowKey(true);
		selectorDialog.setTitle(R.string.selector_package);

		tv_orderId = (TextView) findViewById(R.id.tv_orderId);
		tv_userName = (TextView) findViewById(R.id.tv_userName);
		tv_userName.setText(MyApplication.getPref().username);
		tv_vehicleId = (TextView) findViewById(R.id.tv_vehicleId);
		tv_vehicleId.setText(mLpno);
		tv_servicePeriodAmount = (TextView) findViewById(R.id.tv_servicePeriodAmount);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_packageName = (TextView) findViewById(R.id.tv_packageName);
		// This starting value is replaced if a getOrderPaymentPackageList reply arrives.
		mPackageId = mIntent.getStringExtra("packageId");
		tv_servicePeriodAmount.setText(mIntent.getStringExtra("orderContractEndDate"));
		tv_packageName.setText(mIntent.getStringExtra("packageName"));

		rlAlipay = (RelativeLayout) findViewById(com.tordalia.vhr.R.id.rl_alipay);
		rlUnionpay = (RelativeLayout) findViewById(com.tordalia.vhr.R.id.rl_unionpay);
		rbAlipay = (RadioButton) findViewById(R.id.rb_alipay);
		rbAlipay.setChecked(true);
		rbUnionpay = (RadioButton) findViewById(R.id.rb_unionpay);
		mButton = (Button) findViewById(R.id.btn_pay);
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty order id means no startOrderPayment reply has filled the view yet, so
				// the button retries that request instead of submitting.
				if (tv_orderId.getText().length() == 0) {
					startOrderPayment();
				} else if (isBuying == false) {
					isBuying = true;
					appSubmitOrderPayment("iapppay");
				}
			}
		});
		// This first request fills tv_orderId, which the button, the submit and every status
		// report read as the order key.
		startOrderPayment();
	}

	private void appSubmitOrderPayment(String paymentSystem) {
		showProgressHUD("", "appSubmitOrderPayment");
		// The order id comes from the view text, so it is whatever the last startOrderPayment
		// reply put there.
		String data = PackagePostData.appSubmitOrderPayment(tv_orderId.getText().toString(), paymentSystem);
		netPost("appSubmitOrderPayment", data, AppSubmitOrderPaymentBean.class);
	}

	private void startOrderPayment() {
		showProgressHUD("", "startOrderPayment");
		String postJsonString = PackagePostData.startOrderPayment(mVehicleId, mPackageId, "1");
		netPost("startOrderPayment", postJsonString, StartOrderPaymentBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("getOrderPaymentPackageList".equals(msg.threadName)) {
			OrderPaymentPackageListBean bean = (OrderPaymentPackageListBean) msg.responsebean;
			// Only the first package is taken; an empty list would throw
			// IndexOutOfBoundsException.
			mPackageId = bean.detail.packageList.get(0).packageId;
		} else if ("startOrderPayment".equals(msg.threadName)) {
			StartOrderPaymentBean bean = (StartOrderPaymentBean) msg.responsebean;
			tv_orderId.setText(bean.detail.orderId);
			tv_price.setText(bean.detail.fee);
		} else if ("appSubmitOrderPayment".equals(msg.threadName)) {
			AppSubmitOrderPaymentBean bean = (AppSubmitOrderPaymentBean) msg.responsebean;
			// The returned paymentSystemId becomes the transid that the SDK pays against.
			if (bean != null && bean.detail != null && bean.detail.paymentSystemId != null) {
				startPay(OrderPayActivity.this, bean.detail.paymentSystemId);
			}
		}
	};

	@Override
	public void uiError(OFNetMessage msg) {
		// Errors from status reports get no handling. Only the submit and start requests reach the
		// base error handling, and other request names are ignored.
		if ("appUpdateOrderPayment".equals(msg.threadName)) {

		} else if ("appSubmitOrderPayment".equals(msg.threadName) || "startOrderPayment".equals(msg.threadName)) {
			super.uiError(msg);
		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		// Clearing the flag in the finish callback rather than in uiSuccess lets the button submit
		// again once this request ends.
		if ("appSubmitOrderPayment".equals(msg.threadName)) {
			isBuying = false;
		}
		super.uiFinish(msg);
	}

	public void startOrderDetail(String orderId) {
		Intent intent = new Intent(this, OrderDetailActivity.class);
		intent.putExtra("orderId", orderId);
		startActivityForResult(intent, 101);
	}

	/**
	 * Values sent in this class are 1 after a successful payment and 2 for result codes 2 and 3 or
	 * for leaving unpaid; the result text and transaction id are always sent empty here.
	 */
	private void appUpdateOrderPayment(int paymentstatus, String DealerResult, String TransId) {
		String data = PackagePostData.appUpdateOrderPayment(tv_orderId.getText().toString(), paymentstatus, DealerResult, TransId);
		netPost("appUpdateOrderPayment", data, OFBaseBean.class);
	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Leaving before a successful payment reports status 2 for the order id currently shown.
		if (!isPaid) {
			appUpdateOrderPayment(2, "", "");
		}
	}

	private String getTransdata(String transid) {
		// For a transid of T1 this yields transid=T1&appid= followed by the app id.
		String transdata = "transid=" + transid + "&appid=" + "YOUR_IAPPPAY_APP_ID";
		return transdata;
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void resetLocal(Activity activity) {
		Locale locale = Locale.getDefault();
		Configuration config = activity.getResources().getConfiguration();
		Locale sysLocale = config.locale;
		String sysLanguage = sysLocale.getLanguage();
		String language = locale.getLanguage();
		// When the default locale's language differs from the configuration's, the JVM default
		// becomes simplified Chinese; the resource configuration itself is left unchanged.
		if (!language.equals(sysLanguage)) {
			locale = Locale.SIMPLIFIED_CHINESE;
			Locale.setDefault(locale);
		}
	}

	// 开始支付
	private void startPay(final Activity activity, String transid) {

		resetLocal(activity);
		String transdata = getTransdata(transid);
		String acid = IAppPay.getAcid();

		IAppPay.startPay(activity, transdata, acid, new IPayResultCallback() {
			@Override
			public void onPayResult(int resultCode, String signvalue, String resultInfo) {
				int paymentstatus = 0;
				switch (resultCode) {
				// On success this opens the order detail, marks the order paid, schedules a
				// broadcast, reports status 1 and returns without reaching the toast below.
				case 0:
					Toast.makeText(activity, getString(R.string.orderpayactivity_msg1), Toast.LENGTH_LONG).show();
					startOrderDetail(tv_orderId.getText().toString());
					paymentstatus = 1;
					isPaid = true;
					Handler mHandler = new Handler();
					// The broadcast to com.tordalia.cars.receiver goes out 5 seconds (5 * 1000 ms)
					// after success.
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							Intent intent = new Intent("com.tordalia.cars.receiver");
							sendBroadcast(intent);
						}
					}, 5 * 1000);

					appUpdateOrderPayment(paymentstatus, "", "");
					return;
				case 2:
					paymentstatus = 2;
					appUpdateOrderPayment(paymentstatus, "", "");
					break;
				case 3:
					paymentstatus = 2;
					appUpdateOrderPayment(paymentstatus, "", "");
					// A new order is requested here; with no break, control then runs into default
					// and also shows resultInfo.
					startOrderPayment();
				default:
					Toast.makeText(activity, resultInfo, Toast.LENGTH_LONG).show();
					break;
				// Although it sits after default, case 4 still matches by value; it only shows a
				// toast and sends no status report.
				case 4:
					Toast.makeText(activity, getString(R.string.successful_order), Toast.LENGTH_LONG).show();
					break;
				}
			}
		});
	}
}
