/*
 * Shows the detail page of a news or marketing item. onCreate reads the intent extras, hides both
 * the content and failure panes, requests the detail and, when asked to, posts a click count.
 * Every reply comes back through uiSuccess, uiError or uiFailure, which pick the case by the tag
 * passed to netPost: "cmsInfo4zt" for the detail, "addVehicleBusinessHis" for signing up and
 * "clickStatistics" for the count. A detail reply fills the header, loads the item's page into the
 * web view and, for menuId "2", builds the signup button from preorderStatus. A failed detail load
 * shows a retry pane that requests the detail again.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.ActivityInfoBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseWebActivity;
import com.tordalia.app.utils.LanguageUtils;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 营销展示和品牌新闻的详细界面
 */
public class ActivityInfoDetailsActivity extends BaseWebActivity {
    private TextView titleTv, authorTv, dateTv;
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * newsId is read from the extras in onCreate and identifies the item in the detail,
     * click-count and signup requests.
     */
    private String newsId, mutualID;
    private int img = 0;
    private String[] urls;
    private WebView webview;
    DisplayImageOptions options;
    private String title, msgId;
    /**
     * Holds the status string from the detail reply, which setMyRightBtn branches on. A successful
     * signup sets it to "1".
     */
    String preorderStatus;
    LinearLayout loadingFailLinearLayout;
    LinearLayout mainContentLinearLayout;
    /**
     * Kept so that setMyRightBtn can read menuId again after the reply arrives.
     */
    Bundle data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activityinfo_details);
        mActionBar.hideCar();
        data = getIntent().getExtras();
        // Only "1" gives the brand-news title. Any other value, including a missing one, gives the
        // marketing title.
        if ("1".equals(data.getString("menuId"))) {
            setTitles(R.string.brandsnewsdetail_title);

        } else {
            setTitles(R.string.marketingdetail_title);
        }
        // getInt returns 0 when the extra is absent, so the count is sent only when the caller
        // passes exactly 1.
        int statistics = data.getInt("statistics");

        titleTv = (TextView) findViewById(R.id.marketing_detail_title);
        authorTv = (TextView) findViewById(R.id.marketing_detail_author);
        dateTv = (TextView) findViewById(R.id.marketing_detail_date);
        loadingFailLinearLayout = (LinearLayout) findViewById(R.id.loading_fail);
        mainContentLinearLayout = (LinearLayout) findViewById(R.id.main_content);
        // Both panes stay hidden until a reply shows either the content or the retry pane.
        loadingFailLinearLayout.setVisibility(View.INVISIBLE);
        mainContentLinearLayout.setVisibility(View.INVISIBLE);
        newsId = data.getString("newsId");

        getMarketingDetail();
        if (statistics == 1) {// 发送点击统计
            clickStatistics(newsId);
        }
        webview = initWebView(com.tordalia.oxygen.R.id.weblayout);

    }

    /**
     * 点击统计
     *
     * @param uniqueId
     */
    public void clickStatistics(String uniqueId) {
        showProgressHUD("", "clickStatistics");
        // The type is fixed as "cmsInfoDetail" and the current user's id is attached. uiSuccess
        // ignores the parsed OFBaseBean.
        String params = PackagePostData.clickStatistics("cmsInfoDetail", uniqueId, MyApplication.getPref().userId);
        netPost("clickStatistics", params, OFBaseBean.class);

    }

    // 获得营销详细
    public void getMarketingDetail() {
        showProgressHUD("", "cmsInfo4zt");
        String userId = MyApplication.getPref().userId;
        // With no default car, an empty car id is sent.
        String carId = MyApplication.getDefaultCar() != null ? MyApplication.getDefaultCar().objId : "";
        String params = PackagePostData.cmsInfoDetail(newsId, userId, carId);
        netPost("cmsInfo4zt", params, ActivityInfoBean.class);
    }

    /**
     * Sends the signup for this item. It is used by both the confirm dialog and the "3" status
     * button, and its reply is handled in uiSuccess under the same tag.
     */
    public void getParticipateActivities() {
        String carId = MyApplication.getDefaultCar() != null ? MyApplication.getDefaultCar().objId : "";
        showProgressHUD("", "addVehicleBusinessHis");
        String params = PackagePostData.cmsApply4Activity(newsId, MyApplication.getPref().userId, carId);
        netPost("addVehicleBusinessHis", params, ActivityInfoBean.class);
    }

    /**
     * Any tag other than the two named here is treated as the detail reply and handed to
     * showCmsInfo4zt.
     */
    public void uiSuccess(OFNetMessage msg) {
        if ("clickStatistics".equals(msg.threadName)) {// 点击统计返回

        } else {
            ActivityInfoBean activityInfoBean = (ActivityInfoBean) msg.responsebean;
            if ("addVehicleBusinessHis".equals(msg.threadName)) {
                // The status is updated locally and the button is replaced by a label with no
                // listener, so the page does not have to be reloaded.
                preorderStatus = "1";
                mActionBar.setRightBtn(R.string.taken_part_in, null);
                Toast.makeText(this, getString(R.string.toastisparticipatein, title), Toast.LENGTH_LONG).show();
            } else {
                showCmsInfo4zt(activityInfoBean);
            }
        }

    }

    /**
     * Only menuId "2" gets a right button. The title parameter hides the field of the same name.
     */
    private void setMyRightBtn(final String title) {
        if ("2".equals(data.getString("menuId"))) {

            if ("0".equals(preorderStatus)) {// 活动预定状态//0,未报名
                mActionBar.setRightBtn(R.string.part_in, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final OFAlertDialog dialog = new OFAlertDialog(ActivityInfoDetailsActivity.this);
                        dialog.setTitles(R.string.notice);

                        // Long titles are cut for the dialog. A 20-character title shows its first
                        // 14 characters followed by "……", and a title of 15 characters or fewer is
                        // shown whole.
                        if (title.length() > 15) {
                            dialog.setMessage(getString(R.string.isorparticipatein, title.substring(0, 14) + "……"));
                        } else {
                            dialog.setMessage(getString(R.string.isorparticipatein, title));
                        }
                        dialog.setPositiveButton(R.string.participatein, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                getParticipateActivities();

                            }
                        });
                        dialog.setNegativeButton(R.string.notparticipatein, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });

            } else if ("2".equals(preorderStatus)) {
                // Status "2" shows a fixed label, and the action bar itself is made unfocusable,
                // disabled and unclickable.
                mActionBar.setRightBtn(R.string.sure_part_in, null);
                mActionBar.setFocusable(false);
                mActionBar.setEnabled(false);
                mActionBar.setClickable(false);
            } else if ("3".equals(preorderStatus)) {
                // Status "3" re-sends the same apply request straight away, without the confirm
                // dialog.
                mActionBar.setRightBtn(R.string.cancel_reservation, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getParticipateActivities();
                    }
                });
            } else {
                // Any other status, including "1" and null, ends up here.
                mActionBar.setRightBtn(R.string.already_application, null);
                mActionBar.setFocusable(false);
                mActionBar.setEnabled(false);
                mActionBar.setClickable(false);
            }
        }

    }

    /**
     * preorderStatus and title must be set before setMyRightBtn runs, because the button depends
     * on both. webview is dereferenced here, so initWebView must have run before a detail reply is
     * handled.
     */
    public void showCmsInfo4zt(ActivityInfoBean activityInfoBean) {
        mainContentLinearLayout.setVisibility(View.VISIBLE);
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat df2 = new SimpleDateFormat("MM-dd HH:mm");
        SimpleDateFormat df3 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            String author, date;
            title = activityInfoBean.detail.infoTitle;
            date = activityInfoBean.detail.publishTime;
            preorderStatus = activityInfoBean.detail.preorderStatus;
            setMyRightBtn(title);
            author = activityInfoBean.detail.carrierDepteName;
            ArrayList<ActivityInfoBean.InfoContent> array = activityInfoBean.detail.infoContent;
            titleTv.setText(title);
            authorTv.setText(author);
            // publishTime must match "yyyy-MM-dd HH:mm" and is shown with the time dropped. On a
            // ParseException the title, author and button are already set, but the page is never
            // loaded.
            calendar.setTime(df.parse(date));
            dateTv.setText(df3.format(calendar.getTime()));
            // The H5 language code is appended as a lang query parameter.
            webview.loadUrl(activityInfoBean.detail.infoUrl + "?lang=" + LanguageUtils.getLanguageForH5());

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public void uiError(OFNetMessage msg) {
        // A failed signup only toasts the server note and the page stays as it is. A failed
        // clickStatistics request is ignored; any other tag switches to the retry pane.
        if ("addVehicleBusinessHis".equals(msg.threadName)) {
            Toast.makeText(this, msg.responsebean.resultNote, Toast.LENGTH_SHORT).show();
        } else if (!"clickStatistics".equals(msg.threadName)) {
            mainContentLinearLayout.setVisibility(LinearLayout.INVISIBLE);
            loadingFailLinearLayout.setVisibility(LinearLayout.VISIBLE);
            // A new listener is set on each failure and replaces the previous one. Retry hides
            // only the failure pane; the detail reply shows the content again.
            Button reButton = (Button) findViewById(R.id.btn_loadcontacts);
            reButton.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingFailLinearLayout.setVisibility(LinearLayout.INVISIBLE);
                    getMarketingDetail();
                }
            });
        }
    }

    public void uiFailure(OFNetMessage msg) {
        // This mirrors uiError, but the signup toast shows msg.errors instead of the server note.
        if ("addVehicleBusinessHis".equals(msg.threadName)) {
            Toast.makeText(this, msg.errors, Toast.LENGTH_SHORT).show();
        } else if (!"clickStatistics".equals(msg.threadName)) {
            mainContentLinearLayout.setVisibility(LinearLayout.INVISIBLE);
            loadingFailLinearLayout.setVisibility(LinearLayout.VISIBLE);
            Button reButton = (Button) findViewById(R.id.btn_loadcontacts);
            reButton.setOnClickListener(new Button.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadingFailLinearLayout.setVisibility(LinearLayout.INVISIBLE);
                    getMarketingDetail();
                }
            });
        }
    }

    /**
     * When the page was opened with fromsplash true, back returns RESULT_OK to the caller before
     * finishing. Otherwise the default back handling applies.
     */
    public void onBackPressed() {
        boolean formsplash = getIntent().getBooleanExtra("fromsplash", false);
        if (formsplash) {
            setResult(RESULT_OK);
            finish();
        } else {
            super.onBackPressed();
        }
    }

}
