/*
 * Shows a confirmation screen for one goods or service item described by the launching Intent,
 * places the order, and hands the returned transaction to the IAppPay SDK. onCreate reads the
 * extras first, and then initView shapes the layout from goodsType, isPickUp, isSupportAutoRefund
 * and isAgencyGoods. For mailed goods it also requests the saved address list. Network replies
 * come back to uiSuccess, keyed by thread name: "getDeliveryAddressList" fills in the default
 * address, and "newOrder" stores the order and transaction ids and starts payment. deliveryMethod
 * is shared state ("0" offline service, "1" mailed, "2" self pickup) that drives the dialog
 * preselection and what netOrder checks and sends.
 */
package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.AppSubmitOrderPaymentBean;
import com.tordalia.app.bean.GetDeliveryAddressListBean;
import com.tordalia.app.bean.NewGoodsOrder;
import com.tordalia.app.bean.StartPaymentBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.DialogUtils;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.network.OFNetMessage;
import com.iapppay.interfaces.callback.IPayResultCallback;
import com.iapppay.sdk.main.IAppPay;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.Locale;

/***
 * 提交/确认订单
 */
public class SubmitOrderActivity extends BaseActivtiy {

    /**
     * Static, so one loader and one option set serve every instance. The default car logo is shown
     * while loading and for empty URLs, images are cached in memory and on disk, and the corner
     * radius is 0.
     */
    protected static ImageLoader mImageLoader = ImageLoader.getInstance();
    protected static DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .showStubImage(com.tordalia.network.R.drawable.cxz_condition_index_icon_car_logo_default)
            .showImageForEmptyUri(com.tordalia.network.R.drawable.cxz_condition_index_icon_car_logo_default)
            .cacheInMemory().cacheOnDisc()
            .displayer(new RoundedBitmapDisplayer(0)).build();
    private LinearLayout add_address;
    private LinearLayout goods_receipt_ll;
    private ImageView card_left_img;
    private ImageView card_right_img;
    private TextView recipientsName_tv;
    private TextView recipientsPhone_tv;
    private TextView deliveryAddress_tv;
    /**
     * Starts as "0" and is overwritten in initView when goodsType is "0" or "1". Afterwards only
     * the distribution dialog changes it, to "1" or "2".
     */
    private String deliveryMethod = "0";
    private String shopName, serviceName, serviceTimeFrom, serviceTimeEnd, servicePrice, goodsId, imgUrl, storeId;
    private TextView tvName, tvServiceName, tvServicePrice, tvPhone, tvMoney;
    private ImageView img;
    private EditText etForget;
    private Button btnCommit;
    private TextView distribution_mode_tv;
    private RelativeLayout rl_distribution_mode;
    private RelativeLayout rl_phone, rl_full_name, rl_id_card;
    private EditText et_full_name, et_id_card;
    private String phone;
    /**
     * Options for the distribution dialog: index 0 is parcel post and index 1, when present, is
     * self pickup. The array length decides whether picking index 1 changes anything.
     */
    private String[] freightType;
    private LinearLayout card_ll;

    /**
     * "1" marks an agency-purchase item. Such items add name and ID card fields, hide the
     * distribution row, and return to AgencyOrderActivity after payment. The value is overwritten
     * from the Intent and can become null, but every test is "1".equals(...), so null behaves like
     * a non-agency item.
     */
    String isAgencyGoods = "0";
    private String transId;
    private String orderId;
    private String goodsType;
    private String isPickUp;
    private String isSupportAutoRefund;
    private Dialog gotoLoginDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);
        // handlerIntent has to run before initView, because initView reads every field it fills.
        handlerIntent();
        initView();
    }

    /**
     * Any extra can be null when the caller omits it. Later code guards with null checks or
     * constant-first equals.
     */
    private void handlerIntent() {
        if (getIntent() != null) {
            shopName = getIntent().getStringExtra("merchantName");
            serviceName = getIntent().getStringExtra("serviceName");
            serviceTimeFrom = getIntent().getStringExtra("serviceTimeFrom");
            serviceTimeEnd = getIntent().getStringExtra("serviceTimeEnd");
            servicePrice = getIntent().getStringExtra("servicePrice");
            goodsId = getIntent().getStringExtra("serviceId");
            imgUrl = getIntent().getStringExtra("serviceImage");
            storeId = getIntent().getStringExtra("merchantID");
            isAgencyGoods = getIntent().getStringExtra("isAgencyGoods"); // 商品非代购：0；商品代购：1
            goodsType = getIntent().getStringExtra("goodsType"); // 商品类型：0-线下服务,1-邮寄商品
            isPickUp=getIntent().getStringExtra("isPickUp"); // 是否支持自提
            isSupportAutoRefund=getIntent().getStringExtra("isSupportAutoRefund"); // 是否支持过期退款

        }
    }

    private void initView() {
        setTitles(getString(R.string.submit_order));
        tvName = (TextView) findViewById(R.id.tv_name);
        img = (ImageView) findViewById(com.tordalia.vhr.R.id.img);
        tvServiceName = (TextView) findViewById(R.id.tv_service_name);
        tvServicePrice = (TextView) findViewById(R.id.tv_price);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        etForget = (EditText) findViewById(R.id.et_forget);
        btnCommit = (Button) findViewById(R.id.tv_commit);
        rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
        rl_full_name = (RelativeLayout) findViewById(R.id.rl_full_name); // 代购,姓名
        rl_id_card = (RelativeLayout) findViewById(R.id.rl_id_card); // 代购,身份证
        et_full_name = (EditText) findViewById(R.id.et_full_name); // 代购,编辑姓名
        et_id_card = (EditText) findViewById(R.id.et_id_card); // 代购,编辑身份证
        if ("1".equals(isAgencyGoods)) {
            rl_full_name.setVisibility(View.VISIBLE); // 代购,姓名、身份证显示
            rl_id_card.setVisibility(View.VISIBLE); // 代购,姓名、身份证显示

        } else {
            rl_full_name.setVisibility(View.GONE); // 代购,姓名、身份证隐藏
            rl_id_card.setVisibility(View.GONE); // 代购,姓名、身份证隐藏

        }

        rl_distribution_mode = (RelativeLayout) findViewById(R.id.rl_distribution_mode);
        distribution_mode_tv = (TextView) findViewById(R.id.distribution_mode_tv);
        distribution_mode_tv.setText(R.string.parcel_post);
        // The default list offers both options; the mailed-goods block below replaces it.
        freightType = new String[]{getString(R.string.parcel_post), getString(R.string.home_from_mentioning)};
        tvName.setText(shopName == null ? "" : shopName);
        tvServiceName.setText(serviceName == null ? "" : serviceName);
        // The price string is shown as given, with a yen prefix and no formatting, so "25" becomes
        // "¥25".
        tvServicePrice.setText(servicePrice == null ? "" : "¥" + servicePrice);
        tvMoney.setText(servicePrice == null ? "" : "¥" + servicePrice);

        // The stored account phone is prefilled here, and netOrder reads it back from tvPhone. It
        // must therefore pass CheckUtil.checkPhone even when the phone row is hidden for mailed
        // goods.
        phone = MyApplication.getPref().mobile;
        tvPhone.setText(phone == null ? "" : phone);
        mImageLoader.displayImage(imgUrl, img, mOptions);

        card_ll = (LinearLayout) findViewById(R.id.card_ll);
        card_left_img = (ImageView) findViewById(R.id.card_left_img);
        card_right_img = (ImageView) findViewById(R.id.card_right_img);

        add_address = (LinearLayout) findViewById(R.id.add_address);
        goods_receipt_ll = (LinearLayout) findViewById(R.id.goods_receipt_ll);
        recipientsName_tv = (TextView) findViewById(R.id.recipientsName_tv);
        recipientsPhone_tv = (TextView) findViewById(R.id.recipientsPhone_tv);
        deliveryAddress_tv = (TextView) findViewById(R.id.deliveryAddress_tv);
        // Both the empty-address prompt and the filled address card open ManageAddressActivity
        // with request code 101, and onActivityResult reads the picked address back.
        add_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubmitOrderActivity.this, ManageAddressActivity.class);
                intent.putExtra("addressflag", 0);
                startActivityForResult(intent, 101);
            }
        });
        goods_receipt_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubmitOrderActivity.this, ManageAddressActivity.class);
                intent.putExtra("addressflag", 0);
                startActivityForResult(intent, 101);
            }
        });
        // Mailed goods default to delivery "1" and offer only parcel post, unless isPickUp is "0",
        // which adds the pickup option and badge. The address list is fetched immediately so that
        // a default address can be displayed.
        if(goodsType!=null && "1".equals(goodsType)){   // 邮寄商品
            deliveryMethod = "1";
            card_ll.setVisibility(View.VISIBLE);
            card_left_img.setVisibility(View.VISIBLE);
            card_right_img.setVisibility(View.GONE);
            card_left_img.setImageResource(R.drawable.zai_xian_you_ji);
            rl_phone.setVisibility(View.GONE); // 电话不显示
            freightType = new String[] { getString(R.string.parcel_post) }; // 只有包邮选项
            if(isPickUp!=null && "0".equals(isPickUp)){// 支持自提
                card_right_img.setVisibility(View.VISIBLE);
                card_right_img.setImageResource(R.drawable.zhi_chi_zi_ti);
                freightType = new String[] { getString(R.string.parcel_post), getString(R.string.home_from_mentioning) };
            }
            rl_distribution_mode.setVisibility(View.VISIBLE);
            getDeliveryAddressList(0);
        }
        // Offline service uses deliveryMethod "0", shows the phone row and hides the distribution
        // row, adding the refund badge when isSupportAutoRefund is "0". If goodsType is neither
        // "0" nor "1", neither block runs and deliveryMethod stays "0".
        if(goodsType!=null && "0".equals(goodsType)){   // 线下服务
            deliveryMethod = "0";
            card_ll.setVisibility(View.VISIBLE);
            card_left_img.setVisibility(View.VISIBLE);
            card_right_img.setVisibility(View.GONE);
            card_left_img.setImageResource(R.drawable.xian_xia_fu_wu);
            rl_phone.setVisibility(View.VISIBLE); // 电话显示
            if(isSupportAutoRefund!=null && "0".equals(isSupportAutoRefund)){// 过期退款
                card_right_img.setVisibility(View.VISIBLE);
                card_right_img.setImageResource(R.drawable.guo_qi_tui_kuan);
            }
            rl_distribution_mode.setVisibility(View.GONE);
        }
        // A fresh dialog is built on every click, so it always reflects the current freightType
        // and deliveryMethod.
        distribution_mode_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog dialog = null;
                if (dialog == null)
                    dialog = new AlertDialog.Builder(SubmitOrderActivity.this).setTitle(getString(R.string.distribution_mode))//设置对话框的标题
                            .setSingleChoiceItems(freightType, deliveryMethod.equals("1") ? 0 : 1, new DialogInterface.OnClickListener() {
                                // The preselected item is index 0 when deliveryMethod is "1",
                                // otherwise index 1. Picking 0 sets "1" and hides the phone row;
                                // picking 1 sets "2", shows the phone row and hides both address
                                // views, but only when a second option exists.
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        distribution_mode_tv.setText(freightType[0]);
                                        deliveryMethod = "1";
                                        // Choosing pickup hides both address views, so switching
                                        // back to parcel post reloads the list to bring one of
                                        // them back.
                                        if (add_address.getVisibility() == View.GONE && goods_receipt_ll.getVisibility() == View.GONE) {
                                            getDeliveryAddressList(0);
                                        }
                                        dialog.dismiss();
                                        rl_phone.setVisibility(View.GONE);
                                    } else {
                                        // Guards freightType[1]: with the single-option list,
                                        // index 1 only dismisses the dialog and deliveryMethod is
                                        // left as it was.
                                        if (freightType.length > 1) {
                                            distribution_mode_tv.setText(freightType[1]);
                                            deliveryMethod = "2";
                                            add_address.setVisibility(View.GONE);
                                            goods_receipt_ll.setVisibility(View.GONE);
                                            rl_phone.setVisibility(View.VISIBLE);
                                        }
                                        dialog.dismiss();

                                    }
                                }
                            }).create();
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        });

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An account whose username is "demo" (ignoring case) cannot order. It gets a
                // dialog offering to keep browsing or to open NewLoginActivity, while every other
                // user goes to netOrder.
                if ("demo".equalsIgnoreCase(MyApplication.getPref().username)) {
                    View contentView = getLayoutInflater().inflate(R.layout.dialog_content_go_to_login, null);
                    gotoLoginDialog = DialogUtils.showCustomDialogContent(SubmitOrderActivity.this, contentView, getString(R.string.stroll_again), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // 随便逛逛
                            if (gotoLoginDialog != null && gotoLoginDialog.isShowing()) {
                                gotoLoginDialog.dismiss();
                            }
                        }
                    }, getString(R.string.register_immediately), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // 立即註冊
                            Intent intent = new Intent(SubmitOrderActivity.this, NewLoginActivity.class);
                            startActivity(intent);
                        }
                    }, 1, true, null);
                    if (gotoLoginDialog != null && gotoLoginDialog.isShowing()) {
                        gotoLoginDialog.dismiss();
                    }
                    // Made cancelable so that back or an outside tap also closes it.
                    gotoLoginDialog.setCancelable(true);
                    gotoLoginDialog.show();

                } else {
                    netOrder();
                }


            }
        });
        // Runs after the goodsType blocks, so agency items hide the distribution row even when the
        // mailed-goods branch made it visible; moving this earlier would let that branch undo it.
        if ("1".equals(isAgencyGoods)) { // 商品是代购
            rl_distribution_mode.setVisibility(View.GONE);

        }
    }

    /***
     * 获取配送地址列表
     **/
    private void getDeliveryAddressList(int needToPayOrder) {
        // needToPayOrder goes straight into the request, and callers here pass 0. The thread name
        // must match the "getDeliveryAddressList" check in uiSuccess.
        String params = PackagePostData.getDeliveryAddressList(needToPayOrder);
        showProgressHUD("", "getDeliveryAddressList");
        netPost("getDeliveryAddressList", params, GetDeliveryAddressListBean.class);
    }

    //下单
    private void netOrder() {
        // Nothing happens without goodsId. Checks run in this order, and the first failure shows a
        // toast and stops: valid phone, then an address when mailed, then for agency items a
        // non-empty name of at most 10 characters, a non-empty ID number, and an ID that passes
        // CheckUtil.checkIdCard.
        if (goodsId != null) {
            String mobile = tvPhone.getText().toString().trim();
            String recipientsName = recipientsName_tv.getText().toString().trim();
            String recipientsPhone = recipientsPhone_tv.getText().toString().trim();
            String deliveryAddress = deliveryAddress_tv.getText().toString().trim();
            String customerName = et_full_name.getText().toString().trim();
            String idCard = et_id_card.getText().toString().trim();
            if (!TextUtils.isEmpty(mobile) && CheckUtil.checkPhone(mobile)) {
                // An empty recipient name stands for "no address chosen", since these text views
                // are filled only from the address list or the picker.
                if ("1".equals(deliveryMethod) && "".equals(recipientsName)) {
                    Toast.makeText(this, R.string.please_select_the_delivery_address, Toast.LENGTH_SHORT).show();
                } else {
                    // 如果是寄送到家，则不提交手机号码
                    if ("1".equals(deliveryMethod)) {
                        // Blanked after validation, so for mailed goods the phone is checked but
                        // an empty string is sent.
                        mobile = "";
                    }
                    if ("1".equals(isAgencyGoods) && TextUtils.isEmpty(customerName)) {
                        // 商品是代购
                        Toast.makeText(this, R.string.please_fill_in_your_name_before_submitting_it, Toast.LENGTH_SHORT).show();

                    } else if ("1".equals(isAgencyGoods) && customerName.length() > 10) {
                        // 商品是代购，姓名超过10个字
                        Toast.makeText(this, R.string.name_up_to_10_words, Toast.LENGTH_SHORT).show();
                    } else if ("1".equals(isAgencyGoods) && TextUtils.isEmpty(idCard)) {
                        // 商品是代购,身份证号码不能为空
                        Toast.makeText(this, R.string.please_fill_in_your_id_number_before_submitting_it, Toast.LENGTH_SHORT).show();
                    } else if ("1".equals(isAgencyGoods) && !CheckUtil.checkIdCard(idCard)) {
                        // 商品是代购，请输入正确的身份证号码
                        Toast.makeText(this, R.string.please_enter_the_correct_identification_number, Toast.LENGTH_SHORT).show();
                    } else {
                        // The recipient fields are sent as the text views hold them, so after
                        // switching to pickup they still carry any address shown earlier.
                        showProgressHUD("", "newOrder");
                        String note = etForget.getText().toString().trim();
                        String params = PackagePostData.newGoodsOrder(goodsId, deliveryMethod,
                                recipientsName, recipientsPhone, deliveryAddress, note,mobile, customerName, idCard, isAgencyGoods);
                        netPost("newOrder", params, NewGoodsOrder.class);
                    }


                }
            } else {
                Toast.makeText(this, R.string.mobile_error, Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        if ("startPayment".equals(msg.threadName)) {

            StartPaymentBean bean = (StartPaymentBean) msg.responsebean;
            if (bean != null && bean.detail != null) {
            }

        }
        if ("appSubmitOrderPayment".equals(msg.threadName)) {
            AppSubmitOrderPaymentBean bean = (AppSubmitOrderPaymentBean) msg.responsebean;
            if (bean != null && bean.detail != null) {
            }

        }

        // Keeps orderId and transId, then starts payment. An empty subcpId makes startPay fall
        // back to IAppPay.getAcid().
        if ("newOrder".equals(msg.threadName)) {
            NewGoodsOrder bean = (NewGoodsOrder) msg.responsebean;
            if (bean != null && bean.detail != null) {
                orderId = bean.detail.id;
                transId = bean.detail.transId;
                startPay(SubmitOrderActivity.this, transId, bean.detail.subcpId);
            }

        }
        if ("getDeliveryAddressList".equals(msg.threadName)) {
            GetDeliveryAddressListBean bean = (GetDeliveryAddressListBean) msg.responsebean;
            // A reply without detail leaves the address views as they are.
            if (bean == null || bean.detail == null) {
                return;
            }
            if (bean.detail.list == null || bean.detail.list.size() == 0) {
                goods_receipt_ll.setVisibility(View.GONE);
                add_address.setVisibility(View.VISIBLE);
            } else {
                // The first entry with isDefaultAddress "1" is shown and the loop stops, while
                // each non-default entry before it shows the add prompt. For example, flags
                // [0,1,0] show the prompt, then the second entry's card, then break; with no
                // default at all the prompt stays.
                for (GetDeliveryAddressListBean.AddressInfo item : bean.detail.list) {
                    if ("1".equals(item.isDefaultAddress)) {
                        goods_receipt_ll.setVisibility(View.VISIBLE);
                        add_address.setVisibility(View.GONE);
                        recipientsName_tv.setText(item.recipientsName);
                        recipientsPhone_tv.setText(item.recipientsPhone);
                        // Area and detail address are joined with no separator.
                        deliveryAddress_tv.setText(item.locationArea+item.detailAddress);
                        break;
                    } else {
                        goods_receipt_ll.setVisibility(View.GONE);
                        add_address.setVisibility(View.VISIBLE);
                    }
                }
            }

        }


    }


    @Override
    public void uiError(OFNetMessage msg) {
        super.uiError(msg);
    }

    @Override
    public void uiFailure(OFNetMessage msg) {
        super.uiFailure(msg);
    }

    ///////////////////////////////////////////////////iapppay//////////////////////////////////////////////////////////////////////////////

    private String getTransdata(String transid) {//请求验证支付参数
        // Builds the key=value&key=value string of transaction id and app id that IAppPay.startPay
        // takes as its transdata.
        return "transid=" + transid + "&appid=YOUR_IAPPPAY_APP_ID";
    }
    /**
     * Compares the JVM default locale's language with the activity's configured locale. Only when
     * they differ, for example "en" against "zh", is the default set to Simplified Chinese before
     * payment starts.
     */
    private void resetLocal(Activity context) {
        Locale locale = Locale.getDefault();//获得系统默认的语言Local
        //获得设置的字体语言类型local
        Locale locale2 = context.getResources().getConfiguration().locale;
        //判断当前的语言是否一致
        if (!locale.getLanguage().equals(locale2.getLanguage())) {
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);//设置为中文
        }
    }
    private void startPay(final Activity activity, final String transid, String acid) {
        resetLocal(activity);
        String transdata = getTransdata(transid);
        IAppPay.startPay(activity, transdata, TextUtils.isEmpty(acid) ? IAppPay.getAcid() : acid, new IPayResultCallback() {
            @Override
            public void onPayResult(int resultCode, String signvalue, String resultInfo) {
                // Code 0 toasts success and code 2 (cancel) does not; both then open
                // AgencyOrderActivity or MyOrderActivity and finish. Code 4 only toasts that the
                // order succeeded and stays here, and any other code shows the SDK's resultInfo.
                switch (resultCode) {
                    case 0://支付成功
                        Toast.makeText(activity, getString(R.string.orderpayactivity_msg1), Toast.LENGTH_LONG).show();
                        if ("1".equals(isAgencyGoods)) {
                            startActivity(new Intent(SubmitOrderActivity.this, AgencyOrderActivity.class));
                            finish();
                        } else {
                            startActivity(new Intent(SubmitOrderActivity.this, MyOrderActivity.class));
                            finish();
                        }
                        break;
                    case 2://支付取消
                        if ("1".equals(isAgencyGoods)) {
                            startActivity(new Intent(SubmitOrderActivity.this, AgencyOrderActivity.class));
                            finish();
                        } else {
                            startActivity(new Intent(SubmitOrderActivity.this, MyOrderActivity.class));
                            finish();
                        }
                        break;
                    case 4://下单成功
                        Toast.makeText(activity, getString(R.string.successful_order), Toast.LENGTH_LONG).show();
                        break;
                    default://支付失败
                        Toast.makeText(activity, resultInfo, Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 101 is handled. The picked address arrives as the
        // Serializable extra "addressInfo" and replaces whatever was shown, revealing the address
        // card.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                GetDeliveryAddressListBean.AddressInfo addressInfo = (GetDeliveryAddressListBean.AddressInfo) data.getSerializableExtra("addressInfo");
                goods_receipt_ll.setVisibility(View.VISIBLE);
                add_address.setVisibility(View.GONE);
                recipientsName_tv.setText(addressInfo.recipientsName);
                recipientsPhone_tv.setText(addressInfo.recipientsPhone);
                deliveryAddress_tv.setText(addressInfo.locationArea+addressInfo.detailAddress);
            }
        }
    }
}
