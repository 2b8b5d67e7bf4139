/*
 * Shows one order's details and the action buttons that fit its status, then runs the follow-up
 * requests those buttons trigger. Each time the activity resumes, it reads "orderId" from the
 * intent and posts an orderDetail request. Each request is sent with netPost under a thread name,
 * and uiSuccess branches on that same name. The orderDetail reply fills the views and caches ids,
 * phone numbers, coordinates and payment values in fields, which the click listeners and startPay
 * read later. Paying is two steps: vaildOrder runs first, and only when its result is 0 is
 * IAppPay.startPay called.
 */
package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.OrderDetailBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.shake.RefundDetailActivity;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.util.ImageLoaderFactory;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the view references found in initView and the order values copied from the last
 * orderDetail reply, so listeners always act on the most recently loaded order.
 */
public class AgencyOrderInformationActivity extends BaseActivtiy {

	TextView order_status;
	TextView order_tip;

	TextView merchant_name;

	LinearLayout service_ll;

	LinearLayout merchant_ll;
	ImageView goods_picture;
	TextView goods_name;
	TextView goods_price;
	TextView merchant_address;
	TextView merchant_tell;

	TextView phone;
	TextView explain;
	/**
	 * Starts as "" so the equals checks in the listeners work before any load, but onResume
	 * replaces it with the intent extra, which may be null.
	 */
	String orderId = "";
	String goodsId = "";
	String merchantId = "";
	/**
	 * Copied from the detail reply and passed to the refund screen as "price".
	 */
	String orderMoney = "";
	String merchantTel = "";
	/**
	 * Stays null until a detail reply arrives; the address click opens the map only once it is
	 * set.
	 */
	String latitude;
	String longitude;
	private LinearLayout phone_ll;

	private LinearLayout full_name_ll,id_card_ll;
	private TextView full_name;
	private TextView id_card;
	private LinearLayout card_ll;
	private ImageView card_left_img;
	private ImageView card_right_img;
	private LinearLayout goods_receipt_ll;
	private TextView recipientsName_tv,recipientsPhone_tv,deliveryAddress_tv;
	private LinearLayout implement_ll;
	private Button implement_left_btn;
	private Button implement_right_btn;
	/**
	 * Built once per activity, with the default car image passed as both image arguments, and
	 * reused for every goods picture load.
	 */
	private DisplayImageOptions displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.hnlt_list_car_default_image, R.drawable.hnlt_list_car_default_image);
	Dialog sureDialog;
	/**
	 * Both values come from the detail reply (acid from subcpId) and are passed to startPay once
	 * order validation succeeds.
	 */
	private String transId, acid; // 订单流水号
	/**
	 * Blocks repeated pay taps: set true when the pay tap starts a vaildOrder request, and set
	 * false again in uiFinish when that request ends.
	 */
	private boolean isBuying = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_agency_order_information);
		setTitles(getString(R.string.rescue_details));
		// initView must run before setListener, because the listeners are attached to the views
		// that initView finds.
		initView();
		initData();
		setListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only on first creation, so the order reloads when the user
		// comes back from refund, map or merchant screens.
		if (getIntent() != null) {
			orderId = getIntent().getStringExtra("orderId");
			orderDetail(orderId);
		}
	}

	/**
	 * 取消
	 */
	public void cancelOrder(String orderId) {
		// Posts under the thread name "cancelOrder"; on success, uiSuccess shows a toast and
		// reloads the detail so the buttons follow the new status.
		String params = PackagePostData.cancelOrder(orderId);
		showProgressHUD("", "cancelOrder");
		netPost("cancelOrder", params, OFBaseBean.class);
	}

	/**
	 * 订单详情
	 */
	private void orderDetail(String orderId) {
		// The thread name "orderDetail" is also the key that uiSuccess uses to recognise the reply
		// and cast it to OrderDetailBean.
		String params = PackagePostData.orderDetail(orderId);
		showProgressHUD("", "orderDetail");
		netPost("orderDetail", params, OrderDetailBean.class);
	}

	public void delOrder(String orderId) {
		// On success, uiSuccess closes the screen with RESULT_OK instead of reloading it.
		String params = PackagePostData.delOrder(orderId);
		showProgressHUD("", "delOrder");
		netPost("delOrder", params, OFBaseBean.class);
	}

	public void confirmReceipt(String orderId) {
		// Its success branch in uiSuccess shows a toast and reloads the detail.
		String params = PackagePostData.confirmReceipt(orderId);
		showProgressHUD("", "confirmReceipt");
		netPost("confirmReceipt", params, OFBaseBean.class);
	}

	private void initView() {
		order_status = (TextView) findViewById(R.id.order_status);
		order_tip = (TextView) findViewById(R.id.order_tip);
		merchant_name = (TextView) findViewById(R.id.merchant_name);
		goods_picture = (ImageView) findViewById(R.id.goods_picture);
		goods_name = (TextView) findViewById(R.id.goods_name);
		goods_price = (TextView) findViewById(R.id.goods_price);
		merchant_address = (TextView) findViewById(R.id.merchant_address);
		merchant_tell = (TextView) findViewById(R.id.merchant_tell);
		phone = (TextView) findViewById(R.id.phone);
		explain = (TextView) findViewById(R.id.explain);
		service_ll = (LinearLayout) findViewById(R.id.service_ll);
		merchant_ll = (LinearLayout) findViewById(R.id.merchant_ll);
		phone_ll = (LinearLayout) findViewById(R.id.phone_ll);
		full_name_ll = (LinearLayout) findViewById(R.id.full_name_ll);
		id_card_ll = (LinearLayout) findViewById(R.id.id_card_ll);
		full_name = (TextView) findViewById(R.id.full_name);
		id_card = (TextView) findViewById(R.id.id_card);
		card_ll = (LinearLayout) findViewById(R.id.card_ll);
		card_left_img = (ImageView) findViewById(R.id.card_left_img);
		card_right_img = (ImageView) findViewById(R.id.card_right_img);
		goods_receipt_ll = (LinearLayout) findViewById(R.id.goods_receipt_ll);
		recipientsName_tv = (TextView) findViewById(R.id.recipientsName_tv);
		recipientsPhone_tv = (TextView) findViewById(R.id.recipientsPhone_tv);
		deliveryAddress_tv = (TextView) findViewById(R.id.deliveryAddress_tv);
		implement_ll = (LinearLayout) findViewById(R.id.implement_ll);
		implement_left_btn = (Button) findViewById(R.id.implement_left_btn);
		implement_right_btn = (Button) findViewById(R.id.implement_right_btn);
		
	}

	private void initData() {
	}

	private void setListener() {
		// The left button is shared by several actions: uiSuccess sets both its text and its tag
		// from the same string resource, and this handler picks the action by comparing the tag
		// with those strings.
		implement_left_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v.getTag().equals(getString(R.string.cancel_order))){
					final OFAlertDialog ofAlertDialog = new OFAlertDialog(AgencyOrderInformationActivity.this);
					ofAlertDialog.setTitles(getString(R.string.notice));
					ofAlertDialog.setMessage(getString(R.string.is_cancel_order));
					ofAlertDialog.setPositiveButton(R.string.define, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Cancelling is only requested for a non-empty id; the dialog is not
							// dismissed here, and it stays open until the reload redraws the
							// screen.
							if (!orderId.equals("")) {
								// 取消订单
								cancelOrder(orderId);
							}
						}
					});
					ofAlertDialog.setNegativeButton(com.tordalia.vhr.R.string.cancel, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (ofAlertDialog.isShowing()) {
								ofAlertDialog.dismiss();
							}
						}
					});
					if (!ofAlertDialog.isShowing()) {
						ofAlertDialog.show();
					}
				}else if(v.getTag().equals(getString(R.string.contact_merchant))){
					// merchantTel comes from the detail reply, so dialing is skipped until a reply
					// with a number has arrived.
					if(!AndroidUtils.isStringEmpty(merchantTel)){
						AndroidUtils.startDial(AgencyOrderInformationActivity.this, merchantTel);
					}
				}
				
			}
		});
		
		implement_right_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// On the right button, the tag selects pay, refund or delete, as set by the status
				// branches in uiSuccess.
				if(v.getTag().equals(getString(R.string.immediate_payment))){
					// isBuying is cleared only in uiFinish for the vaildOrder request, so further
					// taps do nothing until that request ends.
					if (!isBuying) {
						isBuying = true;
						if (orderId != null) {
							vaildOrder(orderId);
						}
					}	
					
				}else if(v.getTag().equals(getString(R.string.apply_for_refund))){
					// The refund screen receives the order id and the cached orderMoney string
					// unchanged.
					Intent intent = new Intent(AgencyOrderInformationActivity.this, RefundDetailActivity.class);
					intent.putExtra("orderId", orderId);
					intent.putExtra("price", orderMoney);
					startActivity(intent);
					
				}else if(v.getTag().equals(getString(R.string.delete_order))){
					final OFAlertDialog ofAlertDialog = new OFAlertDialog(AgencyOrderInformationActivity.this);
					ofAlertDialog.setTitles(getString(R.string.notice));
					ofAlertDialog.setMessage(getString(R.string.confirm_delete_order));
					ofAlertDialog.setPositiveButton(R.string.define, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							delOrder(orderId);
						}
					});
					ofAlertDialog.setNegativeButton(com.tordalia.vhr.R.string.cancel, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (ofAlertDialog.isShowing()) {
								ofAlertDialog.dismiss();
							}
						}
					});
					if (!ofAlertDialog.isShowing()) {
						ofAlertDialog.show();
					}
				}
				
			}
		});
		
		merchant_address.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AgencyOrderInformationActivity.this, SpecialMerchantMapActivity.class);
				// Only latitude is checked; the map opens with whatever longitude, name and
				// address are on screen at that moment.
				if (latitude != null) {
					intent.putExtra("lat", latitude);
					intent.putExtra("lng", longitude);
					intent.putExtra("providerName", merchant_name.getText().toString());
					intent.putExtra("providerAddress", merchant_address.getText().toString());
					startActivity(intent);
				}
			}
		});

		merchant_tell.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dials the number as currently displayed, which uiSuccess set from merchantTel.
				if (!AndroidUtils.isStringEmpty(merchant_tell.getText().toString())) {
					AndroidUtils.startDial(AgencyOrderInformationActivity.this, merchant_tell.getText().toString());
					
				}
			}
		});
		
		service_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Waits until goodsId has been filled by a detail reply, then opens merchant
				// details with merchantId.
				if (!goodsId.equals("")) {
					Intent intent = new Intent(AgencyOrderInformationActivity.this, MerchantDetailActivity.class);
					intent.putExtra("id", merchantId);
					startActivity(intent);

				}
			}
		});

		merchant_ll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!goodsId.equals("")) {
					Intent intent = new Intent(AgencyOrderInformationActivity.this, MerchantDetailActivity.class);
					intent.putExtra("id", merchantId);
					startActivity(intent);

				}
			}
		});

	}




	/**
	 * Builds the payment parameter string by appending the transaction id and an appid field, e.g.
	 * transid "T1" gives "transid=T1&appid=…".
	 */
	private String getTransdata(String transid) {
		return "transid=" + transid + "&appid=YOUR_APP_ID";
	}

	private void startPay(final Activity activity, String transid, String acid) {
		// The "demo" account gets a toast and is sent to login instead of the payment SDK.
		if ("demo".equalsIgnoreCase(MyApplication.getPref().username)) {
			Toast.makeText(this, R.string.demoname_account, Toast.LENGTH_SHORT).show();
			Intent login = new Intent(this, NewLoginActivity.class);
			startActivity(login);
		} else {
			String param = getTransdata(transid);
			IPayResultCallback payResultCallback = new IPayResultCallback() {
				@Override
				public void onPayResult(int resultCode, String signvalue, String resultInfo) {
					// In the callback, code 0 shows a toast and finishes this screen, code 2 does
					// nothing, code 4 shows a different toast, and any other code shows the SDK's
					// resultInfo text.
					switch (resultCode) {
					case 0:
						Toast.makeText(activity, getString(R.string.orderpayactivity_msg1), Toast.LENGTH_LONG).show();
						finish();
						break;
					case 2:
						break;
					case 4:
						Toast.makeText(activity, getString(R.string.successful_order), Toast.LENGTH_LONG).show();
						break;
					default:
						Toast.makeText(activity, resultInfo, Toast.LENGTH_LONG).show();
						break;
					}
				}
			};
			IAppPay.startPay(activity, param, acid, payResultCallback);
		}
	}
	

	@Override
	public void onBackPressed() {
		// Sets RESULT_OK so the calling screen gets a result on back as well as after a delete.
		setResult(RESULT_OK);
		finish();
		super.onBackPressed();
	}
	
	@Override
	public void uiSuccess(OFNetMessage msg) {
		// Each branch matches the thread name given to netPost, so several replies are handled by
		// this one method.
		if ("orderDetail".equals(msg.threadName)) {
			OrderDetailBean bean = (OrderDetailBean) msg.responsebean;
			// All view updates and cached fields depend on detail being present; a reply without
			// detail leaves the screen and the fields as they were.
			if(bean.detail != null){	
				latitude = bean.detail.latitude;
				longitude = bean.detail.longitude;
				goodsId = bean.detail.goodsId;
				transId = bean.detail.transId;
				acid = bean.detail.subcpId;
				merchantId = bean.detail.merchantId;
				orderMoney = bean.detail.orderMoney;
				merchantTel = bean.detail.merchantTel;
				// The status code is turned into display text through getStatusInfo, which returns
				// "" if no entry matches.
				order_status.setText(getStatusInfo(bean.detail.status));
				order_tip.setText(bean.detail.statusMsg);
				merchant_name.setText(bean.detail.merchantName);
				ImageLoader.getInstance().displayImage(bean.detail.goodsImg, goods_picture, displayImageOptions);
				goods_name.setText(bean.detail.goodsName);
	            // 设置价格字体大小
				String price = "¥"+bean.detail.orderMoney;
				String moneyInt = bean.detail.orderMoney;
				int dot = moneyInt.indexOf(".");
				if (dot >= 0) {
					moneyInt = moneyInt.substring(0, dot);
				}
				int lengh = moneyInt.length();
				SpannableString smp = new SpannableString(price);
				smp.setSpan(new AbsoluteSizeSpan(21, true), 1, lengh + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				goods_price.setText(smp);

				// deliveryMethod "1", "2" and "0" each show one badge image in card_left_img. Only
				// "1" fills and shows the recipient block and hides the buyer phone row, while "2"
				// and "0" show that row.
				if (bean.detail.deliveryMethod != null && "1".equals(bean.detail.deliveryMethod)) {
					card_ll.setVisibility(View.VISIBLE);
					card_left_img.setVisibility(View.VISIBLE);
					card_right_img.setVisibility(View.GONE);
					card_left_img.setImageResource(R.drawable.zai_xian_you_ji);
					goods_receipt_ll.setVisibility(View.VISIBLE);
					recipientsName_tv.setText(bean.detail.recipientsName);
					recipientsPhone_tv.setText(bean.detail.recipientsPhone);
					deliveryAddress_tv.setText(bean.detail.deliveryAddress);
					phone_ll.setVisibility(View.GONE);
				}
				if (bean.detail.deliveryMethod != null && "2".equals(bean.detail.deliveryMethod)) {
					card_ll.setVisibility(View.VISIBLE);
					card_left_img.setVisibility(View.VISIBLE);
					card_right_img.setVisibility(View.GONE);
					card_left_img.setImageResource(R.drawable.zhi_chi_zi_ti);
					phone_ll.setVisibility(View.VISIBLE);
				}
				if (bean.detail.deliveryMethod != null && "0".equals(bean.detail.deliveryMethod)) {
					card_ll.setVisibility(View.VISIBLE);
					card_left_img.setVisibility(View.VISIBLE);
					card_right_img.setVisibility(View.GONE);
					card_left_img.setImageResource(R.drawable.xian_xia_fu_wu);
					// With method "0", a second badge appears only when isSupportAutoRefund is
					// "0"; otherwise it stays hidden by the line above.
					if (bean.detail.isSupportAutoRefund != null && "0".equals(bean.detail.isSupportAutoRefund)) {
						card_right_img.setVisibility(View.VISIBLE);
						card_right_img.setImageResource(R.drawable.guo_qi_tui_kuan);
					}
					phone_ll.setVisibility(View.VISIBLE);
					
				}
				// For status "301" with a non-empty express company, the status message is
				// replaced by the company and tracking number.
				if(bean.detail.status.equals("301")&&bean.detail.expressCompany!=null&&!"".equals(bean.detail.expressCompany)){
					order_tip.setText(bean.detail.expressCompany + "  " + bean.detail.expressNumber);
				}
				merchant_address.setText(bean.detail.merchantAddress);
				merchant_tell.setText(bean.detail.merchantTel);
				phone.setText(bean.detail.buyerTel);
				explain.setText(bean.detail.memo);
				// Picks the buttons by status code. "100" shows cancel and pay, and "203" shows
				// contact only. "400" shows contact and refund, while "401" and "202" show contact
				// and delete. Any other code hides the button bar. Text and tag are set from the
				// same resource so that the click handlers can match them.
				if (bean.detail.status.equals("100")) {
					implement_ll.setVisibility(View.VISIBLE);
					implement_left_btn.setVisibility(View.VISIBLE);
					implement_right_btn.setVisibility(View.VISIBLE);
					implement_left_btn.setText(R.string.cancel_order);
					implement_left_btn.setTag(getString(R.string.cancel_order));
					implement_right_btn.setText(R.string.immediate_payment);
					implement_right_btn.setTag(getString(R.string.immediate_payment));
				}else if(bean.detail.status.equals("203")){
					implement_ll.setVisibility(View.VISIBLE);
					implement_left_btn.setVisibility(View.VISIBLE);
					implement_right_btn.setVisibility(View.GONE);
					implement_left_btn.setText(R.string.contact_merchant);
					implement_left_btn.setTag(getString(R.string.contact_merchant));
				}else if(bean.detail.status.equals("400")){
					implement_ll.setVisibility(View.VISIBLE);
					implement_left_btn.setVisibility(View.VISIBLE);
					implement_right_btn.setVisibility(View.VISIBLE);
					implement_left_btn.setText(R.string.contact_merchant);
					implement_left_btn.setTag(getString(R.string.contact_merchant));
					implement_right_btn.setText(R.string.apply_for_refund);
					implement_right_btn.setTag(getString(R.string.apply_for_refund));
				}else if(bean.detail.status.equals("401")||bean.detail.status.equals("202")){
					implement_ll.setVisibility(View.VISIBLE);
					implement_left_btn.setVisibility(View.VISIBLE);
					implement_right_btn.setVisibility(View.VISIBLE);
					implement_left_btn.setText(R.string.contact_merchant);
					implement_left_btn.setTag(getString(R.string.contact_merchant));
					implement_right_btn.setText(R.string.delete_order);
					implement_right_btn.setTag(getString(R.string.delete_order));
				}else{
					implement_ll.setVisibility(View.GONE);
				}
			}
			// Name and ID card rows show whenever customerName is not "", and a null customerName
			// also passes this check.
			if (bean.detail != null && !"".equals(bean.detail.customerName)) {
				full_name_ll.setVisibility(View.VISIBLE);
				id_card_ll.setVisibility(View.VISIBLE);
				full_name.setText(bean.detail.customerName);
				id_card.setText(bean.detail.idCard);
			} else {
				full_name_ll.setVisibility(View.GONE);
				id_card_ll.setVisibility(View.GONE);
			}

		}
		if ("cancelOrder".equals(msg.threadName)) {
			Toast.makeText(AgencyOrderInformationActivity.this, getString(R.string.cancel_success), Toast.LENGTH_LONG).show();
			// Reloads the detail so the status, buttons and message show the cancelled state.
			orderDetail(orderId);
		}	
		if ("delOrder".equals(msg.threadName)) {
			Toast.makeText(AgencyOrderInformationActivity.this, getString(R.string.delSuss), Toast.LENGTH_LONG).show();
			setResult(RESULT_OK);
			finish();
		}
		if ("confirmReceipt".equals(msg.threadName)) {
			Toast.makeText(AgencyOrderInformationActivity.this, "已经确认！", Toast.LENGTH_LONG).show();
			orderDetail(orderId);
		}
		if ("vaildOrder".equals(msg.threadName)) {
			OFBaseBean bean = msg.responsebean;
			// Only result 0 starts payment, using the transId and acid cached from the last detail
			// reply; any other result does nothing here.
			if (bean.result == 0) {
				startPay(this, transId, acid);
			}
		}

	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		// Resetting isBuying here lets the pay button work again after a vaildOrder request that
		// succeeded, failed or returned a non-zero result.
		if ("vaildOrder".equals(msg.threadName)) {
			isBuying = false;
		}
		super.uiFinish(msg);
	}

	/**
	 * Looks up the status description in the goods_order_status JSON array from the init
	 * preferences, where each element has "value" and "desc". The last matching element wins. If
	 * parsing throws, the method returns whatever desc was found before the error, and ""
	 * otherwise.
	 */
	private String getStatusInfo(String status) {
		String json = MyApplication.getInitPref().goods_order_status;
		String desc = "";
		try {
			JSONArray datalsit = new JSONArray(json);
			for (int i = 0; i < datalsit.length(); i++) {
				JSONObject data = (JSONObject) datalsit.get(i);
				String value = data.getString("value");
				if (value.equals(status)) {
					desc = data.getString("desc");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return desc;
	}
	/*
	 * 验证订单
	 */
	private void vaildOrder(String orderId) {
		// Uses the thread name "vaildOrder"; uiSuccess starts payment on result 0, and uiFinish
		// clears isBuying.
		String params = PackagePostData.vaildOrder(orderId);
		showProgressHUD("", "vaildOrder");
		netPost("vaildOrder", params, OFBaseBean.class);
	}
	
}
