package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.base.BaseWebActivity;
import com.tordalia.app.utils.AndroidUtils;

/**
 * Web page of a service-market banner or item: extras "url" and "name" (the title); banners add
 * "detail" (the text shown when there is no link) and "type".
 */
public class MarketDetailWebActivity extends BaseWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_help_note);
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		String name = intent.getStringExtra("name");
		String detail = intent.getStringExtra("detail");
		setTitles(AndroidUtils.isStringEmpty(name) ? getString(R.string.detail_title) : name);
		WebView webview = initWebView(com.tordalia.oxygen.R.id.weblayout);
		if (!AndroidUtils.isStringEmpty(url)) {
			webview.loadUrl(url);
		} else if (!AndroidUtils.isStringEmpty(detail)) {
			webview.loadDataWithBaseURL(null, detail, "text/html", "utf-8", null);
		}
	}
}
