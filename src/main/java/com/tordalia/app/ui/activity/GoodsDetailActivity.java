/*
 * Shows one goods item: onCreate reads the goods id and title from the intent and requests the
 * goods detail, and uiSuccess fills the picture pager, price, booking text, HTML description and
 * badge rows from the reply. That reply then triggers a second request for the merchant, whose
 * reply fills the merchant name, address and phone and stores the coordinates and merchant id.
 * Values from both replies are kept in fields and forwarded to SubmitOrderActivity by the buy
 * button, to the map screen by the address row and to the dialer by the phone row. uiError reacts
 * only to the goods request, showing a message and closing the screen.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.MerchantPicturePageAdapter;
import com.tordalia.app.bean.GetGoodsDetailBean;
import com.tordalia.app.bean.GetMerchantDetail;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.xthird.viewpage.LinePageIndicator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class GoodsDetailActivity extends BaseActivtiy {
    Button            goods_buy;
    TextView          merchant_name;
    TextView          merchant_address;
    TextView          merchant_tell;
    TextView          goods_name, goods_price, use_time, book_info, tip;
    WebView     detail_explain;

    /**
     * Title from the intent; when it is non-empty it replaces the default detail title set first
     * in onCreate.
     */
    String titleName;
    /**
     * Merchant coordinates, set only by the merchant reply; while latitude is still null a tap on
     * the address row does nothing.
     */
    String latitude;
    String       longitude;
    private ViewPager mPager;

    private MerchantPicturePageAdapter pageAdater;

    /**
     * Goods values copied from the goods reply and passed unchanged as extras to
     * SubmitOrderActivity; they are still null if the buy button is pressed before that reply
     * arrives.
     */
    private String name;
    private String id;
    private String price;
    private String useBeginTime;
    private String useEndTime;
    private String listImg;
    /**
     * Merchant id and name come from the merchant reply, not the goods reply, so they are filled
     * one request later than the other order extras.
     */
    private String merchantId;
    private String merchantName;
    /**
     * Starts as an empty string but is overwritten with whatever the goods reply holds, which may
     * be null.
     */
    public String isAgencyGoods = "";
    private TextView tip1_tv;
    private TextView tip2_tv;
    private LinearLayout wxb_no_ll;
    private TextView freight_tv;//运费
    private String freight;
    private LinearLayout instructions_for_use;//使用说明
    private LinearLayout card_ll;//卡券里面要显示的内容布局
    private ImageView card_right_img;
    private ImageView card_left_img;
    private String goodsType;
    private String isPickUp;
    private String isSupportAutoRefund;
    private LinePageIndicator mIndicator;

    /**
     * The goods request is sent only when an intent exists, and the id extra is passed through as
     * given even if it is missing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_goods_detail);
        setTitles(getString(R.string.detail_title));
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
            titleName = getIntent().getStringExtra("name");
            getGoodsDetail(id);
        }
        if (!TextUtils.isEmpty(titleName)) {
            setTitles(titleName);
        }
        initView();
        initData();
        setListener();
    }

    private void getGoodsDetail(String goodsId) {
        String urlString = PackagePostData.getGoodsDetail(goodsId);
        showProgressHUD("", "getGoodsDetail");
        // The string key comes back as msg.threadName, which uiSuccess and uiError use to tell the
        // goods and merchant requests apart.
        netPost("getGoodsDetail", urlString, GetGoodsDetailBean.class);
    }

    private void getMerchantDetail(String id) {
        String urlString = PackagePostData.getMerchantDetail(id);
        showProgressHUD("", "getMerchantDetail");
        // Called only from uiSuccess, after a goods reply with a detail, using that detail's
        // merchantId.
        netPost("getMerchantDetail", urlString, GetMerchantDetail.class);

    }

    private void initView() {
        mPager = (ViewPager) findViewById(R.id.pager);
        mIndicator = (LinePageIndicator) findViewById(R.id.indicator);
        pageAdater = new MerchantPicturePageAdapter(this);
        mPager.setAdapter(pageAdater);
        // Keeps up to three pages on each side of the current one alive, so swiping back through
        // the pictures does not rebuild them.
        mPager.setOffscreenPageLimit(3);
        // The indicator is bound after the adapter is set so it can read the page count from the
        // pager.
        mIndicator.setViewPager(mPager);
        goods_name = (TextView) findViewById(R.id.goods_name);
        goods_price = (TextView) findViewById(R.id.goods_price);
        goods_buy = (Button) this.findViewById(R.id.goods_buy);
        merchant_name = (TextView) findViewById(R.id.merchant_name);
        merchant_address = (TextView) findViewById(R.id.merchant_address);
        merchant_tell = (TextView) findViewById(R.id.merchant_tell);
        use_time = (TextView) findViewById(R.id.use_time);
        book_info = (TextView) findViewById(R.id.book_info);
        tip = (TextView) findViewById(R.id.tip);
        detail_explain = (WebView) findViewById(R.id.detail_explain);
        instructions_for_use = (LinearLayout) findViewById(R.id.instructions_for_use);
        wxb_no_ll = (LinearLayout) findViewById(R.id.wxb_no_ll);
        tip1_tv = (TextView) findViewById(R.id.tip1_tv);
        tip2_tv = (TextView) findViewById(R.id.tip2_tv);
        freight_tv = (TextView) findViewById(R.id.freight_tv);
        card_ll = (LinearLayout) findViewById(R.id.card_ll);
        card_left_img = (ImageView) findViewById(R.id.card_left_img);
        card_right_img = (ImageView) findViewById(R.id.card_right_img);
    }

    private void initData() {

    }

    private void setListener() {
        goods_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodsDetailActivity.this, SubmitOrderActivity.class);
                intent.putExtra("serviceName", name);
                intent.putExtra("servicePrice", price);
                intent.putExtra("serviceTimeFrom", useBeginTime);
                intent.putExtra("serviceTimeEnd", useEndTime);
                intent.putExtra("serviceId", id);
                intent.putExtra("serviceImage", listImg);
                intent.putExtra("merchantID", merchantId);
                intent.putExtra("merchantName", merchantName);
                intent.putExtra("goodsType",goodsType);
                intent.putExtra("isPickUp",isPickUp);
                intent.putExtra("isSupportAutoRefund",isSupportAutoRefund);
                intent.putExtra("isAgencyGoods", isAgencyGoods);
                startActivity(intent);
            }
        });
        merchant_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GoodsDetailActivity.this, SpecialMerchantMapActivity.class);
                // Without a latitude nothing happens, so taps before the merchant reply, or when
                // it has no latitude, are ignored; name and address are read back from the views
                // as displayed.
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
                // An empty phone text, as before the merchant reply fills it, does not start the
                // dialer.
                if (!AndroidUtils.isStringEmpty(merchant_tell.getText().toString())) {
                    AndroidUtils.startDial(GoodsDetailActivity.this, merchant_tell.getText().toString());
                }
            }
        });
    }

    /**
     * Handles both replies by matching msg.threadName to the key given to netPost; a reply whose
     * detail is null changes nothing on screen.
     */
    @SuppressWarnings("static-access")
    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        if ("getGoodsDetail".equals(msg.threadName)) {
            GetGoodsDetailBean bean = (GetGoodsDetailBean) msg.responsebean;
            if (bean.detail != null) {
                ArrayList<String> picture = new ArrayList<String>();
                // The comma-separated image list becomes one pager page per entry, so
                // "a.jpg,b.jpg" gives two pictures.
                String[] imgs = bean.detail.detailImgs.split(",");
                for (int i = 0; i < imgs.length; i++) {
                    picture.add(imgs[i]);
                }
                name = bean.detail.name;
                price = bean.detail.price;
                useBeginTime = bean.detail.useBeginTime;
                useEndTime = bean.detail.useEndTime;
                listImg = bean.detail.listImg;
                goodsType = bean.detail.goodsType;
                freight = bean.detail.freight;
                isPickUp = bean.detail.isPickUp;
                isSupportAutoRefund = bean.detail.isSupportAutoRefund;
                pageAdater.setData(picture);
                goods_name.setText(bean.detail.name);
                // A null price is treated as empty, which gives just "¥" with no enlarged part.
                String detailPrice = bean.detail.price == null ? "" : bean.detail.price;
                String price = "¥" + detailPrice;
                // The integer part is everything before the "." or the whole price when there is
                // none. For "128.50" the integer part is "128", length 3.
                int dot = detailPrice.indexOf(".");
                String str = dot < 0 ? detailPrice : detailPrice.substring(0, dot);
                int lengh = str.length();
                SpannableString smp = new SpannableString(price);
                if (lengh > 0) {
                    // The span starts at 1 to skip the leading "¥" and ends after the integer
                    // digits, so in "¥128.50" characters 1 to 3, "128", are drawn at 21 dp while
                    // "¥" and ".50" keep the normal size.
                    smp.setSpan(new AbsoluteSizeSpan(21, true), 1, lengh + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                goods_price.setText(smp);
                use_time.setText(bean.detail.useBeginTime + getString(R.string.to) + bean.detail.useEndTime);
                // The booking code is turned into text by getBookInfo; a code with no match shows
                // an empty text.
                book_info.setText(getBookInfo(bean.detail.bookingInfo));
                tip.setText(bean.detail.guide);
                String content = bean.detail.detail;

                // The description is wrapped by getHtmlData so its images fit the WebView width.
                detail_explain.loadData(getHtmlData(content), "text/html; charset=utf-8", "utf-8");
                // The merchant request is chained here, so merchant fields fill only after a goods
                // reply with a detail.
                getMerchantDetail(bean.detail.merchantId);
                // freight_tv is only ever made visible here, when freight is exactly "0"; other
                // values keep the layout's own visibility.
                if(bean.detail.freight!=null && "0".equals(bean.detail.freight)){
                    freight_tv.setVisibility(View.VISIBLE);
                }
                // goodsType "1" shows the zai_xian_you_ji badge, adds the zhi_chi_zi_ti badge only
                // when isPickUp is "0", and hides the usage instructions.
                if(bean.detail.goodsType!=null && "1".equals(bean.detail.goodsType)){
                    card_ll.setVisibility(View.VISIBLE);
                    card_left_img.setVisibility(View.VISIBLE);
                    card_right_img.setVisibility(View.GONE);
                    card_left_img.setImageResource(R.drawable.zai_xian_you_ji);
                    if(bean.detail.isPickUp!=null && "0".equals(bean.detail.isPickUp)){
                        card_right_img.setVisibility(View.VISIBLE);
                        card_right_img.setImageResource(R.drawable.zhi_chi_zi_ti);
                    }
                    instructions_for_use.setVisibility(View.GONE);
                }
                // goodsType "0" shows the xian_xia_fu_wu badge, adds guo_qi_tui_kuan only when
                // isSupportAutoRefund is "0", and shows the usage instructions; any other
                // goodsType leaves the card row as laid out.
                if(bean.detail.goodsType!=null && "0".equals(bean.detail.goodsType)){
                    card_ll.setVisibility(View.VISIBLE);
                    card_left_img.setVisibility(View.VISIBLE);
                    card_right_img.setVisibility(View.GONE);
                    card_left_img.setImageResource(R.drawable.xian_xia_fu_wu);
                    if(bean.detail.isSupportAutoRefund!=null && "0".equals(bean.detail.isSupportAutoRefund)){
                        card_right_img.setVisibility(View.VISIBLE);
                        card_right_img.setImageResource(R.drawable.guo_qi_tui_kuan);
                    }
                    instructions_for_use.setVisibility(View.VISIBLE);

                }

                // Stored before the checks, so the buy button forwards it even when it is neither
                // "1" nor "0", in which case wxb_no_ll and the tip labels keep their layout state.
                isAgencyGoods = bean.detail.isAgencyGoods;
                if ("1".equals(bean.detail.isAgencyGoods)) {
                    wxb_no_ll.setVisibility(View.GONE);
                    tip1_tv.setText(R.string.charge_description);
                    tip2_tv.setText(R.string.service_description);
                } else if ("0".equals(bean.detail.isAgencyGoods)) {
                    wxb_no_ll.setVisibility(View.VISIBLE);
                    tip1_tv.setText(R.string.use_information);
                    tip2_tv.setText(R.string.details_description);
                }
            }
        }
        if ("getMerchantDetail".equals(msg.threadName)) {
            GetMerchantDetail bean = (GetMerchantDetail) msg.responsebean;
            if (bean.detail != null) {
                // Coordinates are kept as strings and passed to the map screen unchanged.
                latitude = bean.detail.latitude;
                longitude = bean.detail.longitude;
                merchantName = bean.detail.name;
                merchantId = bean.detail.id;
                merchant_name.setText(bean.detail.name);
                merchant_address.setText(bean.detail.address);
                merchant_tell.setText(bean.detail.telephone);

            }
        }

    }

    /**
     * 将html的代码生成
     *
     * @param bodyHTML
     * @return
     */
    private String getHtmlData(String bodyHTML) {
        // The viewport meta fits the page to the device width with zoom disabled, and the img rule
        // caps every image at the body width while keeping its aspect ratio.
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>";
        return "<html>" + head + "<body>" + bodyHTML + "</body></html>";
    }

    @Override
    public void uiError(OFNetMessage msg) {
        // Only a failed goods request reacts here, by showing the goods_down text and closing the
        // screen; a failed merchant request leaves the merchant rows as they were.
        if ("getGoodsDetail".equals(msg.threadName)) {
            Toast.makeText(this, getResources().getString(R.string.goods_down), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * 预定信息
     *
     * @param bookingInfo
     * @return
     */
    private String getBookInfo(String bookingInfo) {
        // Looks bookingInfo up in a JSON array from the init preferences whose entries hold
        // "value" and "desc"; with [{"value":"1","desc":"X"}] and bookingInfo "1" the result is
        // "X". The loop does not stop at a match, so a later duplicate value wins; a parse error
        // or missing key stops the loop and returns what was found so far, and no match returns an
        // empty string.
        String json = MyApplication.getInitPref().goods_prebook_type;
        String desc = "";
        try {
            JSONArray datalsit = new JSONArray(json);
            for (int i = 0; i < datalsit.length(); i++) {
                JSONObject data = (JSONObject) datalsit.get(i);
                String value = data.getString("value");
                if (value.equals(bookingInfo)) {
                    desc = data.getString("desc");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return desc;
    }

}
