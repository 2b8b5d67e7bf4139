/*
 * Picks one web page for the WebView from the requested_page_key extra and sets a matching title.
 * Key "1" opens a fixed FAQ page and key "2" a page under MyApplication.base_url, both with the H5
 * language appended; any other or missing key opens the service-item page.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.base.BaseWebActivity;
import com.tordalia.app.utils.LanguageUtils;

/**
 * Target: 处理有关功能的H5操作 <br>
 * 1、一键救援的服务条款和服务项目的展示
 */
public class HelpServiceActivity extends BaseWebActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_help_note);
		WebView webview = this.initWebView(com.tordalia.oxygen.R.id.weblayout);
		if (getIntent().getStringExtra("requested_page_key") != null && getIntent().getStringExtra("requested_page_key").equals("1")) {
			webview.loadUrl("http://www.vendor.example/faq.html?lang="+LanguageUtils.getLanguageForH5());
			setTitles(R.string.title_helpserviceactivity);
		}else if(getIntent().getStringExtra("requested_page_key") != null && getIntent().getStringExtra("requested_page_key").equals("2")){
			webview.loadUrl(MyApplication.base_url+"/didi.html?lang="+LanguageUtils.getLanguageForH5());
			setTitles(getString(R.string.rescue_didi_tip));
		}
		else {
			// For "en" the service-item page has a fixed name and no lang parameter; other
			// languages use the page name stored in the init preferences plus the lang parameter.
			if (LanguageUtils.getLanguageForH5().equals("en")) {
				webview.loadUrl(MyApplication.base_url+"/vmaster_international_serviceitem.html");
			}else {
				webview.loadUrl(MyApplication.base_url+"/"+MyApplication.getInitPref().serviceItemHtml+"?lang="+LanguageUtils.getLanguageForH5());
			}
			setTitles(getString(R.string.service_tip));
		}
	}

}
