/*
 * Shows the page named by the "url" extra in a WebView and sends every URL the page tries to open
 * to an outside app through an ACTION_VIEW intent. It also notes whether that URL used the weixin
 * or alipays scheme. When the activity resumes after such a hand-off, it reloads either the
 * captured order page or the redirect URL. It then clears the back history on the next history
 * update.
 */
package com.tordalia.app.ui.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.utils.AndroidUtils;

public class CommonWebActivity extends BaseWebActivity {

	WebView webView;
	/**
	 * Set when a weixin-scheme URL is handed off; onResume reads it and resets it, but only once
	 * an order page has been captured.
	 */
	boolean isweixinpay = false;
	boolean isalipays = false;
	/**
	 * Raised just before a reload in onResume, so that the next history update drops the pages
	 * visited before the payment hand-off.
	 */
	boolean needClearHistory = false;
	String redirectUrl = "";
	String orderUrl = "";// 在webview中有订单信息跳转地址

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_help_note);
		getWindow().setBackgroundDrawableResource(com.tordalia.roadlens.R.color.white);
		Intent i = getIntent();
		String url = i.getStringExtra("url");
		String title = i.getStringExtra("title");
		// A missing extra becomes an empty string, which turns off both order capture and the
		// alipays reload.
		redirectUrl = i.getStringExtra("redirectUrl") == null ? "" : i
				.getStringExtra("redirectUrl");
		if (AndroidUtils.isStringEmpty(title)) {
			title = getString(R.string.detail_title);
		}
		setTitles(title);
		webView = initWebView(com.tordalia.oxygen.R.id.weblayout);
		if (!AndroidUtils.isStringEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	public boolean OnShouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("weixin")) {
			isweixinpay = true;
		}
		if (url.startsWith("alipays")) {
			isalipays = true;
		}
		// The WebView never loads any overridden URL itself, because true is always returned; if
		// no activity can start, the exception is swallowed.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(intent);
		} catch (Exception e) {
		}
		return true;
	}

	@Override
	public void UrlLoading(WebView view, String url) {
		super.UrlLoading(view, url);
		// This is a prefix match: with redirectUrl "A", a loaded URL "A?id=5" is stored as
		// orderUrl.
		if (!TextUtils.isEmpty(redirectUrl) && url.startsWith(redirectUrl)) {
			orderUrl = url;
		}
	}

	@Override
	public void OnDoUpdateVisitedHistory(WebView view, String url,
			boolean isReload) {
		if (needClearHistory) {
			needClearHistory = false;
			view.clearHistory();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (isweixinpay && !TextUtils.isEmpty(orderUrl)) {
			// 从微信返回后重新加载订单页，并在下次历史记录更新时清除浏览记录
			needClearHistory = true;
			webView.loadUrl(orderUrl);
			isweixinpay = false;
		}
		if (isalipays) {
			// While redirectUrl is empty, the flag stays set.
			if(!TextUtils.isEmpty(redirectUrl)){
				needClearHistory = true;
				webView.loadUrl(redirectUrl);
				isalipays = false;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.destroy();
	}

	@Override
	public void onBackPressed() {
		boolean fromSplash = getIntent().getBooleanExtra("fromsplash", false);
		// When launched from the splash screen, back returns RESULT_OK and finishes instead of
		// using the inherited back handling.
		if (fromSplash) {
			setResult(RESULT_OK);
			finish();
		}else {
			super.onBackPressed();
		}
	}
}
