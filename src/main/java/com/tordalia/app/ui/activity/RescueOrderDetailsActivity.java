/*
 * Loads and shows the details of one rescue order. onCreate reads the order and case ids from the
 * launching Intent, binds every view in initView, then calls initData, which sends the detail
 * query through the base class's netPost. uiSuccess receives the parsed RescueOrderBean, fills the
 * text rows, and hides or shows rows according to the order status, the invoice type and which
 * fields are empty. It also stores the order id, plate, reporter and invoice link so the button
 * handlers can pass them to the invoice, evaluation and picture screens. The activity stays
 * registered with EventBus until onDestroy, and each UpdateEvaluationEvent reloads the order.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.RescueOrderBean;
import com.tordalia.app.event.UpdateEvaluationEvent;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFNetMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for the evaluation row and the four accident pictures,
 * dispatched by view id in onClick. The back, dial, invoice-request and invoice-view buttons use
 * anonymous listeners instead.
 */
public class RescueOrderDetailsActivity extends BaseActivtiy implements OnClickListener {
	//订单编号
	public TextView textOrderId;
	//订单状态
	public TextView textOrderStatus;
	//创建时间
	public TextView textCreateAt;
	//完成时间
	public TextView textCompleteAt;
	//取消时间
	public TextView textCancelAt;
	//退款时间
	public TextView textRefundAt;
	//救援项目
	public TextView textItemName;
	//品牌
	public TextView textBrandName;
	//救援费用
	public TextView textOrderMoney;
	//非空驶收费
	public TextView textEmptyingFee;
	//退款金额
	public TextView textRefundMoney;
	//应付金额
	public TextView textAmountmoney;
	//申请原因
	public TextView textApplyReason;
	//技师姓名
	public TextView textTechnicianName;
	//技师电话
	public TextView textTechnicianMobile;
	//评价
	public TextView textEvaluation;
	//车牌号
	public TextView textLpo;
	//车架号
	public TextView textVin;
	//报案人姓名
	public TextView textReporterName;
	//报案人电话
	public TextView textReporterMobile;
	//车辆型号
	public TextView textVehicleProduct;
	//座位数
	public TextView textSeatNum;
	//保险公司
	public TextView textInsuranceCompany;
	//保单号
	public TextView textPolicy_no;
	//事故描述
	public RelativeLayout layout_accident_desc;
	public TextView textAccident_desc;
	//目的地
	public RelativeLayout layout_detaile_destination;
	public TextView textDestination;
	//救援地址
	public TextView textRescueAddress;
	//现场图片
	public LinearLayout layout_photo;
	public ImageView imageAccident_img1;
	public ImageView imageAccident_img2;
	public ImageView imageAccident_img3;
	public ImageView imageAccident_img4;
	//发票类型
	public RelativeLayout layout_invoiceType;
	public TextView textInvoiceType;
	//发票抬头
	public RelativeLayout layout_invoiceHead;
	public TextView textInvoiceHead;
	//收件人
	public RelativeLayout layout_recipient;
	public TextView textRecipient;
	//发票电话
	public RelativeLayout layout_invoicePhone;
	public TextView textInvoicePhone;
	//收件人电话
	public RelativeLayout layout_invoiceMoblib;
	public TextView textInvoiceMolib;
	//收件人电子邮箱地址
	public RelativeLayout layout_invoiceAddress;
	public TextView textInvoiceAddress;
	//查看发票按钮
	public RelativeLayout layout_detaile_see_invoice;

	/**
	 * Row holding the order money; every status except 102 and 103 hides it in uiSuccess.
	 */
	public RelativeLayout layout_detaile_rescue_expenses;

	//图片网络请求所需的配置
	public DisplayImageOptions myOptions;
	//查看大图信息
	public List<String> urlsList = new ArrayList<String>();
	/**
	 * Rebuilt from urlsList on every showPicture call, because the picture screen receives a
	 * String array rather than a list.
	 */
	private String[] imageUrls;
	//各图片位置对应的地址
	private String[] accidentImgs = new String[4];

	/**
	 * 返回按钮
	 * 
	 */
	public ImageButton actionbar_left_btn;
	//收件人地址标题
	public TextView str_detaile_addr_loca;

	//完成时间布局
	public RelativeLayout layout_textCompleteAt;

	//取消时间布局
	public RelativeLayout layout_textCancelAt;

	//退款时间布局
	public RelativeLayout layout_textRefundAt;

	//非空驶收费布局
	public RelativeLayout layout_textEmptyingFee;

	//退款金额布局
	public RelativeLayout layout_textRefundMoney;

	//应付金额布局
	public RelativeLayout layout_textAmountmoney;

	//保险公司布局
	public RelativeLayout layout_detaile_insurance_company;

	//保单号布局
	public RelativeLayout layout_policy_no;

	public RelativeLayout layout_details_acce;//评价

	public RelativeLayout layout_details_tech_name;//技师姓名

	public RelativeLayout layout_details_tech_phone;//技师电话

	public RelativeLayout layout_detaile_applyReason;//申请理由一行


	//控制隐藏车架号，车辆型号，座位数
	public RelativeLayout layut_details_carframe_id;

	public RelativeLayout layut_detaile_car_type;

	public RelativeLayout layut_detaile_seat_numb;

	//有只一个右边按钮的父布局
	public RelativeLayout layout_rigth_btn;

	/**
	 * Opens AskForInvoiceActivity with the order, reporter and plate values that the last
	 * uiSuccess stored in fields.
	 */
	public Button actionbar_rigth_btn1;


	/**
	 * Opens the phone dialer with a fixed number.
	 */
	public Button actionbar_rigth_btn2;

	/**
	 * The id received from the Intent and sent in the query; orderId below is filled separately
	 * from the server's recId.
	 */
	private String itemId = "";
	private String invoiceHead = "";
	private String mobilephone = "";
	private String recipient = "";
	private String address = "";
	private String email = "";
	private String invoiceType = "";
	/**
	 * Stays empty until the first successful response, so the invoice buttons send an empty id if
	 * they are pressed before then.
	 */
	private String orderId = "";
	private String lpo = "";
	private String reporterName = "";
	private String reporterMobile = "";
	private String evaluation = "";
	/**
	 * Set only when a response has invoice type "1"; until then it is null when handed to
	 * AskSeeInvoiceActivity.
	 */
	private String electronicInvoice;
	//评价一行是否可以点击
	private boolean canEvaluate = false;
	/**
	 * Only forwarded to the evaluation screen; the detail query uses itemId.
	 */
	private String caseId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);
		// Paired with the unregister in onDestroy; while registered, onEventMainThread receives
		// UpdateEvaluationEvent.
		EventBus.getDefault().register(this);
		//初始化图片网络请求信息
		myOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.appshareimage_icon).showImageForEmptyUri(R.drawable.appshareimage_icon).cacheInMemory(true).cacheOnDisk(true).build();
		// getStringExtra returns null when the extra is absent, which replaces the empty-string
		// default.
		itemId = getIntent().getStringExtra("orderId");
		caseId = getIntent().getStringExtra("caseId");
		// initView must run before initData, because the response handler writes into the views
		// looked up there.
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops event delivery once the activity is gone, so a later evaluation update cannot call
		// initData on a destroyed screen.
		EventBus.getDefault().unregister(this);

	}

	/**
	 * 初始化view
	 */
	public void initView() {
		//订单编号
		textOrderId = (TextView) findViewById(R.id.text_details_order_id);
		//订单状态
		textOrderStatus = (TextView) findViewById(R.id.text_order_sta);
		//创建时间
		textCreateAt = (TextView) findViewById(R.id.text_order_time);
		//完成时间
		textCompleteAt = (TextView) findViewById(R.id.text_details_compl_time);
		//取消时间
		textCancelAt = (TextView) findViewById(R.id.text_details_cancel_time);
		//退款时间
		textRefundAt = (TextView) findViewById(R.id.text_details_refund_time);
		//救援项目
		textItemName = (TextView) findViewById(R.id.text_detaile_rescue_pro);
		//申请原因
		textApplyReason = (TextView) findViewById(R.id.text_detaile_applyReason);
		//救援费用
		textOrderMoney = (TextView) findViewById(R.id.text_detaile_rescue_expenses);
		//非空驶收费
		textEmptyingFee = (TextView) findViewById(R.id.text_detaile_non_occupancy_surcharge);
		//退款金额
		textRefundMoney = (TextView) findViewById(R.id.text_detaile_refund_amount);
		//应付金额
		textAmountmoney = (TextView) findViewById(R.id.text_detaile_amount_money);
		//技师姓名
		textTechnicianName = (TextView) findViewById(R.id.text_details_tech_name);
		//技师电话
		textTechnicianMobile = (TextView) findViewById(R.id.text_details_tech_phone);
		//评价
		textEvaluation = (TextView) findViewById(R.id.text_details_acce);
		//车牌号
		textLpo = (TextView) findViewById(R.id.text_details_car_id);
		//车架号
		textVin = (TextView) findViewById(R.id.text_details_carframe_id);
		//报案人姓名
		textReporterName = (TextView) findViewById(R.id.text_details_insuer_name);
		//报案人电话
		textReporterMobile = (TextView) findViewById(R.id.text_detaile_insuer_phone);
		//品牌
		textBrandName = (TextView) findViewById(R.id.text_detaile_car_brand);
		//车辆型号
		textVehicleProduct = (TextView) findViewById(R.id.text_detaile_car_type);
		//座位数
		textSeatNum = (TextView) findViewById(R.id.text_detaile_seat_numb);
		//救援地址
		textRescueAddress = (TextView) findViewById(R.id.text_rescue_locus);
		//目的地
		textDestination = (TextView) findViewById(R.id.text_detaile_destination);
		//保险公司
		textInsuranceCompany = (TextView) findViewById(R.id.text_detaile_insurance_company);
		//保单号
		textPolicy_no = (TextView) findViewById(R.id.text_detaile_policy_id);
		//现场图片
		imageAccident_img1 = (ImageView) findViewById(R.id.imageView3);
		// All four picture views share this activity's onClick; an empty slot is hidden in
		// uiSuccess and so cannot be tapped.
		imageAccident_img1.setOnClickListener(this);
		imageAccident_img2 = (ImageView) findViewById(R.id.imageView4);
		imageAccident_img2.setOnClickListener(this);
		imageAccident_img3 = (ImageView) findViewById(R.id.imageView5);
		imageAccident_img3.setOnClickListener(this);
		imageAccident_img4 = (ImageView) findViewById(R.id.imageView6);
		imageAccident_img4.setOnClickListener(this);
		//事故描述
		textAccident_desc = (TextView) findViewById(R.id.text_detaile_accident_description);
		//发票类型
		textInvoiceType = (TextView) findViewById(R.id.text_detaile_invoice_type);
		//发票抬头
		textInvoiceHead = (TextView) findViewById(R.id.text_detaile_detaile_invoice_rise);
		//收件人
		textRecipient = (TextView) findViewById(R.id.text_detaile_addr);
		//发票电话
		textInvoicePhone = (TextView) findViewById(R.id.text_detaile_invoice_phone);
		//收件人电话
		textInvoiceMolib = (TextView) findViewById(R.id.text_detaile_phone);
		//收件人邮箱地址
		textInvoiceAddress = (TextView) findViewById(R.id.text_detaile_addr_loca);

		//收件人地址标题
		str_detaile_addr_loca = (TextView) findViewById(R.id.str_detaile_addr_loca);
		//救援费用布局
		layout_detaile_rescue_expenses = (RelativeLayout) findViewById(R.id.layout_detaile_rescue_expenses);
		//完成时间布局
		layout_textCompleteAt = (RelativeLayout) findViewById(R.id.layout_details_compl_time);
		//取消时间布局
		layout_textCancelAt = (RelativeLayout) findViewById(R.id.layout_details_cancel_time);
		//退款时间布局
		layout_textRefundAt = (RelativeLayout) findViewById(R.id.layout_details_refund_time);
		//非空驶收费布局
		layout_textEmptyingFee = (RelativeLayout) findViewById(R.id.layout_detaile_non_occupancy_surcharge);
		//退款金额布局
		layout_textRefundMoney = (RelativeLayout) findViewById(R.id.layout_detaile_refund_amount);
		//应付金额布局
		layout_textAmountmoney = (RelativeLayout) findViewById(R.id.layout_detaile_amount_money);
		//目的地布局
		layout_detaile_destination = (RelativeLayout) findViewById(R.id.layout_detaile_destination);
		//保险公司布局
		layout_detaile_insurance_company = (RelativeLayout) findViewById(R.id.layout_detaile_insurance_company);
		//保险号布局
		layout_policy_no = (RelativeLayout) findViewById(R.id.layout_detaile_policy_id);
		//现场图片布局
		layout_photo = (LinearLayout) findViewById(R.id.layout_photo);
		//事故描述布局
		layout_accident_desc = (RelativeLayout) findViewById(R.id.layout_detaile_accident_description);
		//发票类型布局
		layout_invoiceType = (RelativeLayout) findViewById(R.id.layout_detaile_invoice_type);
		//发票抬头布局
		layout_invoiceHead = (RelativeLayout) findViewById(R.id.layout_detaile_detaile_invoice_rise);
		//收件人布局
		layout_recipient = (RelativeLayout) findViewById(R.id.layout_detaile_addr);
		//发票电话布局
		layout_invoicePhone = (RelativeLayout) findViewById(R.id.layout_detaile_invoice_phone);
		//收件人电话布局
		layout_invoiceMoblib = (RelativeLayout) findViewById(R.id.layout_detaile_phone);
		//收件人邮箱布局
		layout_invoiceAddress = (RelativeLayout) findViewById(R.id.layout_detaile_addr_loca);

		layout_details_acce = (RelativeLayout) findViewById(R.id.layout_details_acce);//评价功能
		// The row is always clickable, but onClick acts only while canEvaluate is true.
		layout_details_acce.setOnClickListener(this);

		layout_details_tech_name = (RelativeLayout) findViewById(R.id.layout_details_tech_name);

		layout_details_tech_phone = (RelativeLayout) findViewById(R.id.layout_details_tech_phone);

		layout_detaile_applyReason = (RelativeLayout) findViewById(R.id.layout_detaile_applyReason);
		layut_details_carframe_id = (RelativeLayout) findViewById(R.id.layut_details_carframe_id);
		layut_detaile_car_type = (RelativeLayout) findViewById(R.id.layut_detaile_car_type);
		layut_detaile_seat_numb = (RelativeLayout) findViewById(R.id.layut_detaile_seat_numb);

		// VIN, model and seat rows are hidden unconditionally here; uiSuccess still sets their
		// text but never shows these rows.
		layut_details_carframe_id.setVisibility(View.GONE);
		layut_detaile_car_type.setVisibility(View.GONE);
		layut_detaile_seat_numb.setVisibility(View.GONE);
		//查看发票
		layout_detaile_see_invoice = (RelativeLayout) findViewById(R.id.layout_detaile_see_invoice);
		// The listener reads electronicInvoice and orderId at click time, so it passes the values
		// from the most recent response.
		layout_detaile_see_invoice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//发票功能  电子发票
				Intent intent = new Intent(RescueOrderDetailsActivity.this, AskSeeInvoiceActivity.class);
				intent.putExtra("electronicInvoice", electronicInvoice);
				intent.putExtra("orderId", orderId);
				startActivity(intent);
			}
		});

		//actionbar_rigth_btn1 actionbar_rigth_btn2
		actionbar_rigth_btn1 = (Button) findViewById(R.id.actionbar_rigth_btn1);
		actionbar_rigth_btn2 = (Button) findViewById(R.id.actionbar_rigth_btn2);
		actionbar_rigth_btn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//电话客服
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
				// ACTION_DIAL only fills the number into the dialer and does not place the call,
				// so no call permission is needed.
				startActivity(intent);
			}
		});

		//申请开票
		actionbar_rigth_btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Opened for a result with request code 100, with flag "2"; reporterName,
				// reporterMobile and lpo are empty until uiSuccess fills them.
				Intent intent = new Intent(RescueOrderDetailsActivity.this, AskForInvoiceActivity.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("reporterName", reporterName);
				intent.putExtra("reporterMobile", reporterMobile);
				intent.putExtra("orderId", orderId);
				intent.putExtra("lpo", lpo);
				intent.putExtra("flag", "2");
				startActivityForResult(intent, 100);
			}
		});
		// This id comes from the com.tordalia.vhr R class, not the app's own R. The back button must
		// exist in that library layout.
		actionbar_left_btn = (ImageButton) findViewById(com.tordalia.vhr.R.id.actionbar_left_btn);
		// Closes this screen without any other cleanup; EventBus is released in onDestroy.
		actionbar_left_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Its visibility is decided on each response in uiSuccess, which hides it first and shows
		// it only for qualifying orders.
		layout_rigth_btn = (RelativeLayout) findViewById(R.id.layout_rigth_btn);
	}

	public void initData() {
		// The HUD is tagged with the same name as the request; uiSuccess and uiFinish both dismiss
		// it.
		showProgressHUD("", "queryRescueOrderDetail");
		// Called from onCreate and again after an evaluation update, so each call repeats the full
		// query and redraw.
		String params = PackagePostData.queryRescueOrderDetail(itemId);
		// The base class parses the reply into RescueOrderBean and calls uiSuccess with threadName
		// "queryRescueOrderDetail".
		netPost("queryRescueOrderDetail", params, RescueOrderBean.class);

	}

	//金额为空时按0处理
	private static float parseMoney(String money) {
		// TextUtils.isEmpty treats null and "" alike, giving 0; any other text goes to
		// Float.parseFloat, so "12.5" gives 12.5f and non-numeric text throws
		// NumberFormatException.
		return TextUtils.isEmpty(money) ? 0 : Float.parseFloat(money);
	}

	//网络数据响应
	@Override
	public void uiSuccess(OFNetMessage msg) {
		// The base handler runs first; this override then reacts only to the detail query.
		super.uiSuccess(msg);
		dissmisProgressHUD();
		if ("queryRescueOrderDetail".equals(msg.threadName)) {
			RescueOrderBean bean = (RescueOrderBean) msg.responsebean;
			// Kept for the invoice buttons, which forward it as the order id.
			orderId = bean.detail.recId;
			textOrderId.setText(bean.detail.recId);
			textCreateAt.setText(bean.detail.createAt);
			// The status decides which time and money rows stay visible, and this code only ever
			// hides them, except the empty-run fee row. A reload after an evaluation update
			// therefore keeps any row hidden by an earlier response. Status 102 uses the
			// already_completed text, shows the completion time, and also hides the apply-reason
			// row.
			if (bean.detail.orderStatus.equals("102")) {//已完成
				layout_textCancelAt.setVisibility(View.GONE);
				layout_textRefundAt.setVisibility(View.GONE);
				layout_textEmptyingFee.setVisibility(View.GONE);
				layout_textRefundMoney.setVisibility(View.GONE);
				layout_textAmountmoney.setVisibility(View.GONE);
				textOrderStatus.setText(getString(R.string.already_completed));
				textCompleteAt.setText(bean.detail.completeAt);
				layout_detaile_applyReason.setVisibility(View.GONE);
			} else if (bean.detail.orderStatus.equals("103")) {
				layout_textCompleteAt.setVisibility(View.GONE);
				layout_textCancelAt.setVisibility(View.GONE);
				layout_textRefundAt.setVisibility(View.GONE);
				layout_textEmptyingFee.setVisibility(View.GONE);
				layout_textRefundMoney.setVisibility(View.GONE);
				layout_textAmountmoney.setVisibility(View.GONE);
				textOrderStatus.setText(getString(R.string.paidfailure));
			} else if (bean.detail.orderStatus.equals("200")) {
				layout_textCompleteAt.setVisibility(View.GONE);
				layout_textRefundMoney.setVisibility(View.GONE);
				layout_textRefundAt.setVisibility(View.GONE);
				layout_detaile_rescue_expenses.setVisibility(View.GONE);
				textOrderStatus.setText(getString(R.string.pending_refund));
				textCancelAt.setText(bean.detail.cancelAt);
				// An empty fee also hides the evaluation row, in this branch and in 201, 203 and
				// the fallback branch.
				if (TextUtils.isEmpty(bean.detail.emptyingFee)) {
					textEmptyingFee.setText("¥ 0");
					layout_details_acce.setVisibility(View.GONE);
				} else {
					textEmptyingFee.setText("¥ " + bean.detail.emptyingFee);
				}
				layout_textEmptyingFee.setVisibility(View.VISIBLE);
				if (bean.detail.refundMoney.isEmpty()) {
					textAmountmoney.setText("¥ 0");
				} else {
					textAmountmoney.setText("¥ " + bean.detail.refundMoney);
				}
			} else if (bean.detail.orderStatus.equals("201")) {
				layout_textCompleteAt.setVisibility(View.GONE);
				layout_textRefundMoney.setVisibility(View.GONE);
				layout_textRefundAt.setVisibility(View.GONE);
				layout_detaile_rescue_expenses.setVisibility(View.GONE);
				textOrderStatus.setText(getString(R.string.pending_refund));
				textCancelAt.setText(bean.detail.cancelAt);
				if (TextUtils.isEmpty(bean.detail.emptyingFee)) {
					textEmptyingFee.setText("¥ 0");
					layout_details_acce.setVisibility(View.GONE);
				} else {
					textEmptyingFee.setText("¥ " + bean.detail.emptyingFee);
				}
				layout_textEmptyingFee.setVisibility(View.VISIBLE);
				if (bean.detail.refundMoney.isEmpty()) {
					textAmountmoney.setText("¥ 0");
				} else {
					textAmountmoney.setText("¥ " + bean.detail.refundMoney);
				}
			} else if (bean.detail.orderStatus.equals("202")) {
				layout_detaile_rescue_expenses.setVisibility(View.GONE);
				layout_textCompleteAt.setVisibility(View.GONE);
				layout_textAmountmoney.setVisibility(View.GONE);
				layout_textCancelAt.setVisibility(View.GONE);
				textOrderStatus.setText(getString(R.string.refunded));
				textRefundAt.setText(bean.detail.refundAt);
				if (TextUtils.isEmpty(bean.detail.emptyingFee)) {
					textEmptyingFee.setText("¥ 0");
				} else {
					textEmptyingFee.setText("¥ " + bean.detail.emptyingFee);
				}
				layout_textEmptyingFee.setVisibility(View.VISIBLE);
				if (bean.detail.refundMoney.isEmpty()) {
					textRefundMoney.setText("¥ 0");
				} else {
					textRefundMoney.setText("¥ " + bean.detail.refundMoney);
				}
			} else if (bean.detail.orderStatus.equals("203")) {
				layout_textCompleteAt.setVisibility(View.GONE);
				layout_textRefundMoney.setVisibility(View.GONE);
				layout_textRefundAt.setVisibility(View.GONE);
				textOrderStatus.setText(getString(R.string.pending_refund));
				textCancelAt.setText(bean.detail.cancelAt);
				layout_detaile_rescue_expenses.setVisibility(View.GONE);
				if (bean.detail.emptyingFee.isEmpty()) {
					textEmptyingFee.setText("¥ 0");
					layout_details_acce.setVisibility(View.GONE);
				} else {
					textEmptyingFee.setText("¥ " + bean.detail.emptyingFee);
				}
				layout_textEmptyingFee.setVisibility(View.VISIBLE);
				if (bean.detail.refundMoney.isEmpty()) {
					textAmountmoney.setText("¥ 0");
				} else {
					textAmountmoney.setText("¥ " + bean.detail.refundMoney);
				}
			} else {
				layout_textCompleteAt.setVisibility(View.GONE);
				layout_textRefundMoney.setVisibility(View.GONE);
				layout_textRefundAt.setVisibility(View.GONE);
				textOrderStatus.setText(getString(R.string.pending_refund));
				textCancelAt.setText(bean.detail.cancelAt);
				layout_detaile_rescue_expenses.setVisibility(View.GONE);
				if (bean.detail.emptyingFee.isEmpty()) {
					textEmptyingFee.setText("¥ 0");
					layout_details_acce.setVisibility(View.GONE);
				} else {
					textEmptyingFee.setText("¥ " + bean.detail.emptyingFee);
				}
				layout_textEmptyingFee.setVisibility(View.VISIBLE);
				if (bean.detail.refundMoney.isEmpty()) {
					textAmountmoney.setText("¥ 0");
				} else {
					textAmountmoney.setText("¥ " + bean.detail.refundMoney);
				}
			}
			// The invoice button is hidden first, then made visible here. It appears only
			// when no invoice id exists yet.
			layout_rigth_btn.setVisibility(View.GONE);
			// The button is offered for statuses 100, 101 and 102 when invoiceId is empty. Status
			// 202 also needs that, plus a partial refund, and every other status leaves it hidden.
			if (bean.detail.orderStatus.equals("102")) {//已完成
				if (bean.detail.invoiceId.isEmpty()) {//开票信息id  为空可以申请开票
					layout_rigth_btn.setVisibility(View.VISIBLE);
				}
				// canEvaluate changes only for status 102. For any other status it keeps its
				// previous value, which starts as false.
				if (bean.detail.evaluation.isEmpty()) {//评价为空时可以点击评价
					canEvaluate = true;
				} else {
					canEvaluate = false;
				}
			} else if (bean.detail.orderStatus.equals("202")) {
				// Example: refundMoney "50" and orderMoney "80" give 50 < 80, so the button shows;
				// "80" against "80" keeps it hidden. An empty amount counts as 0.
				if (bean.detail.invoiceId.isEmpty() && parseMoney(bean.detail.refundMoney) < parseMoney(bean.detail.orderMoney)) {
					layout_rigth_btn.setVisibility(View.VISIBLE);
				}
			} else if (bean.detail.orderStatus.equals("100")) {
				if (bean.detail.invoiceId.isEmpty()) {//开票信息id  为空可以申请开票
					layout_rigth_btn.setVisibility(View.VISIBLE);
				}
			}else if (bean.detail.orderStatus.equals("101")) {
				if (bean.detail.invoiceId.isEmpty()) {//开票信息id  为空可以申请开票
					layout_rigth_btn.setVisibility(View.VISIBLE);
				}
			}

			//技师姓名
			if (bean.detail.technicianName.isEmpty()) {
				layout_details_tech_name.setVisibility(View.GONE);
			} else {
				textTechnicianName.setText(bean.detail.technicianName);
			}
			//技师电话
			if (bean.detail.technicianMobile.isEmpty()) {
				layout_details_tech_phone.setVisibility(View.GONE);
			} else {
				textTechnicianMobile.setText(bean.detail.technicianMobile);
			}
			//评价
			if (bean.detail.evaluation.isEmpty()) {
				// An empty evaluation shows the not_evaluated text instead of leaving the row
				// blank.
				textEvaluation.setText(getString(R.string.not_evaluated));
			} else {
				textEvaluation.setText(bean.detail.evaluation);
			}
			// Stored, but the clickability of the evaluation row comes from canEvaluate.
			evaluation = bean.detail.evaluation;
			//保险公司
			if (bean.detail.insuranceCompany.isEmpty()) {
				layout_detaile_insurance_company.setVisibility(View.GONE);
			} else {
				textInsuranceCompany.setText(bean.detail.insuranceCompany);
			}
			//保单号
			if (bean.detail.policyNo.isEmpty()) {
				layout_policy_no.setVisibility(View.GONE);
			} else {
				textPolicy_no.setText(bean.detail.policyNo);
			}
			//事故描述
			if (bean.detail.accidentDesc.isEmpty()) {
				layout_accident_desc.setVisibility(View.GONE);
			} else {
				textAccident_desc.setText(bean.detail.accidentDesc);
			}
			//目的地
			if (bean.detail.destination.isEmpty()) {
				layout_detaile_destination.setVisibility(View.GONE);
			} else {
				textDestination.setText(bean.detail.destination);
			}
			//发票类型 invoiceType (1 电子发票 2纸质发票)
			if (bean.detail.invoiceType.equals("1")) {
				layout_invoiceType.setVisibility(View.VISIBLE);
				layout_invoiceHead.setVisibility(View.VISIBLE);
				layout_recipient.setVisibility(View.VISIBLE);
				layout_invoicePhone.setVisibility(View.VISIBLE);
				layout_invoiceMoblib.setVisibility(View.VISIBLE);
				layout_invoiceAddress.setVisibility(View.VISIBLE);
				layout_detaile_see_invoice.setVisibility(View.VISIBLE);
				layout_invoicePhone.setVisibility(View.GONE);
				textInvoiceType.setText(getString(R.string.electronic_invoice));
				textInvoiceHead.setText(bean.detail.invoiceHead);
				// Set even though its row was hidden just above.
				textInvoicePhone.setText(bean.detail.invoiceMobile);
				textInvoiceHead.setText(bean.detail.invoiceHead);
				textRecipient.setText(bean.detail.invoiceRecipient);
				textInvoiceMolib.setText(bean.detail.invoiceMobile);
				textInvoiceAddress.setText(bean.detail.email);
				str_detaile_addr_loca.setText(getString(R.string.email));
				electronicInvoice = bean.detail.electronicInvoice;
				// The view-invoice row stays visible only when the response carries an
				// electronicInvoice value.
				if (bean.detail.electronicInvoice.isEmpty()) {
					layout_detaile_see_invoice.setVisibility(View.GONE);
				}

			} else if (bean.detail.invoiceType.equals("2")) {
				layout_invoiceType.setVisibility(View.VISIBLE);
				layout_invoiceHead.setVisibility(View.VISIBLE);
				layout_recipient.setVisibility(View.VISIBLE);
				layout_invoicePhone.setVisibility(View.VISIBLE);
				layout_invoiceMoblib.setVisibility(View.VISIBLE);
				layout_invoiceAddress.setVisibility(View.VISIBLE);
				layout_detaile_see_invoice.setVisibility(View.VISIBLE);
				layout_invoicePhone.setVisibility(View.GONE);
				textInvoiceType.setText(getString(R.string.paper_invoice));
				textInvoiceHead.setText(bean.detail.invoiceHead);
				textRecipient.setText(bean.detail.invoiceRecipient);
				textInvoiceMolib.setText(bean.detail.invoiceMobile);
				textInvoiceAddress.setText(bean.detail.invoiceAddress);
				layout_detaile_see_invoice.setVisibility(View.GONE);
				str_detaile_addr_loca.setText(getString(R.string.detaile_addr_loca));
			} else {
				layout_invoiceType.setVisibility(View.GONE);
				layout_invoiceHead.setVisibility(View.GONE);
				layout_recipient.setVisibility(View.GONE);
				layout_invoicePhone.setVisibility(View.GONE);
				layout_invoiceMoblib.setVisibility(View.GONE);
				layout_invoiceAddress.setVisibility(View.GONE);
				layout_detaile_see_invoice.setVisibility(View.GONE);
			}

			//事故图片
			urlsList.clear();
			// accidentImgs keeps all four slots in place, empty ones included, while urlsList gets
			// only the non-empty URLs in slot order; showSlot maps from one to the other.
			accidentImgs = new String[]{bean.detail.accidentImg1, bean.detail.accidentImg2, bean.detail.accidentImg3, bean.detail.accidentImg4};
			// With no pictures at all, the whole photo section is hidden and the four views are
			// left untouched.
			if (bean.detail.accidentImg1.isEmpty() && bean.detail.accidentImg2.isEmpty() && bean.detail.accidentImg3.isEmpty() && bean.detail.accidentImg4.isEmpty()) {
				layout_photo.setVisibility(View.GONE);
			} else {
				if (!bean.detail.accidentImg1.isEmpty()) {
					urlsList.add(bean.detail.accidentImg1);
					// ImageLoader loads the picture asynchronously and shows the placeholder
					// meanwhile; the result is cached in memory and on disk through myOptions.
					ImageLoader.getInstance().displayImage(bean.detail.accidentImg1, imageAccident_img1, myOptions);
				} else {
					imageAccident_img1.setVisibility(View.GONE);
				}
				if (!bean.detail.accidentImg2.isEmpty()) {
					urlsList.add(bean.detail.accidentImg2);
					ImageLoader.getInstance().displayImage(bean.detail.accidentImg2, imageAccident_img2, myOptions);
				} else {
					imageAccident_img2.setVisibility(View.GONE);
				}
				if (!bean.detail.accidentImg3.isEmpty()) {
					urlsList.add(bean.detail.accidentImg3);
					ImageLoader.getInstance().displayImage(bean.detail.accidentImg3, imageAccident_img3, myOptions);
				} else {
					imageAccident_img3.setVisibility(View.GONE);
				}
				if (!bean.detail.accidentImg4.isEmpty()) {
					urlsList.add(bean.detail.accidentImg4);
					ImageLoader.getInstance().displayImage(bean.detail.accidentImg4, imageAccident_img4, myOptions);
				} else {
					imageAccident_img4.setVisibility(View.GONE);
				}
			}

			// An empty order money shows "¥ 0", matching the other money rows.
			if (bean.detail.orderMoney.isEmpty()) {
				textOrderMoney.setText("¥ 0");
			} else {
				textOrderMoney.setText("¥ " + bean.detail.orderMoney);
			}
			textItemName.setText(bean.detail.rescueName);
			textApplyReason.setText(bean.detail.applyReason);
			textLpo.setText(bean.detail.lpo);
			textVin.setText(bean.detail.vin);
			textReporterName.setText(bean.detail.reporterName);
			textReporterMobile.setText(bean.detail.reporterMobile);
			textBrandName.setText(bean.detail.brandName);
			textVehicleProduct.setText(bean.detail.vehicleProduct);
			textSeatNum.setText(bean.detail.seatNum);
			textRescueAddress.setText(bean.detail.rescueAddress);
			// Stored for the invoice request button, which forwards these values.
			lpo = bean.detail.lpo;
			reporterName = bean.detail.reporterName;
			reporterMobile = bean.detail.reporterMobile;
		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		// The HUD is dismissed here too, so it also closes when the request ends without reaching
		// uiSuccess.
		dissmisProgressHUD();
		super.uiFinish(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_details_acce:
				// canEvaluate is true only after a response with status 102 and an empty
				// evaluation; the evaluation screen gets flag "3" and the case id.
				if (canEvaluate) {
					Intent intent = new Intent(RescueOrderDetailsActivity.this, RescueOrderTechAddrActivity.class);
					intent.putExtra("flag", "3");
					intent.putExtra("caseId", caseId);
					startActivity(intent);
				}
				break;

			// Each picture passes its position among the non-empty URLs, so showPicture never
			// receives an index past the end of urlsList.
			case R.id.imageView3:
				//显示大图
				if (urlsList != null && urlsList.size() > 0) {
					// No counting is needed for slot 0: when its URL is non-empty, it is the first
					// entry of urlsList.
					showPicture(0);
				}
				break;
			case R.id.imageView4:
				//显示大图
				showSlot(1);
				break;
			case R.id.imageView5:
				//显示大图
				showSlot(2);
				break;
			case R.id.imageView6:
				//显示大图
				showSlot(3);
				break;

			default:
				break;
		}

	}

	//按图片位置显示大图
	private void showSlot(int slot) {
		// An empty slot has no entry in urlsList, so the tap is ignored.
		if (accidentImgs == null || TextUtils.isEmpty(accidentImgs[slot])) {
			return;
		}
		// Counts the non-empty slots before this one. For example, with slots a, empty, c, d and
		// slot 3, the loop counts a and c, giving position 2, and urlsList [a, c, d] holds d at
		// index 2.
		int position = 0;
		for (int i = 0; i < slot; i++) {
			if (!TextUtils.isEmpty(accidentImgs[i])) {
				position++;
			}
		}
		showPicture(position);
	}

	//显示大图
	public void showPicture(int position) {
		// Guards the case where no response has loaded yet or all pictures are empty.
		if (urlsList == null || urlsList.size() == 0) {
			return;
		}
		imageUrls = new String[urlsList.size()];
		for (int i = 0; i < urlsList.size(); i++) {
			imageUrls[i] = urlsList.get(i);
		}
		Intent intent = new Intent();
		intent.setClass(this, ShowPicturesActivity.class);
		// The picture screen opens at this index within the copied URL array.
		intent.putExtra("show_position", position);
		intent.putExtra("show_pictures", imageUrls);
		startActivity(intent);
	}

	/**
	 * EventBus calls this method on the main thread because of its onEventMainThread name. It
	 * re-queries the order, and canEvaluate becomes false once the reloaded evaluation is
	 * non-empty.
	 */
	public void onEventMainThread(UpdateEvaluationEvent event)//提交评价成功后刷新界面
	{
		initData();
	}
}
