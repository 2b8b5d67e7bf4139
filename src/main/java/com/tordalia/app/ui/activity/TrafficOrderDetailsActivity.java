/*
 * Shows one traffic-violation order taken from the intent, fills a list header with its amounts
 * and picks buttons, status images and step colors from its status code. Cancel clicks, pay clicks
 * and every resume first ask the server for the order's remaining seconds. workId records which of
 * these sent the query, so uiSuccess can continue with the matching step when the reply arrives. A
 * reply of zero or fewer seconds marks the order overtime and hides the pay bar; otherwise the
 * countdown restarts and payment or a cancel confirmation follows. Successful delete, cancel or
 * payment set RESULT_OK and close the screen.
 */
package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.Constants;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.TrafficOrderDetailsAdapter;
import com.tordalia.app.bean.QueryOrderRemainSecBean;
import com.tordalia.app.bean.TrafficOrderBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.Anticlockwise;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;

import java.text.DecimalFormat;
import java.util.Locale;

public class TrafficOrderDetailsActivity extends BaseActivtiy {
	/**
	 * Formats amounts to two decimals, e.g. "12.5" becomes "12.50" and "3" becomes "3.00"; callers
	 * add the "¥" prefix.
	 */
	DecimalFormat df = new DecimalFormat("#0.00");
	private TrafficOrderDetailsAdapter adapter;

	private TextView tvTimeStatus;
	private TextView tvHourTime;
	private TextView tvCancel;
	private TextView tvPay;
	private LinearLayout llPay;
	private TrafficOrderBean.DetailBean.ListBean listBean;
	private ListView listView;
	private View headView;
	private Anticlockwise anticlockwise;
	private TextView tvStatusInPre;
	private TextView tvStatusInProgress;
	private TextView tvStatusInComplete;
	private ImageView imgStatus;
	private ImageView imgCheckStatus;
	private RelativeLayout rlTime;
	private TextView tvCode;
	private TextView tvUser;
	private TextView tvPhone;
	private TextView tvMoney;
	private TextView tvServiceMoney;
	private TextView tvTotalMoney;
	/**
	 * Which action sent the pending remaining-time query: 0 is the resync from onResume, 1 a
	 * cancel click, 2 a pay click; uiSuccess reads the value current when the reply arrives.
	 */
	private int workId = 0;
	/**
	 * Transaction id handed to startPay; copied from the order on a pay click and cleared by the
	 * payment callback whatever the result.
	 */
	private String orderPayId;
	/**
	 * Set when the countdown runs out or the server reports no time left; then the back button and
	 * the back key both finish with RESULT_OK.
	 */
	private boolean isOvertime = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taffic_order_details);
		setTitles(getString(R.string.rescue_details));
		mActionBar.getTitle().setTextColor(getResources().getColor(com.tordalia.roadlens.R.color.white));
		mActionBar.setActionBarBackground(getResources().getDrawable(R.drawable.ic_weizhangchajiao_ddxq_nav_bg2));
		// setBackground exists only from API 16, so older releases fall back to
		// setBackgroundDrawable; both calls clear the default button background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mActionBar.getLeftBtn().setBackground(null);
		} else {
			mActionBar.getLeftBtn().setBackgroundDrawable(null);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mActionBar.getRightBtn().setBackground(null);
		} else {
			mActionBar.getRightBtn().setBackgroundDrawable(null);
		}
		setLeftBtn(R.drawable.ic_weizhangchajiao_ddxq_nav_button_back, new OnClickListener() {

			@Override
			public void onClick(View v) {
				// After expiry the calling screen gets RESULT_OK; otherwise it gets the default
				// result of a plain finish.
				if (isOvertime) {
					setResult(RESULT_OK);
					finish();
				} else {
					finish();
				}
			}
		});
		setRightImageBtn(R.drawable.ic_weizhangchajiao_ddxq_nav_button_customer_service, new OnClickListener() {

			@Override
			public void onClick(View v) {
				AndroidUtils.startDial(TrafficOrderDetailsActivity.this, Constants.CompanyPhone);
			}
		});
		if (getIntent() != null) {
			// If the extra is missing listBean stays null, so initView sets no texts or click
			// handlers and onResume sends no query.
			listBean = (TrafficOrderBean.DetailBean.ListBean) getIntent().getSerializableExtra("orderDetail");
		}
		initView();

	}

	private void initView() {
		tvTimeStatus = (TextView) findViewById(R.id.tv_time_status);
		tvCancel = (TextView) findViewById(R.id.tv_cancel);
		tvPay = (TextView) findViewById(R.id.tv_pay);
		listView = (ListView) findViewById(R.id.lv_traffic_order_detail);
		llPay = (LinearLayout) findViewById(R.id.ll_pay);
		anticlockwise = (Anticlockwise) findViewById(com.tordalia.vhr.R.id.chronometer);// 用于显示时间.
		tvHourTime = (TextView) findViewById(R.id.tv_hour_time);
		tvStatusInPre = (TextView) findViewById(R.id.tv_status_in_pre);
		tvStatusInProgress = (TextView) findViewById(R.id.tv_status_in_progress);
		tvStatusInComplete = (TextView) findViewById(R.id.tv_status_complete);
		imgStatus = (ImageView) findViewById(R.id.img_status);
		imgCheckStatus = (ImageView) findViewById(R.id.img_check_status);
		rlTime = (RelativeLayout) findViewById(R.id.rl_time);
		// The header is inflated without a parent because the ListView takes it; addHeaderView is
		// called before setAdapter, which older Android releases require.
		headView = getLayoutInflater().inflate(R.layout.item_traffic_order_details_head, null);
		tvCode = (TextView) headView.findViewById(R.id.tv_order_detail_code);
		tvUser = (TextView) headView.findViewById(R.id.tv_order_detail_user);
		tvPhone = (TextView) headView.findViewById(R.id.tv_order_detail_phone);
		tvMoney = (TextView) headView.findViewById(R.id.tv_order_detail_traffic_money);
		tvServiceMoney = (TextView) headView.findViewById(R.id.tv_order_detail_service_money);
		tvTotalMoney = (TextView) headView.findViewById(R.id.tv_order_detail_order_total);
		adapter = new TrafficOrderDetailsAdapter(this);
		listView.addHeaderView(headView);
		listView.setAdapter(adapter);
		if (listBean != null) {
			tvCode.setText(listBean.orderId == null ? "" : listBean.orderId);
			tvUser.setText(listBean.userName == null ? "" : listBean.userName);
			tvPhone.setText(listBean.phone == null ? "" : listBean.phone);
			// A null amount shows "¥0.00"; a non-numeric string makes Double.valueOf throw
			// NumberFormatException.
			tvMoney.setText(listBean.fine == null ? "¥0.00" : "¥" + df.format(Double.valueOf(listBean.fine)));
			tvServiceMoney.setText(listBean.serviceFee == null ? "¥0.00" : "¥" + df.format(Double.valueOf(listBean.serviceFee)));
			tvTotalMoney.setText(listBean.orderPrice == null ? "¥0.00" : "¥" + df.format(Double.valueOf(listBean.orderPrice)));
			tvCancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (listBean != null) {
						if (!TextUtils.isEmpty(listBean.orderId)) {
							// Cancelling is not sent directly: the remaining-time reply with
							// workId 1 restarts the countdown and opens the confirmation dialog.
							workId = 1;
							queryOrderRemainSec(listBean.orderId);
						}
					}
				}
			});
			tvPay.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (listBean != null) {
						// 待支付状态的
						if (listBean.orderStatus == 100) {
							// Payment starts only after the remaining-time reply with workId 2
							// shows time left; orderPayId is kept for that startPay call.
							if (!TextUtils.isEmpty(listBean.orderId)) {
								workId = 2;
								queryOrderRemainSec(listBean.orderId);
							}
							if (!TextUtils.isEmpty(listBean.orderPayId)) {
								orderPayId = listBean.orderPayId;
							}
							// 删除订单弹框
						} else if (listBean.orderStatus == 200 || listBean.orderStatus == 201) {
							// For statuses 200 and 201 the pay button has been relabelled as
							// delete, so a click asks for confirmation and then sends the delete
							// request.
							OFAlertDialog dialog = new OFAlertDialog(TrafficOrderDetailsActivity.this);
							dialog.setTitles(R.string.remind);
							dialog.setMessage(getString(R.string.delete_the_order));
							dialog.setPositiveButtonListener(new OnClickListener() {

								@Override
								public void onClick(View arg0) {
									deletelOrder(listBean.orderId);
								}
							});
							dialog.show();
						}
					}

				}
			});
			// Status 100 shows cancel, pay and the countdown; 101 and 102 show the processing
			// text; 200 colors all three steps and offers delete; 201 shows the closed text with
			// grey steps and offers delete. Any other status leaves the layout as inflated.
			if (listBean.orderStatus == 100) {
				llPay.setVisibility(View.VISIBLE);
				tvCancel.setText(getString(R.string.order_cancle));
				tvPay.setText(getString(R.string.immediate_payment));
				rlTime.setVisibility(View.VISIBLE);
				tvTimeStatus.setText(getString(R.string.order_confirmed));
				tvHourTime.setVisibility(View.VISIBLE);
				anticlockwise.setVisibility(View.VISIBLE);

				// Same expiry handling as the zero-seconds branch in uiSuccess; a change to one
				// should be made to the other.
				anticlockwise.setOnTimeCompleteListener(new Anticlockwise.OnTimeCompleteListener() {
					
					@Override
					public void onTimeComplete() {
						// 订单过期
						isOvertime = true;
						Toast.makeText(TrafficOrderDetailsActivity.this, getString(R.string.order_outtime), Toast.LENGTH_LONG).show();
						tvTimeStatus.setText(getString(R.string.order_outtime));
						llPay.setVisibility(View.GONE);
						tvHourTime.setVisibility(View.GONE);
						anticlockwise.setVisibility(View.GONE);
						imgStatus.setImageResource(R.drawable.ic_weizhangchajiao_ddxq_ygb);
						imgCheckStatus.setImageResource(R.drawable.ic_weizhangchajiao_ddxq_progress_bar1);
					}
				});

				imgStatus.setImageResource(R.drawable.ic_weizhangchajiao_ddxq_dzf);
				imgCheckStatus.setImageResource(R.drawable.ic_weizhangchajiao_ddxq_progress_bar2);
				// Step labels up to the current step use the common color and later ones stay
				// grey.
				tvStatusInPre.setTextColor(getResources().getColor(com.tordalia.vhr.R.color.common_color));
				tvStatusInProgress.setTextColor(getResources().getColor(R.color.gray));
				tvStatusInComplete.setTextColor(getResources().getColor(R.color.gray));
			} else if (listBean.orderStatus == 101 || listBean.orderStatus == 102) {
				llPay.setVisibility(View.GONE);
				rlTime.setVisibility(View.VISIBLE);
				tvTimeStatus.setText(getString(R.string.order_processing));
				tvHourTime.setVisibility(View.GONE);
				anticlockwise.setVisibility(View.GONE);
				imgStatus.setImageResource(R.drawable.ic_weizhangchajiao_ddxq_clz);
				imgCheckStatus.setImageResource(R.drawable.ic_weizhangchajiao_ddxq_progress_bar3);
				tvStatusInPre.setTextColor(getResources().getColor(com.tordalia.vhr.R.color.common_color));
				tvStatusInProgress.setTextColor(getResources().getColor(com.tordalia.vhr.R.color.common_color));
				tvStatusInComplete.setTextColor(getResources().getColor(R.color.gray));
			} else if (listBean.orderStatus == 200) {
				llPay.setVisibility(View.VISIBLE);
				// Only one button remains, so tvPay carries the delete action for this status.
				tvCancel.setVisibility(View.GONE);
				tvPay.setText(getString(R.string.delete_order));
				rlTime.setVisibility(View.GONE);
				imgStatus.setVisibility(View.GONE);
				imgCheckStatus.setImageResource(R.drawable.ic_weizhangchajiao_ddxq_progress_bar4);
				tvStatusInPre.setTextColor(getResources().getColor(com.tordalia.vhr.R.color.common_color));
				tvStatusInProgress.setTextColor(getResources().getColor(com.tordalia.vhr.R.color.common_color));
				tvStatusInComplete.setTextColor(getResources().getColor(com.tordalia.vhr.R.color.common_color));
			} else if (listBean.orderStatus == 201) {
				llPay.setVisibility(View.VISIBLE);
				tvCancel.setVisibility(View.GONE);
				tvPay.setText(getString(R.string.delete_order));
				rlTime.setVisibility(View.VISIBLE);
				tvTimeStatus.setText(getString(R.string.order_closed));
				tvHourTime.setVisibility(View.GONE);
				anticlockwise.setVisibility(View.GONE);
				imgStatus.setImageResource(R.drawable.ic_weizhangchajiao_ddxq_ygb);
				imgCheckStatus.setImageResource(R.drawable.ic_weizhangchajiao_ddxq_progress_bar1);
				tvStatusInPre.setTextColor(getResources().getColor(R.color.gray));
				tvStatusInProgress.setTextColor(getResources().getColor(R.color.gray));
				tvStatusInComplete.setTextColor(getResources().getColor(R.color.gray));
			}
			// The adapter gets the violations with the plate number and service fee; a null or
			// empty list leaves the list with only the header.
			if (listBean.violations != null && listBean.violations.size() > 0) {
				adapter.setData(listBean.violations, listBean.plateNumber,listBean.serviceFee);
				adapter.notifyDataSetChanged();
			}
		}

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the countdown is resynced with the server each time the screen
		// returns. The reply only restarts the countdown.
		if (listBean != null) {
			workId = 0;
			queryOrderRemainSec(listBean.orderId);
		}
	}

	/**
	 * The reply arrives in uiSuccess under the same "violationDeleteOrder" thread name given here.
	 */
	public void deletelOrder(String orderId) {
		String params = PackagePostData.violationDeleteOrder(orderId);
		this.showProgressHUD("", "violationDeleteOrder");
		netPost("violationDeleteOrder", params, OFBaseBean.class);
	}
	
	/**
	 * Sends the close request behind a progress HUD; success is handled under
	 * "violationCloseOrder" in uiSuccess.
	 */
	public void cancelOrder(String orderId) {
		String param = PackagePostData.violationCloseOrder(orderId);
		this.showProgressHUD("", "violationCloseOrder");
		netPost("violationCloseOrder", param, OFBaseBean.class);
	}

	/**
	 * Unlike delete and close, no progress HUD is shown for this query.
	 */
	private void queryOrderRemainSec(String orderId) {
		String params = PackagePostData.queryOrderRemainSec(orderId);
		netPost("queryOrderRemainSec", params, QueryOrderRemainSecBean.class);
	}
	@Override
	public void uiSuccess(OFNetMessage msg) {
		// Replies are told apart by threadName, the same string passed to netPost; a non-zero
		// result changes nothing and the screen stays open.
		if ("violationDeleteOrder".equals(msg.threadName)) {
			OFBaseBean bean = msg.responsebean;
			if (bean != null && bean.result == 0) {
				Toast.makeText(this, getString(R.string.order_delete), Toast.LENGTH_LONG).show();
				setResult(RESULT_OK);
				finish();
			}
		}
		if ("queryOrderRemainSec".equals(msg.threadName)) {
			QueryOrderRemainSecBean bean = (QueryOrderRemainSecBean) msg.responsebean;
			// The reply is acted on only while the order's status from the intent is 100; this
			// screen never updates that status.
			if (bean.detail != null && bean.result == 0 && listBean.orderStatus == 100) {
				// E.g. a reply of 0 or -5 marks the order overtime; a reply of 90 restarts the
				// countdown from 90 seconds before the workId branch runs.
				if (bean.detail.queryOrderRemainSec <= 0) {
					isOvertime = true;
					Toast.makeText(this, getString(R.string.order_outtime), Toast.LENGTH_LONG).show();

					tvTimeStatus.setText(getString(R.string.order_outtime));
					llPay.setVisibility(View.GONE);
					tvHourTime.setVisibility(View.GONE);
					anticlockwise.setVisibility(View.GONE);
					imgStatus.setImageResource(R.drawable.ic_weizhangchajiao_ddxq_ygb);
					imgCheckStatus.setImageResource(R.drawable.ic_weizhangchajiao_ddxq_progress_bar1);
				} else {
					// Every branch first restarts the countdown from the server value; workId 2
					// then starts payment, 1 asks to confirm cancelling and 0 only resyncs.
					if (workId == 2) {
						// 立即支付
						anticlockwise.initTime(bean.detail.queryOrderRemainSec);
						anticlockwise.reStart();
						if (!TextUtils.isEmpty(orderPayId)) {
							startPay(this, orderPayId);
						}
					} else if (workId == 1) {
						//取消订单
						anticlockwise.initTime(bean.detail.queryOrderRemainSec);
						anticlockwise.reStart();
						OFAlertDialog dialog = new OFAlertDialog(this);
						dialog.setTitles(R.string.remind);
						dialog.setMessage(getString(R.string.you_cancel_order));
						dialog.setPositiveButtonListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								cancelOrder(listBean.orderId);

							}
						});
						dialog.show();
					}else{
						anticlockwise.initTime(bean.detail.queryOrderRemainSec);
						anticlockwise.reStart();
					}
				}
			}
		}
		// A successful close shows a toast and returns RESULT_OK so the caller sees the changed
		// order.
		if ("violationCloseOrder".equals(msg.threadName)) {
			OFBaseBean bean = msg.responsebean;
			if (bean != null && bean.result == 0) {
				Toast.makeText(this, getString(R.string.cancel_order_success), Toast.LENGTH_LONG).show();
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	/**
	 * Builds the SDK's order string as key=value pairs joined with "&", e.g. transid "A1" gives
	 * "transid=A1&appid=…".
	 */
	private String getTransdata(String transid) {
		// 支付
		String transdata = "transid=" + transid + "&appid=YOUR_IAPPPAY_APP_ID";
		return transdata;
	}

	/**
	 * Compares the language of the JVM default locale with the activity's configured locale; when
	 * they differ the default becomes Simplified Chinese before the payment SDK starts.
	 */
	private void resetLocal(Activity activity) {
		Locale curLocalLocale = Locale.getDefault();
		Locale newloLocale = activity.getResources().getConfiguration().locale;
		if (!curLocalLocale.getLanguage().equals(newloLocale.getLanguage())) {
			Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		}

	}

	private void startPay(final Activity activity, String transid) {
		// The "demo" account cannot pay: it gets a toast and the login screen, while this activity
		// stays open.
		if (("demo").equalsIgnoreCase(MyApplication.getPref().username)) {
			Toast.makeText(activity, R.string.demoname_account, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(activity, NewLoginActivity.class);
			startActivity(intent);
		} else {
			resetLocal(activity);
			String transdata = getTransdata(transid);
			// The callback clears orderPayId first, so a later pay click must copy it from
			// listBean again.
			IAppPay.startPay(activity, transdata, IAppPay.getAcid(), new IPayResultCallback() {

				@Override
				public void onPayResult(int resultcode, String signvalue, String resultInfo) {
					orderPayId = "";
					// Codes 0 and 4 are treated as success and finish with RESULT_OK; 2 and 3 show
					// the SDK's message and keep the screen; any other code does nothing.
					switch (resultcode) {
					case 0:
						Toast.makeText(activity, getString(R.string.orderpayactivity_msg1), Toast.LENGTH_LONG).show();

						setResult(RESULT_OK);
						finish();
						break;
					case 2:
						Toast.makeText(activity, resultInfo, Toast.LENGTH_LONG).show();
						break;
					case 3:
						Toast.makeText(activity, resultInfo, Toast.LENGTH_LONG).show();
						break;
					case 4:
						// 允许下单
						Toast.makeText(activity, getString(R.string.successful_order), Toast.LENGTH_LONG).show();
						setResult(RESULT_OK);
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
	public void onBackPressed() {
		// Mirrors the back button: after expiry the caller gets RESULT_OK, otherwise the default
		// back handling runs.
		if (isOvertime) {
			setResult(RESULT_OK);
			finish();
		} else {
			super.onBackPressed();
		}
			
	}
}
