/*
 * Hosts a shop web page in a WebView and decides how each navigation is handled. Payment callback
 * URLs send the view back to the order page. http(s) links that the Alipay SDK recognizes as H5
 * payments are paid natively on a background thread. weixin links and other schemes are handed to
 * external apps. The start URL comes either from the "url" extra, with a token added after
 * appGetLecshopToken, or from queryActiveMerchantUrlLecshop, which also sets mainurl. The fields
 * mainurl, needClearHistory and isweixinpay are shared by the client callbacks, uiSuccess and
 * onResume, so that after a payment the order page reloads with its back history cleared.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.LecshopTokenBean;
import com.tordalia.app.bean.QueryActiveMerchantUrlLecshopBean;
import com.tordalia.app.net.NetNameID;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.base.BaseWebActivity;
import com.tordalia.app.utils.easypermissions.EasyPermissions;
import com.tordalia.network.OFNetMessage;

public class ServiceMarketWebActivity extends BaseWebActivity implements EasyPermissions.PermissionCallbacks {

    // 支付完成后的回调链接，命中时回到订单页
    private static final String PAY_CALLBACK = "xfinder4personal://source=payCallBack";
    /**
     * Built from base_url when the instance is created; shouldOverrideUrlLoading needs an exact
     * string match, so the same URL with anything appended is not treated as a callback.
     */
    private final String WECHAT_PAY_CALLBACK = MyApplication.base_url + "/mobile/WeChatCallback.html";

    WebView webView;
    /**
     * Stays empty unless queryActiveMerchantUrlLecshop succeeds, so on the "url" extra path every
     * reload of the order page after payment is skipped.
     */
    String mainurl = "";//我的订单页链接
    /**
     * Set just before mainurl is loaded; doUpdateVisitedHistory uses it once, so Back cannot
     * return into the payment pages.
     */
    boolean needClearHistory = false;
    /**
     * Holds the merchant entry URL from the server response.
     */
    String firsturl = "";
    /**
     * Set when a weixin link is handed to another app, so that onResume can reload the order page
     * when the user comes back.
     */
    boolean isweixinpay = false;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.layout_for_service_market_web);
        setTitles(R.string.travel_car_item);
        webView = initWebView(com.tordalia.oxygen.R.id.weblayout);
        // Exposes this activity's @JavascriptInterface methods, here navToAppLoginPage, to page
        // scripts under the name "tordalia".
        webView.addJavascriptInterface(this, "tordalia");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the URL itself; only http(s) links
                // that carry no payment order set false and load normally.
                boolean ret = true;
                if (url.equals(PAY_CALLBACK) || url.equals(WECHAT_PAY_CALLBACK)) {
                    if (!TextUtils.isEmpty(mainurl)) {
                        view.loadUrl(mainurl);
                    }
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    final PayTask task = new PayTask(ServiceMarketWebActivity.this);
                    // Returns order info for an H5 payment URL and empty otherwise, and this alone
                    // decides whether an http(s) link is intercepted.
                    final String orderInfo = task.fetchOrderInfoFromH5PayUrl(url);
                    if (!TextUtils.isEmpty(orderInfo)) {
                        System.out.println("paytask:::::" + url);
                        // h5Pay blocks until the payment ends, so it runs off the main thread, and
                        // every WebView call after it goes back through runOnUiThread.
                        Thread th = new Thread(new Runnable() {

                            @Override
                            public void run() {
                                System.out.println("payTask:::" + orderInfo);
                                H5PayResultModel result = task.h5Pay(orderInfo, true);
                                if (!TextUtils.isEmpty(result.getReturnUrl())) {
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            // 有支付返回链接时加载该页面
                                            view.loadUrl(result.getReturnUrl());
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            if (!TextUtils.isEmpty(mainurl)) {
                                                // The flag is set before the load so the history
                                                // update from this load clears the pages that led to
                                                // the payment.
                                                needClearHistory = true;
                                                // 没有返回链接时重新加载订单页
                                                view.loadUrl(mainurl);
                                            }
                                        }
                                    });

                                }
                            }
                        });
                        th.start();

                    } else {
                        ret = false;
                    }
                } else if (url.startsWith("weixin")) {
                    // Set before startActivity so onResume reloads the order page; reset in the
                    // catch because no app took the intent.
                    isweixinpay = true;
                    try {
                        // startActivity throws when no installed app handles the weixin scheme,
                        // which leads to the toast below.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        isweixinpay = false;
                        Toast.makeText(ServiceMarketWebActivity.this, "未安装微信，无法完成支付", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any other scheme is offered to the system; a failure is ignored and ret
                    // stays true, so the WebView never tries to load it.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {

                    }
                }
                return ret;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load whenever the certificate check fails, instead of
                // going on.
                handler.cancel(); // 证书校验失败时取消加载
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // The flag is cleared first, so only the first history update after a flagged
                // reload wipes the back stack.
                if (needClearHistory) {
                    needClearHistory = false;
                    view.clearHistory();
                }
            }

        });

        webView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // While the WebView has focus, the Back key-down closes the page and is consumed,
                // without stepping back through WebView history.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {// 返回键直接关闭页面
                    finish();
                    return true;
                }
                return false;
            }
        });
        // A missing or empty extra means the merchant URL must be fetched; otherwise only a token
        // is fetched for the given URL.
        mUrl = getIntent().getStringExtra("url");
        //如果没有链接则从服务器读取链接
        if (TextUtils.isEmpty(mUrl)) {
            queryActiveMerchantUrlLecshop();
        } else {
            appGetLecshopToken();
        }

    }

    private String mUrl;
    private String mNextPage;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs when the user returns from WeChat; it needs mainurl, so it does nothing on the
        // "url" extra path.
        if (isweixinpay && !TextUtils.isEmpty(mainurl)) {
            needClearHistory = true;
            webView.loadUrl(mainurl);
            isweixinpay = false;
        }
    }

    /**
     * The reply comes to uiSuccess under the same NetNameID, which then loads the returned page.
     */
    private void queryActiveMerchantUrlLecshop() {
        String userId = MyApplication.getPref().userId;
        String params = PackagePostData.queryActiveMerchantUrlLecshop(userId);
        showProgressHUD("", NetNameID.queryActiveMerchantUrlLecshop);
        netPost(NetNameID.queryActiveMerchantUrlLecshop, params, QueryActiveMerchantUrlLecshopBean.class);
    }

    private void appGetLecshopToken() {
        String params = PackagePostData.appGetLecshopToken();
        showProgressHUD("", NetNameID.appGetLecshopToken);
        netPost(NetNameID.appGetLecshopToken, params, LecshopTokenBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        if (NetNameID.queryActiveMerchantUrlLecshop.equals(msg.threadName)) {
            QueryActiveMerchantUrlLecshopBean bean = (QueryActiveMerchantUrlLecshopBean) msg.responsebean;
            // Only activeMerchantUrl is checked; mainUrl gets the order path added directly, so it
            // must end with a slash.
            if (bean.detail.activeMerchantUrl != null) {
                mainurl = bean.detail.mainUrl + "customer/myorder.html";
                firsturl = bean.detail.activeMerchantUrl;
                webView.loadUrl(bean.detail.activeMerchantUrl);
            }
        } else if (NetNameID.appGetLecshopToken.equals(msg.threadName)) {
            LecshopTokenBean bean = (LecshopTokenBean) msg.responsebean;
            if (!TextUtils.isEmpty(bean.detail.lecshopToken)) {
                // The token is joined with "&", so mUrl must already carry a query string.
                String Url = mUrl + "&token=" + bean.detail.lecshopToken;
                webView.loadUrl(Url);
            } else {
                // With no token, the URL from the extra loads unchanged.
                webView.loadUrl(mUrl);
            }
        }
    }

    @Override
    public void uiError(OFNetMessage msg) {
        super.uiError(msg);
    }

    @JavascriptInterface
    public void navToAppLoginPage(String currentPage) {
        mNextPage = currentPage;
        SharedPreferences sharef = UserPrefenrence.getSharedPreferences(this);
        SharedPreferences.Editor editor = sharef.edit();
        // Saves the current shop URL under "shopurl" in user preferences; commit writes it before
        // the login screen opens.
        editor.putString("shopurl", mUrl);
        editor.commit();
        Intent intent = new Intent(this, NewLoginActivity.class);
        intent.putExtra("no_login", "1");
        intent.putExtra("isBack", true);
        intent.putExtra("isfromshop", true);
        // Login opens with request code 100.
        startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * 返回键执行
     */
    @Override
    public void onBackPressed() {
        // WebView history is used first; Back leaves the page only when there is nothing to go
        // back to.
        if (webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
        } else {
            // When opened with "fromsplash", RESULT_OK is returned to the caller before the page
            // closes.
            if (getIntent().getBooleanExtra("fromsplash", false)) {
                setResult(RESULT_OK);
                finish();
            } else {
                super.onBackPressed();
            }
        }

    }
}
