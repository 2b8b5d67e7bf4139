/*
 * Shows one rescue order fetched by id and lets the user attach invoice details, cancel the order,
 * or pay for it through the IAppPay SDK. onCreate reads orderId from the launching intent, binds
 * views in initView, wires clicks in setListener, then initData posts the detail query. uiSuccess
 * branches on the request's thread name: the detail response fills the string fields, and setData
 * renders them. Those fields are shared state: transId feeds payment, recId feeds cancellation and
 * the success screen, and invoiceId is passed to the invoice screen, whose result comes back
 * through onActivityResult with request code 100.
 */
package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.CancleOrderBean;
import com.tordalia.app.bean.RescueOrderBean;
import com.tordalia.app.event.UpdateEvent;
import com.tordalia.app.net.PackagePostData;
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

import de.greenrobot.event.EventBus;

import java.util.Locale;

/**
 * Suppresses the warnings raised where SPAN_EXCLUSIVE_INCLUSIVE is read through a
 * SpannableStringBuilder instance rather than the Spanned type.
 */
@SuppressWarnings("static-access")
public class OrderRescuePayActivity extends BaseActivtiy {
	/**
	 * Empty until the detail response arrives; it is then replaced by the server value or by the
	 * id the invoice screen returns.
	 */
	private String invoiceId = "";
	private TextView lpo_tv;//车牌号
	private String lpo = "";
	private TextView reporterName_tv;//报案人
	private String reporterName = "";
	private TextView reporterMobile_tv;//报案人手机号
	private String reporterMobile = "";
	private TextView brand_tv;//车辆品牌
	private TextView rescue_item_tv;//救援项目
	private String itemId = "";
	private String itemName = "";
	private String price = "";
	private String brandId = "";
	private String brandName = "";
	private String vehicleProduct = "";
	private String seatNum = "";
	private TextView rescueAddress_tv;//施救点
	private String rescueAddress = "";
	private TextView destination_tv;//送到目的地
	private String destination = "";
	private TextView insuranceCompany_tv;//保险公司
	private String insuranceCompany = "";
	private TextView policyNo_tv;//保险单号
	private String policyNo = "";
	private ImageView accident_Img1;//事故图片
	private String accidentImg1 = "";
	private ImageView accident_Img2;//事故图片
	private String accidentImg2 = "";
	private ImageView accident_Img3;//事故图片
	private String accidentImg3 = "";
	private ImageView accident_Img4;//事故图片
	private String accidentImg4 = "";
	private String accidentDesc = "";
	protected ImageLoader imageLoader;

	/**
	 * Order amount from the detail response; it is null until that response sets it, and setData
	 * appends it to the price text.
	 */
	private String count;

	private String rescueCityName = "";
	private String rescueProvinceName = "";
	private Double rescueAddrLon = (double) 0;
	private Double rescueAddrLat = (double) 0;
	private String rescueCityCode = "";
	private String rescueProvinceCode = "";
	private TextView rescue_item_tip_tv;
	private View rescue_item_tip_view;
	private LinearLayout destination_ll;
	private LinearLayout insuranceCompany_ll;
	private LinearLayout policyNo_ll;
	private LinearLayout accidentDesc_ll;
	private LinearLayout scene_img_ll;
	private View insuranceCompany_view;
	private View policyNo_view;
	private View scene_img_view;
	/**
	 * Key for the detail query; it is read from the intent in onCreate before initData runs.
	 */
	private String orderId= "";
	/**
	 * Set from the detail response; cancellation sends it, and after a successful payment it is
	 * passed on as the success screen's "orderId".
	 */
	private String recId = "";
	public ImageButton actionbar_left_btn;
	public Button actionbar_rigth_btn1;
	public Button actionbar_rigth_btn2;
	private TextView accidentDesc_tv;
	private Button go_buy;
	
	/**
	 * Shown in the destination row in place of the full destination text.
	 */
	private String simpleDestination = "";
	
	
	private LinearLayout ask_for_invoice;
	private TextView invoice_type;
	private TextView invoice_email_et;
	private TextView invoice_email_tv;
	private TextView invoiceHead_tv;
	private TextView recipient_tv;
	private TextView mobilephone_tv;
	private TextView count_tv;
	private TextView rescue_tip_tv;
	private TextView rescue_help_tip_tv;
	/**
	 * Payment transaction id; the pay button only starts payment once this is non-empty.
	 */
	private String transId;
	/**
	 * This single span instance colors both the rescue tip text and the amount text.
	 */
	private ForegroundColorSpan redColorSpan=new ForegroundColorSpan(Color.parseColor("#e12150"));
	public boolean flagBoolean = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_rescue_order);
		setTitles(getString(R.string.confirm_order));
		// The action bar's refresh slot is used as the invoice button; request code 100 must match
		// the check in onActivityResult.
		mActionBar.setRefreshBtn(R.drawable.sos_nav_invoice, new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderRescuePayActivity.this,AskForInvoiceActivity.class);
				intent.putExtra("invoiceId",invoiceId);
				intent.putExtra("reporterName",reporterName);
				intent.putExtra("reporterMobile",reporterMobile);
				intent.putExtra("orderId",orderId);
				intent.putExtra("lpo",lpo);
				intent.putExtra("flag","2");
				startActivityForResult(intent, 100);
			}
		});
		// Cancellation goes through a confirmation dialog and is not sent to the server straight
		// away.
		setRightImageBtn(R.drawable.sos_nav_order_cancel, new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancleClick();
			}
		});

		// Used by every displayImage call in setData; a missing or empty URL shows the scene
		// background placeholder, and a radius of 0 means corners stay square.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.item_for_scene_bg).showImageForEmptyUri(R.drawable.item_for_scene_bg)
				.cacheOnDisc().displayer(new RoundedBitmapDisplayer(0)).build();

		orderId  = getIntent().getStringExtra("orderId");
		// Order matters: listeners attach to views found in initView, and initData must come last
		// because its response calls setData, which writes to those views.
		initView();
		setListener();
		initData();
	}

	private void initView() {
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
		
		
		ask_for_invoice = (LinearLayout)findViewById(R.id.ask_for_invoice);
		// Hidden until the detail response or the invoice screen supplies invoice data.
		ask_for_invoice.setVisibility(View.GONE);
		invoice_type = (TextView)findViewById(R.id.invoice_type);
		invoiceHead_tv = (TextView)findViewById(R.id.invoiceHead_tv);
		recipient_tv = (TextView)findViewById(R.id.recipient_tv);
		mobilephone_tv = (TextView)findViewById(R.id.mobilephone_tv);
		invoice_email_tv = (TextView)findViewById(R.id.invoice_email_tv);
		invoice_email_et = (TextView)findViewById(R.id.invoice_email_et);
		
		rescue_tip_tv = (TextView)findViewById(R.id.rescue_tip_tv);
		rescue_help_tip_tv = (TextView)findViewById(R.id.rescue_help_tip_tv);	
		SpannableStringBuilder moneySpannableString=new SpannableStringBuilder(getString(R.string.rescue_tip));
		// Colors characters 17 up to 30 of the rescue_tip resource, so that text must be at least
		// 30 characters long in every translation or setSpan throws IndexOutOfBoundsException.
		// EXCLUSIVE_INCLUSIVE lets text inserted at the end join the span.
		moneySpannableString.setSpan(redColorSpan, 17, 30, moneySpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
		rescue_tip_tv.setText(moneySpannableString);
		SpannableStringBuilder helpTipSpannable=new SpannableStringBuilder(getString(R.string.rescue_help_tip));
		// Makes everything from character 5 to the end a link that opens the help page with key
		// "2"; updateDrawState drops the default underline and shadow and applies the service tip
		// color.
		helpTipSpannable.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
				ds.clearShadowLayer();
				ds.setColor(getResources().getColor(R.color.service_tip));
			}
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(OrderRescuePayActivity.this,HelpServiceActivity.class);
				intent.putExtra("requested_page_key", "2");
				startActivity(intent);
			}
		}, 5, helpTipSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A transparent highlight hides the pressed background, and LinkMovementMethod is required
		// for the ClickableSpan to receive taps at all.
		rescue_help_tip_tv.setHighlightColor(getResources().getColor(com.tordalia.network.R.color.transparent));
		rescue_help_tip_tv.setMovementMethod(LinkMovementMethod.getInstance());
		rescue_help_tip_tv.setText(helpTipSpannable);
	}

	private void setData() {
		// Compared with the localized trailer label, so only a rescue name that matches that
		// resource text exactly shows the trailer tip and the destination row.
		if(itemName.equals(getString(R.string.trailer))){
			rescue_item_tip_tv.setVisibility(View.VISIBLE);
			rescue_item_tip_view.setVisibility(View.VISIBLE);
			destination_ll.setVisibility(View.VISIBLE);
		}else{
			rescue_item_tip_tv.setVisibility(View.GONE);
			rescue_item_tip_view.setVisibility(View.GONE);
			destination_ll.setVisibility(View.GONE);
		}
		
		// Each optional row is shown or hidden together with its divider view, keyed on whether
		// its value is empty.
		if(AndroidUtils.isStringEmpty(insuranceCompany)){
			insuranceCompany_ll.setVisibility(View.GONE);
			insuranceCompany_view.setVisibility(View.GONE);
		}else{
			insuranceCompany_ll.setVisibility(View.VISIBLE);
			insuranceCompany_view.setVisibility(View.VISIBLE);
		}
		if(AndroidUtils.isStringEmpty(policyNo)){
			policyNo_ll.setVisibility(View.GONE);
			policyNo_view.setVisibility(View.GONE);
		}else{
			policyNo_ll.setVisibility(View.VISIBLE);
			policyNo_view.setVisibility(View.VISIBLE);
		}
		// The scene image section is hidden only when all four image URLs are empty.
		if(AndroidUtils.isStringEmpty(accidentImg1)&&AndroidUtils.isStringEmpty(accidentImg2)&&AndroidUtils.isStringEmpty(accidentImg3)&&AndroidUtils.isStringEmpty(accidentImg4)){
			scene_img_ll.setVisibility(View.GONE);
			scene_img_view.setVisibility(View.GONE);
		}else{
			scene_img_ll.setVisibility(View.VISIBLE);
			scene_img_view.setVisibility(View.VISIBLE);
		}
		if(AndroidUtils.isStringEmpty(accidentDesc)){
			accidentDesc_ll.setVisibility(View.GONE);
		}else{
			accidentDesc_ll.setVisibility(View.VISIBLE);
		}
		
		lpo_tv.setText(lpo);
		reporterName_tv.setText(reporterName);
		reporterMobile_tv.setText(reporterMobile);
		brand_tv.setText(brandName);
		rescueAddress_tv.setText(rescueAddress);
		insuranceCompany_tv.setText(insuranceCompany);
		policyNo_tv.setText(policyNo);
		accidentDesc_tv.setText(accidentDesc);
		rescue_item_tv.setText(itemName);
		
		// Builds the price label and appends the order amount, then turns the result into a
		// spannable so the amount can be colored.
		count_tv.setText(getString(R.string.rescue_price,price)+ count);
		SpannableStringBuilder moneySpannableString=new SpannableStringBuilder(count_tv.getText().toString());
		
		
		// Colors everything after the first four characters. For example, a label of length 10
		// gets the span over positions 4 to 10, so the label needs at least four characters.
		moneySpannableString.setSpan(redColorSpan, 4, count_tv.getText().length(), moneySpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
		count_tv.setText(moneySpannableString);
		
		// An empty URL makes the slot INVISIBLE, which keeps its space so the other images hold
		// their positions. A non-empty URL is loaded asynchronously with the shared options.
		if (accidentImg1.equals("")) {
			accident_Img1.setVisibility(View.INVISIBLE);
		} else {
			accident_Img1.setVisibility(View.VISIBLE);
			imageLoader.displayImage(accidentImg1,accident_Img1, options);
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
		// When none of the four images exist, they become GONE so they take no space; the
		// surrounding section was already hidden above.
		if(AndroidUtils.isStringEmpty(accidentImg1)&&AndroidUtils.isStringEmpty(accidentImg2)&&AndroidUtils.isStringEmpty(accidentImg3)&&AndroidUtils.isStringEmpty(accidentImg4)){
			accident_Img1.setVisibility(View.GONE);
			accident_Img2.setVisibility(View.GONE);
			accident_Img3.setVisibility(View.GONE);
			accident_Img4.setVisibility(View.GONE);
		}
	}

	private void setListener() {

		// Each image opens the viewer with a one-element array at position 0, so only that single
		// picture is shown rather than all four.
		accident_Img1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] urls = new String[1];
				urls[0] = accidentImg1;
				Intent intent = new Intent(OrderRescuePayActivity.this,ShowPicturesActivity.class);
				intent.putExtra("show_position", 0);
				intent.putExtra("show_pictures", urls);
				startActivity(intent);
			}
		});
		accident_Img2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] urls = new String[1];
				urls[0] = accidentImg2;
				Intent intent = new Intent(OrderRescuePayActivity.this,ShowPicturesActivity.class);
				intent.putExtra("show_position", 0);
				intent.putExtra("show_pictures", urls);
				startActivity(intent);
			}
		});
		accident_Img3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] urls = new String[1];
				urls[0] = accidentImg3;
				Intent intent = new Intent(OrderRescuePayActivity.this,ShowPicturesActivity.class);
				intent.putExtra("show_position", 0);
				intent.putExtra("show_pictures", urls);
				startActivity(intent);
			}
		});
		accident_Img4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String[] urls = new String[1];
				urls[0] = accidentImg4;
				Intent intent = new Intent(OrderRescuePayActivity.this,ShowPicturesActivity.class);
				intent.putExtra("show_position", 0);
				intent.putExtra("show_pictures", urls);
				startActivity(intent);
			}
		});
		// Payment can only be started from this button.
		go_buy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// transId is only set once the order detail has loaded
				if(transId != null && !transId.isEmpty()){
					startPay(OrderRescuePayActivity.this,transId);
				}
			}
		});
	}

	/**
	 * The positive button sends the cancellation; the negative listener does nothing in this
	 * class.
	 */
	public void cancleClick(){
		OFAlertDialog tipDialog = new OFAlertDialog(this);
		tipDialog.setTitles(R.string.remind);
		tipDialog.setMessage(R.string.rescue_cancle);
		tipDialog.setPositiveButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancleOrder();
			}
		});
		tipDialog.setNegativeButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		tipDialog.show();
	}

	/**
	 * Cancels by recId rather than orderId, so it depends on the detail response having loaded.
	 * The name "cancelRescueOrderByUser" is the one uiSuccess matches on.
	 */
	public void cancleOrder(){
		showProgressHUD("", "cancelRescueOrderByUser");
		String params = PackagePostData.cancleOrderDetail(recId);
		netPost("cancelRescueOrderByUser", params, CancleOrderBean.class);
	}

	/**
	 * The request name is reused as the progress tag and is matched in uiSuccess to route the
	 * RescueOrderBean response.
	 */
	public void initData(){//queryRescueOrderDetail
		showProgressHUD("","queryRescueOrderDetail");
		String params = PackagePostData.queryRescueOrderDetail(orderId);
		netPost("queryRescueOrderDetail", params, RescueOrderBean.class);
	}
	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		// Responses are routed by the thread name given to netPost, so each name here must match
		// the one used when posting.
		if("queryRescueOrderDetail".equals(msg.threadName)){
			RescueOrderBean bean = (RescueOrderBean) msg.responsebean;
			// Copies the order detail into fields first, because setData and the click handlers
			// read these fields rather than the bean.
			transId = bean.detail.transId;
			recId = bean.detail.recId;
			lpo = bean.detail.lpo;
			reporterName = bean.detail.reporterName;
			reporterMobile = bean.detail.reporterMobile;
			itemName = bean.detail.rescueName;
			brandName = bean.detail.brandName;
			vehicleProduct = bean.detail.vehicleProduct;
			seatNum = bean.detail.seatNum;
			rescueAddress = bean.detail.rescueAddress;
			destination = bean.detail.destination;
			simpleDestination = bean.detail.simpleDestination;
			accidentDesc = bean.detail.accidentDesc;
			insuranceCompany = bean.detail.insuranceCompany;
			policyNo = bean.detail.policyNo;
			invoiceId = bean.detail.invoiceId;
			accidentImg1 = bean.detail.accidentImg1;
			accidentImg2 = bean.detail.accidentImg2;
			accidentImg3 = bean.detail.accidentImg3;
			accidentImg4 = bean.detail.accidentImg4;
			count = bean.detail.orderMoney;
			
			// Uses the short destination; if it is empty, a "not filled" label is shown in a
			// different color.
			if(!AndroidUtils.isStringEmpty(simpleDestination)){
				destination_tv.setText(simpleDestination);
				destination_tv.setTextColor(getResources().getColor(com.tordalia.vhr.R.color.calling_text_color));
			}else{
				destination_tv.setText(getString(R.string.not_fill));
				destination_tv.setTextColor(getResources().getColor(com.tordalia.vhr.R.color.calling_wei_tian));
			}
			
			// An empty invoiceId means no invoice has been requested yet, so the invoice button
			// stays available and the invoice block is hidden. Otherwise the block is filled and
			// the button is removed.
			if("".equals(bean.detail.invoiceId)){
				ask_for_invoice.setVisibility(View.GONE);
				mActionBar.setRefreshBtnVisibility();
			}else{
				ask_for_invoice.setVisibility(View.VISIBLE);
				// Type "1" shows the email address for an electronic invoice. Any other value is
				// shown as a paper invoice with its postal address.
				if("1".equals(bean.detail.invoiceType)){
					invoice_type.setText(getString(R.string.electronic_invoice));
					invoice_email_tv.setText(getString(R.string.receives_mail));
					invoice_email_et.setText(bean.detail.email);
				}else{
					invoice_type.setText(getString(R.string.paper_invoice));
					invoice_email_tv.setText(getString(R.string.paper_invoice));
					invoice_email_et.setText(bean.detail.invoiceAddress);
				}
				invoiceHead_tv.setText(bean.detail.invoiceHead);
				recipient_tv.setText(bean.detail.invoiceRecipient);
				mobilephone_tv.setText(bean.detail.invoiceMobile);
				mActionBar.setRefreshBtnGone();
			}
			// Runs after every field above is assigned, since it reads them to decide visibility
			// and text.
			setData();
		}else if("cancelRescueOrderByUser".equals(msg.threadName)){
			// Tells EventBus subscribers to refresh with code "1" before this screen closes.
			EventBus.getDefault().post(new UpdateEvent("1", ""));
			finish();
		}
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		super.uiFailure(msg);
	}
	
    /** Falls back to Simplified Chinese when the default locale's language differs from the app's. */
    private void resetLocal(Activity activity) {
        Locale sysLocale = Locale.getDefault();
        Locale appLocale = activity.getResources().getConfiguration().locale;
        // Only the language codes are compared, so two locales sharing a language but differing in
        // country count as equal and leave the default unchanged.
        if (sysLocale.getLanguage().equals(appLocale.getLanguage())) {
        	return;
        } else {
        	// Locale.setDefault changes the process-wide default, not this activity's resource
        	// configuration.
        	Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        }
    }

	private void startPay(Activity activity,String transid) {
		// Adjusts the default locale before the SDK starts, so the payment UI sees it.
		resetLocal(activity);
		String param = PayUtil.getTransdata(transid);
		IPayResultCallback callback = new IPayResultCallback() {
			@Override
			public void onPayResult(int resultCode, String signvalue, String resultInfo) {
				// Result code 0 shows a toast, opens the success screen with tag "1" and the
				// order's recId, then closes this screen. Codes 2 and 3 do nothing. Code 4 only
				// shows a toast. Any other code shows the SDK's resultInfo text.
				switch (resultCode) {
				case 0:
					Toast.makeText(activity, getString(R.string.orderpayactivity_msg1), Toast.LENGTH_LONG).show();
					Intent intent = new Intent(OrderRescuePayActivity.this,OrderPayOKActivity.class);
					intent.putExtra("tag", "1");
					intent.putExtra("orderId", recId);
					startActivity(intent);
					finish();
					break;

				case 2:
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
		};
		// Starts the SDK payment with the transaction data built from transId; the result comes
		// back asynchronously through the callback above.
		IAppPay.startPay(activity, param, IAppPay.getAcid(), callback);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only handles a successful return from the invoice screen launched with request code 100.
		// Its extras mirror the invoice fields of the detail response but use different keys, such
		// as "address" and "recipient".
		if(requestCode == 100 && resultCode == RESULT_OK){
			invoiceId = data.getStringExtra("invoiceId");
			ask_for_invoice.setVisibility(View.VISIBLE);
			if("1".equals(data.getStringExtra("invoiceType"))){
				invoice_type.setText(getString(R.string.electronic_invoice));
				invoice_email_tv.setText(getString(R.string.receives_mail));
				invoice_email_et.setText(data.getStringExtra("email"));
			}else{
				invoice_type.setText(getString(R.string.paper_invoice));
				invoice_email_tv.setText(getString(R.string.paper_invoice));
				invoice_email_et.setText(data.getStringExtra("address"));
			}
			invoiceHead_tv.setText(data.getStringExtra("invoiceHead"));
			recipient_tv.setText(data.getStringExtra("recipient"));
			mobilephone_tv.setText(data.getStringExtra("mobilephone"));
			// Hides the invoice button once an invoice exists, matching what uiSuccess does when
			// the server already reports one.
			mActionBar.setRefreshBtnGone();
		}
	}
}
