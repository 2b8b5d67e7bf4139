/*
 * Shows a read-only summary of a rescue order, lets the user attach invoice details, and then pays
 * for it. onCreate copies the order fields from the launching Intent into fields, initView hides
 * rows whose values are empty, initData fills the views, and setListener wires the image previews
 * and the pay button. The pay button posts the order under the thread name "pay4callingRescue";
 * uiSuccess takes the returned transId and orderId and hands the transId to the IAppPay SDK in
 * startPay, whose callback decides the next screen. The invoice screen is started with request
 * code 100, and onActivityResult stores its invoiceId so the next order post carries it.
 */
package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.Pay4callingRescueBean;
import com.tordalia.app.bean.RescueOrderBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.rescue.RescueMainActivity;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.PayUtil;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Locale;

/**
 * 确认订单
 */
public class SureRescueOrderActivity extends BaseActivtiy {
	/**
	 * Views of the order summary, bound in initView; rows backed by empty values are hidden there.
	 */
	private TextView lpo_tv;
	private TextView reporterName_tv;
	private TextView reporterMobile_tv;
	private TextView brand_tv;
	private TextView rescueAddress_tv;
	private TextView destination_tv;
	private TextView insuranceCompany_tv;
	private TextView policyNo_tv;
	private TextView accidentDesc_tv;
	private TextView rescue_item_tv;
	private TextView count_tv;
	private ImageView accident_Img1;
	private ImageView accident_Img2;
	private ImageView accident_Img3;
	private ImageView accident_Img4;
	private TextView rescue_item_tip_tv;
	private View rescue_item_tip_view;
	private TextView rescue_tip_tv;
	private TextView rescue_help_tip_tv;
	private Button go_buy;
	private LinearLayout destination_ll;
	private LinearLayout insuranceCompany_ll;
	private LinearLayout policyNo_ll;
	private LinearLayout scene_img_ll;
	private LinearLayout accidentDesc_ll;
	private View insuranceCompany_view;
	private View policyNo_view;
	private View scene_img_view;

	/**
	 * Invoice panel, kept GONE until the invoice screen returns RESULT_OK in onActivityResult.
	 */
	private LinearLayout ask_for_invoice;
	private TextView invoice_type;
	private TextView invoiceHead_tv;
	private TextView recipient_tv;
	private TextView mobilephone_tv;
	private TextView invoice_email_tv;
	private TextView invoice_email_et;
	/**
	 * Sent with the order and passed to the invoice screen; the Intent's value is replaced by
	 * whatever the invoice screen returns.
	 */
	private String invoiceId = "";

	/**
	 * Order values copied from the launching Intent in onCreate; getStringExtra returns null for a
	 * missing key, so these "" defaults only hold when there is no Intent.
	 */
	private String lpo = "";
	private String reporterName = "";
	private String reporterMobile = "";
	private String itemId = "";
	private String itemName = "";
	private String rescueType = "";// 是否需要填写目的地，1：需要
	private String price = "";
	private String brandId = "";
	private String brandName = "";
	private String rescueAddress = "";
	private String insuranceCompany = "";
	private String policyNo = "";
	private String accidentImg1 = "";
	private String accidentImg2 = "";
	private String accidentImg3 = "";
	private String accidentImg4 = "";
	private String accidentDesc = "";
	private String rescueCityName = "";
	private String rescueProvinceName = "";
	/**
	 * Coordinates read with getDoubleExtra default 0.0, so a missing extra is later sent as the
	 * string "0.0".
	 */
	private Double rescueAddrLon = 0.0;
	private Double rescueAddrLat = 0.0;
	private String rescueCityCode = "";
	private String rescueProvinceCode = "";

	protected ImageLoader imageLoader;
	/**
	 * One span instance colors both the rescue_tip text and the price text in count_tv.
	 */
	private ForegroundColorSpan redColorSpan = new ForegroundColorSpan(Color.parseColor("#e12150"));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sure_rescue_order);
		setTitles(getString(R.string.confirm_order));

		// The invoice screen gets the reporter details and the current orderId, which stays ""
		// until a pay4callingRescue response has set it; request code 100 must match the check in
		// onActivityResult.
		setRightImageBtn(R.drawable.sos_nav_invoice, new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SureRescueOrderActivity.this, AskForInvoiceActivity.class);
				intent.putExtra("invoiceId", invoiceId);
				intent.putExtra("reporterName", reporterName);
				intent.putExtra("reporterMobile", reporterMobile);
				intent.putExtra("orderId", orderId);
				intent.putExtra("lpo", lpo);
				startActivityForResult(intent, 100);
			}
		});

		// Display options for the accident photos: a placeholder while loading or for an empty
		// URI, cached on disk, with a corner radius of 0.
		options = new DisplayImageOptions.Builder()//
				.showStubImage(R.drawable.item_for_scene_bg)//
				.showImageForEmptyUri(R.drawable.item_for_scene_bg)//
				.cacheOnDisc()//
				.displayer(new RoundedBitmapDisplayer(0))//
				.build();

		// Every extra is read before initView and initData, because both decide visibility and
		// text from these fields.
		if (getIntent() != null) {
			lpo = getIntent().getStringExtra("lpo");
			reporterName = getIntent().getStringExtra("reporterName");
			reporterMobile = getIntent().getStringExtra("reporterMobile");
			itemId = getIntent().getStringExtra("itemId");
			itemName = getIntent().getStringExtra("itemName");
			price = getIntent().getStringExtra("price");
			brandId = getIntent().getStringExtra("brandId");
			rescueType = getIntent().getStringExtra("rescueType");
			brandName = getIntent().getStringExtra("brandName");
			rescueAddress = getIntent().getStringExtra("rescueAddress");
			insuranceCompany = getIntent().getStringExtra("insuranceCompany");
			policyNo = getIntent().getStringExtra("policyNo");
			invoiceId = getIntent().getStringExtra("invoiceId");
			accidentImg1 = getIntent().getStringExtra("accidentImg1");
			accidentImg2 = getIntent().getStringExtra("accidentImg2");
			accidentImg3 = getIntent().getStringExtra("accidentImg3");
			accidentImg4 = getIntent().getStringExtra("accidentImg4");
			accidentDesc = getIntent().getStringExtra("accidentDesc");
			rescueCityName = getIntent().getStringExtra("rescueCityName");
			rescueProvinceName = getIntent().getStringExtra("rescueProvinceName");
			rescueAddrLon = getIntent().getDoubleExtra("rescueAddrLon", 0.0);
			rescueAddrLat = getIntent().getDoubleExtra("rescueAddrLat", 0.0);
			rescueCityCode = getIntent().getStringExtra("rescueCityCode");
			rescueProvinceCode = getIntent().getStringExtra("rescueProvinceCode");
			destination = getIntent().getStringExtra("destination");
			simpleDestination = getIntent().getStringExtra("simpleDestination");
			destinationAddrLon = getIntent().getDoubleExtra("destinationAddrLon", 0.0);
			destinationAddrLat = getIntent().getDoubleExtra("destinationAddrLat", 0.0);
		}
		// Order matters: initView binds the views that initData fills and setListener attaches to.
		initView();
		initData();
		setListener();
	}

	private void initView() {
		// Image loader singleton used by initData to load the accident photos.
		imageLoader = ImageLoader.getInstance();
		lpo_tv = (TextView) findViewById(R.id.lpo_tv);
		reporterName_tv = (TextView) findViewById(R.id.reporterName_tv);
		reporterMobile_tv = (TextView) findViewById(R.id.reporterMobile_tv);
		brand_tv = (TextView) findViewById(R.id.brand_tv);
		rescueAddress_tv = (TextView) findViewById(R.id.rescueAddress_tv);
		destination_tv = (TextView) findViewById(R.id.destination_tv);
		insuranceCompany_tv = (TextView) findViewById(R.id.insuranceCompany_tv);
		policyNo_tv = (TextView) findViewById(R.id.policyNo_tv);
		accidentDesc_tv = (TextView) findViewById(R.id.accidentDesc_tv);
		rescue_item_tv = (TextView) findViewById(R.id.rescue_item_tv);
		count_tv = (TextView) findViewById(R.id.count_tv);
		accident_Img1 = (ImageView) findViewById(R.id.accident_Img1);
		accident_Img2 = (ImageView) findViewById(R.id.accident_Img2);
		accident_Img3 = (ImageView) findViewById(R.id.accident_Img3);
		accident_Img4 = (ImageView) findViewById(R.id.accident_Img4);
		rescue_item_tip_tv = (TextView) findViewById(R.id.rescue_item_tip_tv);
		rescue_item_tip_view = findViewById(R.id.rescue_item_tip_view);
		go_buy = (Button) findViewById(R.id.go_buy);
		destination_ll = (LinearLayout) findViewById(R.id.destination_ll);
		insuranceCompany_ll = (LinearLayout) findViewById(R.id.insuranceCompany_ll);
		policyNo_ll = (LinearLayout) findViewById(R.id.policyNo_ll);
		scene_img_ll = (LinearLayout) findViewById(R.id.scene_img_ll);
		accidentDesc_ll = (LinearLayout) findViewById(R.id.accidentDesc_ll);

		insuranceCompany_view = findViewById(R.id.insuranceCompany_view);
		policyNo_view = findViewById(R.id.policyNo_view);
		scene_img_view = findViewById(R.id.scene_img_view);

		ask_for_invoice = (LinearLayout) findViewById(R.id.ask_for_invoice);
		ask_for_invoice.setVisibility(View.GONE);
		invoice_type = (TextView) findViewById(R.id.invoice_type);
		invoiceHead_tv = (TextView) findViewById(R.id.invoiceHead_tv);
		recipient_tv = (TextView) findViewById(R.id.recipient_tv);
		mobilephone_tv = (TextView) findViewById(R.id.mobilephone_tv);
		invoice_email_tv = (TextView) findViewById(R.id.invoice_email_tv);
		invoice_email_et = (TextView) findViewById(R.id.invoice_email_et);

		// -----------------------对信息为空的显示逻辑判断----------------------
		if (AndroidUtils.isStringEmpty(insuranceCompany)) {
			insuranceCompany_ll.setVisibility(View.GONE);
			insuranceCompany_view.setVisibility(View.GONE);
		} else {
			insuranceCompany_ll.setVisibility(View.VISIBLE);
			insuranceCompany_view.setVisibility(View.VISIBLE);
		}
		if (AndroidUtils.isStringEmpty(policyNo)) {
			policyNo_ll.setVisibility(View.GONE);
			policyNo_view.setVisibility(View.GONE);
		} else {
			policyNo_ll.setVisibility(View.VISIBLE);
			policyNo_view.setVisibility(View.VISIBLE);
		}
		// The photo section is hidden only when all four image URLs are empty; one non-empty URL
		// keeps it visible.
		if (AndroidUtils.isStringEmpty(accidentImg1) && AndroidUtils.isStringEmpty(accidentImg2) && AndroidUtils.isStringEmpty(accidentImg3) && AndroidUtils.isStringEmpty(accidentImg4)) {
			scene_img_ll.setVisibility(View.GONE);
			scene_img_view.setVisibility(View.GONE);
		} else {
			scene_img_ll.setVisibility(View.VISIBLE);
			scene_img_view.setVisibility(View.VISIBLE);
		}
		if (AndroidUtils.isStringEmpty(accidentDesc)) {
			accidentDesc_ll.setVisibility(View.GONE);
		} else {
			accidentDesc_ll.setVisibility(View.VISIBLE);
		}

		rescue_tip_tv = (TextView) findViewById(R.id.rescue_tip_tv);
		rescue_help_tip_tv = (TextView) findViewById(R.id.rescue_help_tip_tv);
		// Characters 17 to 30 of the rescue_tip string are colored red, so that resource text must
		// be at least 30 characters long or setSpan throws IndexOutOfBoundsException.
		SpannableStringBuilder moneySpannableString = new SpannableStringBuilder(getString(R.string.rescue_tip));
		moneySpannableString.setSpan(redColorSpan, 17, 30, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		rescue_tip_tv.setText(moneySpannableString);
		SpannableStringBuilder helpTipSpannable = new SpannableStringBuilder(getString(R.string.rescue_help_tip));
		// Makes the tail of rescue_help_tip a link that opens the help page with
		// requested_page_key "2", drawn in the service_tip color with no underline or shadow.
		ClickableSpan clickspan = new ClickableSpan() {

			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(SureRescueOrderActivity.this, HelpServiceActivity.class);
				intent.putExtra("requested_page_key", "2");
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
				ds.clearShadowLayer();
				ds.setColor(SureRescueOrderActivity.this.getResources().getColor(R.color.service_tip));
			}
		};
		// The link starts at character 5 and runs to the end, so the first five characters stay
		// plain text.
		helpTipSpannable.setSpan(clickspan, 5, helpTipSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A transparent highlight hides the press color, and LinkMovementMethod is what makes the
		// ClickableSpan receive taps.
		rescue_help_tip_tv.setHighlightColor(getResources().getColor(com.tordalia.network.R.color.transparent));
		rescue_help_tip_tv.setMovementMethod(LinkMovementMethod.getInstance());
		rescue_help_tip_tv.setText(helpTipSpannable);

	}

	private void initData() {
		lpo_tv.setText(lpo);
		reporterName_tv.setText(reporterName);
		reporterMobile_tv.setText(reporterMobile);
		brand_tv.setText(brandName);
		rescueAddress_tv.setText(rescueAddress);
		// Only the short destination form is displayed; when it is empty the row shows the
		// not_fill text in a different color.
		if (!AndroidUtils.isStringEmpty(simpleDestination)) {
			destination_tv.setText(simpleDestination);
			destination_tv.setTextColor(getResources().getColor(com.tordalia.vhr.R.color.calling_text_color));
		} else {
			destination_tv.setText(getString(R.string.not_fill));
			destination_tv.setTextColor(getResources().getColor(com.tordalia.vhr.R.color.calling_wei_tian));
		}
		insuranceCompany_tv.setText(insuranceCompany);
		policyNo_tv.setText(policyNo);
		accidentDesc_tv.setText(accidentDesc);
		rescue_item_tv.setText(itemName);
		// The price is formatted into the rescue_price string, then everything from index 4 to the
		// end is colored red; for a formatted text of 10 characters, characters 4 to 9 turn red.
		count_tv.setText(getString(R.string.rescue_price, price));
		SpannableStringBuilder moneySpannableString = new SpannableStringBuilder(count_tv.getText().toString());
		moneySpannableString.setSpan(redColorSpan, 4, count_tv.getText().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		count_tv.setText(moneySpannableString);
		// An empty URL makes its image INVISIBLE rather than GONE, so it keeps its slot and the
		// other photos stay in their positions.
		if (accidentImg1.equals("")) {
			accident_Img1.setVisibility(View.INVISIBLE);
		} else {
			accident_Img1.setVisibility(View.VISIBLE);
			imageLoader.displayImage(accidentImg1, accident_Img1, options);
		}
		if (accidentImg2.equals("")) {
			accident_Img2.setVisibility(View.INVISIBLE);
		} else {
			accident_Img2.setVisibility(View.VISIBLE);
			imageLoader.displayImage(accidentImg2, accident_Img2, options);
		}
		if (accidentImg3.equals("")) {
			accident_Img3.setVisibility(View.INVISIBLE);
		} else {
			accident_Img3.setVisibility(View.VISIBLE);
			imageLoader.displayImage(accidentImg3, accident_Img3, options);
		}
		if (accidentImg4.equals("")) {
			accident_Img4.setVisibility(View.INVISIBLE);
		} else {
			accident_Img4.setVisibility(View.VISIBLE);
			imageLoader.displayImage(accidentImg4, accident_Img4, options);
		}

		// When all four URLs are empty the images are collapsed to GONE, overriding the INVISIBLE
		// set above.
		if (AndroidUtils.isStringEmpty(accidentImg1) && AndroidUtils.isStringEmpty(accidentImg2) && AndroidUtils.isStringEmpty(accidentImg3) && AndroidUtils.isStringEmpty(accidentImg4)) {
			accident_Img1.setVisibility(View.GONE);
			accident_Img2.setVisibility(View.GONE);
			accident_Img3.setVisibility(View.GONE);
			accident_Img4.setVisibility(View.GONE);
		}

		// Only rescueType "1" shows the item tip and the destination row; any other value hides
		// all three.
		if (rescueType.equals("1")) {
			rescue_item_tip_tv.setVisibility(View.VISIBLE);
			rescue_item_tip_view.setVisibility(View.VISIBLE);
			destination_ll.setVisibility(View.VISIBLE);
		} else {
			rescue_item_tip_tv.setVisibility(View.GONE);
			rescue_item_tip_view.setVisibility(View.GONE);
			destination_ll.setVisibility(View.GONE);
		}
	}

	private void setListener() {
		// Each photo opens ShowPicturesActivity with a one-element array holding just that photo,
		// so show_position is always 0.
		accident_Img1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] Imgurls = { accidentImg1 };
				Intent intent = new Intent(SureRescueOrderActivity.this, ShowPicturesActivity.class);
				intent.putExtra("show_position", 0);
				intent.putExtra("show_pictures", Imgurls);
				startActivity(intent);
			}
		});
		accident_Img2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] Imgurls = { accidentImg2 };
				Intent intent = new Intent(SureRescueOrderActivity.this, ShowPicturesActivity.class);
				intent.putExtra("show_position", 0);
				intent.putExtra("show_pictures", Imgurls);
				startActivity(intent);
			}
		});
		accident_Img3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] Imgurls = { accidentImg3 };
				Intent intent = new Intent(SureRescueOrderActivity.this, ShowPicturesActivity.class);
				intent.putExtra("show_position", 0);
				intent.putExtra("show_pictures", Imgurls);
				startActivity(intent);
			}
		});
		accident_Img4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] Imgurls = { accidentImg4 };
				Intent intent = new Intent(SureRescueOrderActivity.this, ShowPicturesActivity.class);
				intent.putExtra("show_position", 0);
				intent.putExtra("show_pictures", Imgurls);
				startActivity(intent);
			}
		});

		// vin is sent as "" and vehicleProduct as the passenger_cars string; coordinates are
		// turned into strings, e.g. 0.0 becomes "0.0".
		go_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pay4callingRescue(lpo, "", reporterName, reporterMobile, itemId, brandId, getString(R.string.passenger_cars), rescueAddress, destination, insuranceCompany, policyNo, invoiceId, accidentImg1, accidentImg2,
						accidentImg3, accidentImg4, accidentDesc, rescueCityName, rescueProvinceName, "" + String.valueOf(rescueAddrLon), "" + String.valueOf(rescueAddrLat), rescueCityCode, rescueProvinceCode, simpleDestination,
						"" + String.valueOf(destinationAddrLon), "" + String.valueOf(destinationAddrLat));
			}
		});
	}

	/**
	 * Builds the post body from the order values, shows a progress HUD tagged "pay4callingRescue",
	 * and posts under the same name so uiSuccess can match the response by msg.threadName.
	 */
	private void pay4callingRescue(String lpo, String vin, String reporterName, String reporterMobile, String itemId, String brandId, String vehicleProduct, String rescueAddress, String destination, String insuranceCompany,
			String policyNo, String invoiceId, String accidentImg1, String accidentImg2, String accidentImg3, String accidentImg4, String accidentDesc, String rescueCityName, String rescueProvinceName, String rescueAddrLon,
			String rescueAddrLat, String rescueCityCode, String rescueProvinceCode, String simpleDestination, String destinationAddrLon, String destinationAddrLat) {
		String params = PackagePostData.pay4callingRescue(lpo, vin, reporterName, reporterMobile, itemId, brandId, vehicleProduct, rescueAddress, destination, insuranceCompany, policyNo, invoiceId, accidentImg1,
				accidentImg2, accidentImg3, accidentImg4, accidentDesc, rescueCityName, rescueProvinceName, rescueAddrLon, rescueAddrLat, rescueCityCode, rescueProvinceCode, simpleDestination, destinationAddrLon,
				destinationAddrLat);
		showProgressHUD("", "pay4callingRescue");
		netPost("pay4callingRescue", params, Pay4callingRescueBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		// A pay4callingRescue response supplies the payment transaction id and the orderId;
		// orderId is stored before startPay so the pay callback and the invoice screen can use it.
		if ("pay4callingRescue".equals(msg.threadName)) {
			Pay4callingRescueBean bean = (Pay4callingRescueBean) msg.responsebean;
			String transId = bean.detail.transId;
			orderId = bean.detail.orderId;
			startPay(this, transId);
		} else if ("queryRescueOrderDetail".equals(msg.threadName)) {
			dissmisProgressHUD();
			RescueOrderBean bean = (RescueOrderBean) msg.responsebean;
			caseId = bean.detail.caseId;
			if (caseId.isEmpty()) {
				OFAlertDialog tipDialog = new OFAlertDialog(this);
				tipDialog.setTitles(R.string.remind);
				tipDialog.setMessage(R.string.error_msg);
				tipDialog.setPositiveButton(R.string.contact_customer, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// ACTION_DIAL only fills in the dialer; the user still has to place the
						// call.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
						startActivity(intent);
					}
				});
				tipDialog.setNegativeButton(R.string.no_customer, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SureRescueOrderActivity.this, RescueMainActivity.class);
						startActivity(intent);
					}
				});
				tipDialog.show();
			} else {
				Intent intent = new Intent(this, RescueOrdersActivity.class);
				startActivity(intent);
			}
		}

	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		super.uiFailure(msg);
	}

	/**
	 * 重置当前语言环境
	 * 
	 * @param activity
	 *            上下文
	 */
	private void resetLocal(Activity activity) {
		// 获取默认语言
		Locale mLocale = Locale.getDefault();
		// 获取当前activity语言
		Locale currentLocale = activity.getResources().getConfiguration().locale;
		if (!mLocale.getLanguage().equals(currentLocale.getLanguage())) {
			// 如果默认语言与当前语言不一致，则把默认语言设为简体中文
			Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		}
	}

	/**
	 * 爱贝支付接口单独着写
	 * 
	 * @param activity
	 * @param transid
	 */
	private void startPay(final Activity activity, String transid) {
		// 先重置语言
		resetLocal(activity);

		final String param = PayUtil.getTransdata(transid);
		IAppPay.startPay(activity, param, IAppPay.getAcid(), new IPayResultCallback() {

			@Override
			public void onPayResult(int resultCode, String signvalue, String resultInfo) {
				// Code 0 shows the orderpayactivity_msg1 toast and opens OrderPayOKActivity with
				// tag "2" and the stored orderId; code 2 opens the rescue orders list; code 3 does
				// nothing; code 4 shows a toast; any other code shows resultInfo.
				switch (resultCode) {
				case 0:
					Toast.makeText(activity, getString(R.string.orderpayactivity_msg1), Toast.LENGTH_LONG).show();
					Intent intent = new Intent(SureRescueOrderActivity.this, OrderPayOKActivity.class);
					intent.putExtra("tag", "2");
					intent.putExtra("orderId", orderId);
					startActivity(intent);
					break;
				case 2:
					Intent intent1 = new Intent(SureRescueOrderActivity.this, RescueOrdersActivity.class);
					startActivity(intent1);
					break;
				case 3:
					break;
				case 4:
					Toast.makeText(activity, getString(R.string.successful_order), Toast.LENGTH_LONG).show();
					break;
				default:
					Toast.makeText(activity, resultInfo, Toast.LENGTH_LONG).show();
					break;
				}

			}
		});
	}

	/**
	 * Handles the invoice screen started with request code 100; other request codes and any result
	 * other than RESULT_OK leave the invoice fields unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				// The returned invoiceId replaces the stored one, so the next order post carries
				// it.
				invoiceId = data.getStringExtra("invoiceId");
				ask_for_invoice.setVisibility(View.VISIBLE);
				// invoiceType "1" shows the electronic label with the email; any other value,
				// including null, shows the paper label with the address.
				if ("1".equals(data.getStringExtra("invoiceType"))) {
					invoice_type.setText(getString(R.string.electronic_invoice));
					invoice_email_tv.setText(getString(R.string.receives_mail));
					invoice_email_et.setText(data.getStringExtra("email"));
				} else {
					invoice_type.setText(getString(R.string.paper_invoice));
					invoice_email_tv.setText(getString(R.string.paper_invoice));
					invoice_email_et.setText(data.getStringExtra("address"));
				}
				invoiceHead_tv.setText(data.getStringExtra("invoiceHead"));
				recipient_tv.setText(data.getStringExtra("recipient"));
				mobilephone_tv.setText(data.getStringExtra("mobilephone"));
			}
		}
	}

	/**
	 * Set from the pay4callingRescue response; stays "" until then and is passed to the invoice
	 * and pay-ok screens.
	 */
	String orderId = "";
	/**
	 * Set from a queryRescueOrderDetail response; an empty value triggers the dialog in uiSuccess.
	 */
	String caseId = "";
	private String simpleDestination = "";// 存destination的简写
	/**
	 * The full destination is only sent with the order, while simpleDestination is both shown and
	 * sent.
	 */
	private String destination = "";
	/**
	 * Destination coordinates, read with getDoubleExtra default 0.0 and sent as strings.
	 */
	private Double destinationAddrLon = 0.0;
	private Double destinationAddrLat = 0.0;
}
