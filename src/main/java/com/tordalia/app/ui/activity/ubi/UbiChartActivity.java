/*
 * Shows a web page with the driving score for the "objId" car, built from the "domain_Url"
 * preference. Page script can call upDriveScore through the "cpsmobile" bridge to open
 * ImporveDriverLevelActivity for a vehicle id. Link navigation stays inside the WebView, and a
 * certificate error cancels the load.
 */
package com.tordalia.app.ui.activity.ubi;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.ProgressWebView;

@SuppressLint("JavascriptInterface")
public class UbiChartActivity extends BaseActivtiy {
	private ProgressWebView webView;
	private String objId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ubi_chart);
		setTitles(getString(R.string.ubi_driving_index));
		webView = (ProgressWebView) findViewById(com.tordalia.vhr.R.id.webview);
		objId = getIntent().getStringExtra("objId");
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		// 自适应屏幕
		webSettings.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the url in the same view and returning true keeps every link inside this
				// WebView instead of handing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// 证书校验失败时取消加载
				handler.cancel();
			}
		});

		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setAppCacheMaxSize(8 * 1024 * 1024); // 缓存文件最大值为8MB
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// Lets page script open windows without a user gesture.
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true); // support zoom
		// Page script sees this activity's @JavascriptInterface methods as the "cpsmobile" object;
		// on API 17 and above, only annotated methods are reachable.
		webView.addJavascriptInterface(this, "cpsmobile");
		
		SharedPreferences sharef = InitPrefenrence.getSharedPreferences(this);
		// The page is loaded for the car the caller names in the "objId" extra.
		String url = sharef.getString("domain_Url", "")+"/vsp/app/module/view/drivescore.html?objId="+objId;
		webView.loadUrl(url);
	}

	/**
	 * Called by page script on the WebView's JavaScript thread, not the UI thread. It only starts
	 * ImporveDriverLevelActivity, passing the page's id as "objId".
	 */
	@JavascriptInterface
	public void upDriveScore(String vehicleId) {
		Intent intent = new Intent(this, ImporveDriverLevelActivity.class);
		intent.putExtra("objId", vehicleId);
		startActivity(intent);
	}

}
