/*
 * Shows one order's details, loaded from the server by the "orderId" intent extra every time the
 * screen resumes. Each request is posted under a thread name, and uiSuccess uses that name to pick
 * how to handle the response. The detail response stores ids, money and phone in fields and fills
 * the views. It also sets the text and tag of the two action buttons from the order status. The
 * click handlers then read those tags to choose among cancel, pay, contact, refund and confirm
 * receipt. Paying takes two steps: a vaildOrder request, then the IAppPay SDK once the result is
 * 0.
 */
package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.tordalia.app.ui.dialog.DialogUtils;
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
 * 现在商户道路救援订单详情界面
 */
public class OrderInformationActivity extends BaseActivtiy {
    // 地图
    String latitude;
    /**
     * Copied from the last detail response; the address click opens the map only when latitude is
     * non-null, so clicks before the first response do nothing.
     */
    String longitude;
    TextView order_status, order_tip, merchant_name, goods_name, goods_price, merchant_address, merchant_tell, phone, explain;
    ImageView goods_picture;
    LinearLayout service_ll,merchant_ll,phone_ll;
    /**
     * Starts as "" but is replaced in onResume by the intent extra, which may be null; cancel
     * checks for "" while pay checks for null.
     */
    String orderId = "";
    /**
     * transId and acid are refreshed by each detail response (acid from subcpId) and handed to
     * startPay after vaildOrder succeeds.
     */
    private String transId;
    private String acid;
    /**
     * goodsId only gates the merchant-detail navigation; merchantId is the value actually sent.
     */
    String  goodsId = "",merchantId = "";
    private DisplayImageOptions displayImageOptions;
    /**
     * Sent as the "price" extra to the refund screen.
     */
    String orderMoney="";
    /**
     * Number dialled by the "contact merchant" button; the merchant phone text view dials its own
     * displayed text instead.
     */
    String merchantTel="";
    private TextView recipientsName_tv;
    private TextView recipientsPhone_tv;
    private TextView deliveryAddress_tv;
    private LinearLayout goods_receipt_ll;
    private LinearLayout card_ll;
    private ImageView card_left_img;
    private ImageView card_right_img;
    private LinearLayout implement_ll;
    private Button implement_left_btn;
    private Button implement_right_btn;
    /**
     * Blocks repeated pay taps while a vaildOrder request is outstanding; reset in uiFinish.
     */
    private boolean isBuying = false;
    /**
     * Kept in a field so the dialog's own button listeners can dismiss it.
     */
    Dialog sureDialog;


    public OrderInformationActivity() {
        // Builds the image options once per instance, passing the same default car image for both
        // arguments.
        displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.hnlt_list_car_default_image, R.drawable.hnlt_list_car_default_image);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initView must run before
        // setListener, which attaches listeners to those views.
        setContentView(R.layout.activity_for_order_information);
        setTitles(getString(R.string.rescue_details));
        initView();
        initData();
        setListener();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the order is re-fetched
        // after returning from refund, map or merchant screens.
        if(getIntent()!=null){
            orderId = getIntent().getStringExtra("orderId");
            orderDetail(orderId);
        }
    }

    public void cancelOrder(String orderId) {
        // The "cancelOrder" string is both the progress HUD key and the thread name that routes
        // the response to its branch in uiSuccess.
        String params = PackagePostData.cancelOrder(orderId);
        showProgressHUD("", "cancelOrder");
        netPost("cancelOrder", params, OFBaseBean.class);
    }

    private void orderDetail(String orderId) {
        // Handled by the "orderDetail" branch of uiSuccess, which rebuilds the whole screen.
        String params = PackagePostData.orderDetail(orderId);
        showProgressHUD("", "orderDetail");
        netPost("orderDetail", params, OrderDetailBean.class);
    }
    //确认收货
    public void confirmReceipt(String orderId) {
        // On success, uiSuccess shows a toast and reloads the detail so the buttons follow the new
        // status.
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
        service_ll  = (LinearLayout) findViewById(R.id.service_ll);
        merchant_ll = (LinearLayout) findViewById(R.id.merchant_ll);
        phone_ll = (LinearLayout) findViewById(R.id.phone_ll);
        goods_receipt_ll = (LinearLayout) findViewById(R.id.goods_receipt_ll);
        recipientsName_tv = (TextView) findViewById(R.id.recipientsName_tv);
        recipientsPhone_tv = (TextView) findViewById(R.id.recipientsPhone_tv);
        deliveryAddress_tv = (TextView) findViewById(R.id.deliveryAddress_tv);
        card_ll = (LinearLayout) findViewById(R.id.card_ll);
        card_left_img = (ImageView) findViewById(R.id.card_left_img);
        card_right_img = (ImageView) findViewById(R.id.card_right_img);
        implement_ll = (LinearLayout) findViewById(R.id.implement_ll);
        implement_left_btn = (Button) findViewById(R.id.implement_left_btn);
        implement_right_btn = (Button) findViewById(R.id.implement_right_btn);
    }

    private void initData() {

    }

    private void setListener() {
        // Left button meaning depends on the tag set in uiSuccess: "cancel order" for status 100,
        // "contact merchant" for 300 and 301.
        implement_left_btn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View view) {
                // Tags are set with getString on the same resources, so these equals checks match
                // the current locale's strings.
                if(view.getTag().equals(getString(R.string.cancel_order))){
                    final OFAlertDialog ofAlertDialog = new OFAlertDialog(OrderInformationActivity.this);
                    ofAlertDialog.setTitles(getString(R.string.notice));
                    ofAlertDialog.setMessage(getString(R.string.is_cancel_order));
                    ofAlertDialog.setPositiveButton(R.string.define, new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Cancels only once an order id is known; the request result triggers
                            // a detail reload.
                            if(!orderId.equals("")){
                                cancelOrder(orderId);
                            }

                        }
                    });
                    ofAlertDialog.setNegativeButton(com.tordalia.vhr.R.string.cancel, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ofAlertDialog.isShowing()) {
                                ofAlertDialog.dismiss();
                            }

                        }
                    });
                    // Guards against showing the same dialog twice.
                    if (!ofAlertDialog.isShowing()) {
                        ofAlertDialog.show();
                    }
                }else if(view.getTag().equals(getString(R.string.contact_merchant))){
                    // Skips dialling when the detail response gave no merchant phone.
                    if (!AndroidUtils.isStringEmpty(merchantTel)) {
                        AndroidUtils.startDial(OrderInformationActivity.this, merchantTel);
                    }
                }
                
            }
        });
        implement_right_btn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View view) {
                // Right button tags: "immediate pay" for status 100, "apply for refund" for 300,
                // "confirm receipt" for 301.
                if(view.getTag().equals(getString(R.string.immediate_pay))){
                    if (!isBuying) {
                        // The flag is set before the request, so further taps are ignored until
                        // uiFinish sees the vaildOrder response.
                        isBuying = true;
                        if (orderId != null) {
                            vaildOrder(orderId);
                        }
                    }
                }else if(view.getTag().equals(getString(R.string.apply_for_refund))){
                    // The refund screen receives the order id and the raw orderMoney string.
                    Intent intent = new Intent(OrderInformationActivity.this,RefundDetailActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("price", orderMoney);
                    startActivity(intent);
                }else if(view.getTag().equals(getString(R.string.confirm_receipt))){
                    
                    // Left button just closes; right button sends confirmReceipt and then closes.
                    sureDialog = DialogUtils.showHorizontalCustomDialog(OrderInformationActivity.this, getString(R.string.are_you_sure_you_want_to_sure_the_goods), getString(R.string.cancle), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sureDialog.dismiss();
                        }
                    }, getString(R.string.define), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            confirmReceipt(orderId);
                            sureDialog.dismiss();
                        }
                    });

                    if (sureDialog != null) {
                        if (sureDialog.isShowing()) {
                            sureDialog.dismiss();
                        }
                    }
                    // Not cancelable, so the dialog closes only through its two buttons.
                    sureDialog.setCancelable(false);
                    sureDialog.show();
                }
            }
        });
        merchant_address.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OrderInformationActivity.this,SpecialMerchantMapActivity.class);
                // Passes the stored coordinates along with the name and address currently shown.
                if(latitude!=null){
                    intent.putExtra("lat", latitude);
                    intent.putExtra("lng",longitude);
                    intent.putExtra("providerName", merchant_name.getText().toString());
                    intent.putExtra("providerAddress", merchant_address.getText().toString());
                    startActivity(intent);
                }
            }
        });
         //拨打电话
        merchant_tell.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Uses the phone text currently displayed rather than the merchantTel field; empty
                // text does nothing.
                if (!AndroidUtils.isStringEmpty(merchant_tell.getText().toString())) {
                    AndroidUtils.startDial(OrderInformationActivity.this, merchant_tell.getText().toString());
                }
            }
        });
        service_ll.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Both merchant rows open the same merchant page, but only after a detail response
                // has set a non-empty goodsId.
                if(!goodsId.equals("")){
                    Intent intent = new Intent(OrderInformationActivity.this, MerchantDetailActivity.class);
                    intent.putExtra("id", merchantId);
                    startActivity(intent);
                }
            }
        });
        merchant_ll.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(!goodsId.equals("")){
                    Intent intent = new Intent(OrderInformationActivity.this, MerchantDetailActivity.class);
                    intent.putExtra("id", merchantId);
                    startActivity(intent);
                }
            }
        });
    }

    private String getTransdata(String transid) {
        // Builds the SDK order string as a query, e.g. transid "T1" gives "transid=T1&appid="
        // followed by the fixed app id text.
        String transdata = "transid=" + transid + "&appid=" + "YOUR_IAPPPAY_APP_ID";
        return transdata;
    }

    private void startPay(final Activity activity, final String transid, String acid) {
        // The "demo" account is sent to the login screen with a toast instead of paying.
        if ("demo".equalsIgnoreCase(MyApplication.getPref().username)) {
            Toast.makeText(this, R.string.demoname_account, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, NewLoginActivity.class);
            startActivity(intent);
        } else {
            String param = getTransdata(transid);
            IAppPay.startPay(activity, param, acid, new IPayResultCallback() {
                @Override
                public void onPayResult(int resultCode, String signvalue, String resultInfo) {
                    // Code 4 shows the order success toast, 2 does nothing, 0 shows a toast and
                    // closes this screen, and any other code shows the SDK's resultInfo text.
                    switch (resultCode) {
                        case 4:
                            Toast.makeText(activity, getString(R.string.successful_order), Toast.LENGTH_LONG).show();
                            break;
                        case 2:
                            break;
                        case 0:
                            Toast.makeText(activity, getString(R.string.orderpayactivity_msg1), Toast.LENGTH_LONG).show();
                            finish();
                            break;
                        default:
                            Toast.makeText(activity, resultInfo, Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Reports RESULT_OK to the caller whenever the user backs out of this screen.
        setResult(RESULT_OK);
        finish();
        super.onBackPressed();
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        // Each network callback is matched by the thread name given to netPost; more than one
        // branch below can never match the same message.
        if ("orderDetail".equals(msg.threadName)) {
            OrderDetailBean bean = (OrderDetailBean) msg.responsebean;
            // A response without detail leaves all fields and views as they were.
            if (bean.detail != null) {
                latitude = bean.detail.latitude;
                longitude = bean.detail.longitude;
                goodsId = bean.detail.goodsId;
                transId = bean.detail.transId;
                acid= bean.detail.subcpId;
                merchantId = bean.detail.merchantId;
                orderMoney = bean.detail.orderMoney;
                merchantTel = bean.detail.merchantTel;
                // Status text comes from the status table in the init preferences; the raw code is
                // used again below to choose the buttons.
                order_status.setText(getStatusInfo(bean.detail.status));
                order_tip.setText(bean.detail.statusMsg);
                merchant_name.setText(bean.detail.merchantName);
                ImageLoader.getInstance().displayImage(bean.detail.goodsImg, goods_picture, displayImageOptions);
                goods_name.setText(bean.detail.goodsName);
                String price = "¥" + bean.detail.orderMoney;
                // 整数部分放大显示；没有小数点时整串都是整数部分
                int dot = bean.detail.orderMoney.indexOf(".");
                // Example: orderMoney "128.50" gives dot 3, so the span covers indexes 1 to 4 of
                // "¥128.50", which is "128"; "99" has no dot, giving length 2 and span 1 to 3 over
                // "99".
                int lengh = dot >= 0 ? dot : bean.detail.orderMoney.length();
                SpannableString smp = new SpannableString(price);
                // Enlarges the digits before the decimal point to 21 dip; index 0 is the currency
                // sign and is left at normal size.
                smp.setSpan(new AbsoluteSizeSpan(21, true), 1, lengh + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                goods_price.setText(smp);
                //邮寄
                if(bean.detail.deliveryMethod!=null&&"1".equals(bean.detail.deliveryMethod)){
                    
                    // Delivery "1" shows the mailing badge and the recipient block and hides the
                    // buyer phone row; values other than 0, 1 and 2 leave these views as the
                    // layout or an earlier response set them.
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
                //支持到店
                if(bean.detail.deliveryMethod!=null&&"2".equals(bean.detail.deliveryMethod)){
                    // Delivery "2" shows the in-store badge and the buyer phone row.
                    card_ll.setVisibility(View.VISIBLE);
                    card_left_img.setVisibility(View.VISIBLE);
                    card_right_img.setVisibility(View.GONE);
                    card_left_img.setImageResource(R.drawable.zhi_chi_zi_ti);
                    phone_ll.setVisibility(View.VISIBLE);
                }
               //现场服务
                if(bean.detail.deliveryMethod!=null&&"0".equals(bean.detail.deliveryMethod)){
                    // Delivery "0" shows the on-site service badge, plus the right badge when
                    // isSupportAutoRefund is "0".
                    card_ll.setVisibility(View.VISIBLE);
                    card_left_img.setVisibility(View.VISIBLE);
                    card_right_img.setVisibility(View.GONE);
                    card_left_img.setImageResource(R.drawable.xian_xia_fu_wu);
                    if(bean.detail.isSupportAutoRefund!=null&&"0".equals(bean.detail.isSupportAutoRefund)){
                        card_right_img.setVisibility(View.VISIBLE);
                        card_right_img.setImageResource(R.drawable.guo_qi_tui_kuan);
                    }
                    phone_ll.setVisibility(View.VISIBLE);
                    
                }
                // For status 301 with a known express company, the tip text is replaced by the
                // company and tracking number.
                if (bean.detail.status.equals("301")&&bean.detail.expressCompany!=null&&!"".equals(bean.detail.expressCompany)) {
                    order_tip.setText(bean.detail.expressCompany+"  "+bean.detail.expressNumber);
                }
                merchant_address.setText(bean.detail.merchantAddress);
                merchant_tell.setText(bean.detail.merchantTel);
                phone.setText(bean.detail.buyerTel);
                explain.setText(bean.detail.memo);
                
                // Only statuses 100, 300 and 301 show action buttons; the tags set here must match
                // the strings checked in setListener.
                if(bean.detail.status.equals("100")){
                    implement_ll.setVisibility(View.VISIBLE);
                    implement_left_btn.setVisibility(View.VISIBLE);
                    implement_right_btn.setVisibility(View.VISIBLE);
                    implement_left_btn.setText(R.string.cancel_order);
                    implement_left_btn.setTag(getString(R.string.cancel_order));
                    implement_right_btn.setText(R.string.immediate_pay);
                    implement_right_btn.setTag(getString(R.string.immediate_pay));
                }else if(bean.detail.status.equals("300")){
                    implement_ll.setVisibility(View.VISIBLE);
                    implement_left_btn.setVisibility(View.VISIBLE);
                    implement_right_btn.setVisibility(View.VISIBLE);
                    implement_left_btn.setText(R.string.contact_merchant);
                    implement_left_btn.setTag(getString(R.string.contact_merchant));
                    implement_right_btn.setText(R.string.apply_for_refund);
                    implement_right_btn.setTag(getString(R.string.apply_for_refund));
                }else if(bean.detail.status.equals("301")){
                    implement_ll.setVisibility(View.VISIBLE);
                    implement_left_btn.setVisibility(View.VISIBLE);
                    implement_right_btn.setVisibility(View.VISIBLE);
                    implement_left_btn.setText(R.string.contact_merchant);
                    implement_left_btn.setTag(getString(R.string.contact_merchant));
                    implement_right_btn.setText(R.string.confirm_receipt);
                    implement_right_btn.setTag(getString(R.string.confirm_receipt));
                }else {
                    // Every other status hides the action bar, so stale buttons from an earlier
                    // status are not left clickable.
                    implement_ll.setVisibility(View.GONE);
                }
            }

        }
        if ("cancelOrder".equals(msg.threadName)) {
              // Reloads the detail so the status text and buttons show the cancelled order.
              Toast.makeText(this, getString(R.string.cancel_success),Toast.LENGTH_LONG).show();
              orderDetail(orderId);
        }
        
        if ("confirmReceipt".equals(msg.threadName)) {
            Toast.makeText(this, "已经确认！",Toast.LENGTH_LONG).show();
            orderDetail(orderId);
        }
        
        if ("vaildOrder".equals(msg.threadName)) {
            OFBaseBean bean = (OFBaseBean) msg.responsebean;
            // Payment starts only for result 0, using the transId and acid from the most recent
            // detail response.
            if (bean.result == 0) {
                startPay(OrderInformationActivity.this, transId, acid);
            }
        }
    }
    
    @Override
    public void uiFinish(OFNetMessage msg) {
        if ("vaildOrder".equals(msg.threadName)) {
            // Clears the pay guard when the vaildOrder request finishes, so the pay button can be
            // used again.
            isBuying = false;
        }
        super.uiFinish(msg);
    }
    /**
     * Parses the status table JSON array of {value, desc} objects; for status "100" and
     * [{"value":"100","desc":"X"}] it returns "X". With no match or a parse error it returns "",
     * and if several entries match, the last one wins.
     */
    private String getStatusInfo(String status){
        String json = MyApplication.getInitPref().goods_order_status;
        String desc = "";
        JSONArray datalsit;
        try {
            datalsit = new JSONArray(json);
            for (int i = 0; i < datalsit.length(); i++) {
                JSONObject data = (JSONObject) datalsit.get(i);
                String value = data.getString("value");
                if(value.equals(status)){
                    desc=data.getString("desc");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return desc;
    }
    
    private void vaildOrder(String orderId) {
        // Handled by the "vaildOrder" branches of uiSuccess and uiFinish.
        String params = PackagePostData.vaildOrder(orderId);
        showProgressHUD("", "vaildOrder");
        netPost("vaildOrder", params, OFBaseBean.class);
    }
}
