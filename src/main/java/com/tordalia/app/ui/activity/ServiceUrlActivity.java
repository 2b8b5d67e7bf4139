/*
 * Shows a web page given by the "url" and "name" extras in a ProgressWebView, with a language
 * parameter added to the URL. Every link opens inside the same view, and Back steps through
 * WebView history before leaving the page. Page scripts can call the @JavascriptInterface methods
 * under the name "cpsmobile" to open native screens for editing a vehicle, querying violations,
 * editing insurance, and listing or adding maintenance and repair records.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.ProgressWebView;
import com.tordalia.app.utils.LanguageUtils;

public class ServiceUrlActivity extends BaseActivtiy {

    private String url;
    private ProgressWebView webview;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_url);
        webview = (ProgressWebView) findViewById(R.id.web);
        WebSettings webSettings = webview.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in the same view and true is returned, so no link leaves
                // the app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling aborts the load whenever the certificate check fails.
                handler.cancel(); // 证书校验失败时取消加载
            }

        });
        
        webSettings.setJavaScriptEnabled(true); 
        webSettings.setSupportZoom(true);
        webview.requestFocusFromTouch();
        // Makes all @JavascriptInterface methods below callable from page scripts.
        webview.addJavascriptInterface(this, "cpsmobile");
        handlerIntent();
    }

    private void handlerIntent() {
        if (getIntent() != null) {
            name = getIntent().getStringExtra("name");
            url = getIntent().getStringExtra("url");
            if (url != null) {
                // A URL that already holds "?" gets "&lang=..." and any other gets "?lang=...",
                // for example "page?id=1" becomes "page?id=1&lang=..." and "page" becomes
                // "page?lang=...".
                if(url.contains("?")){
                    url=url+"&lang="+LanguageUtils.getLanguageForH5();
                }else{
                    url=url+"?lang="+LanguageUtils.getLanguageForH5();
                }
            }
            if (name != null) {
                setTitles(name);
            }
            // A null or empty URL loads nothing; only the title is set.
            if (url != null && !url.equals("")) {
                webview.loadUrl(url);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous page while WebView history allows; otherwise default handling
        // closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 打开编辑车辆基本信息界面，传入JS传递过来的车辆id。
     */
    @JavascriptInterface
    public void modVehicle(String vehicleId) {
        Intent intent = new Intent(this, MyVehcileBasicEdit.class);
        intent.putExtra("objId", vehicleId);
        startActivity(intent);
    }

    /**
     * 打开查询违章记录界面，传入JS传递过来的车辆id。
     */
    @JavascriptInterface
    public void queryViolation(String vehicleId) {
        Intent intent = new Intent(this, TrafficPeccancyActivity.class);
        intent.putExtra("vehicleId", vehicleId);
        // traffics_status 1 is passed together with the vehicle id.
        intent.putExtra("traffics_status", 1);
        startActivity(intent);
    }

    @JavascriptInterface
    public void vehicleInsuranceInfo(String vehicleId) {
        Intent intent = new Intent(this, MyVehicleInsurEdit.class);
        intent.putExtra("objId", vehicleId);
        startActivity(intent);
    }

    @JavascriptInterface
    public void queryAllMaintain(String vehicleId) {
        // The maintenance methods pass "2" and the repair methods pass "1" as "data"; vehicleId is
        // not put on the intent.
        Intent intent = new Intent(this, ServiceDetailActivity.class);
        intent.putExtra("data", "2");
        startActivity(intent);
    }

    @JavascriptInterface
    public void queryAllRepair(String vehicleId) {
        Intent intent = new Intent(this, ServiceDetailActivity.class);
        intent.putExtra("data", "1");
        startActivity(intent);
    }

    @JavascriptInterface
    public void AddMaintainInfo(String vehicleId) {
        // Opens the add screen in maintenance mode ("2"); AddRepairInfo below uses "1".
        Intent intent = new Intent(this, AddServiceActivity.class);
        intent.putExtra("data", "2");
        startActivity(intent);
    }

    @JavascriptInterface
    public void AddRepairInfo(String vehicleId) {
        Intent intent = new Intent(this, AddServiceActivity.class);
        intent.putExtra("data", "1");
        startActivity(intent);
    }

}
