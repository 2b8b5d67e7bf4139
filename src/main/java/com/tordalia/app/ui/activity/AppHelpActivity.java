/*
 * Shows help content in a WebView with JavaScript enabled. The REQUESTED_PAGE_KEY extra picks the
 * source: "0" loads a remote FAQ page tagged with the H5 language code. Any other value, an absent
 * one included, loads the bundled vehicle-description page from app assets, in Chinese when the
 * language is "zh" and in English otherwise.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.LanguageUtils;

public class AppHelpActivity extends BaseActivtiy {
	public final static String REQUESTED_PAGE_KEY = "requested_page_key";
	public final static String ADDVEHICLEDESCRIPTION_PAGE = "addVehicleDescription.html";
	public final static String ADDVEHICLEDESCRIPTION_PAGE_EN = "addVehicleDescription_en.html";
	public final static String HELP_PAGE = "help.html";
	private final static String BASE_URL = "file:///android_asset/";
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		setTitles(R.string.help);
		mActionBar.hideCar();
		webView = (WebView) this.findViewById(R.id.help_contents);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true); // 缩小
		// Together with the wide viewport, lays the page out zoomed out to fit the screen width.
		webView.getSettings().setLoadWithOverviewMode(true);
		Intent intent = getIntent();
		String page = intent.getStringExtra(REQUESTED_PAGE_KEY);
		if("0".equals(page)){
			webView.loadUrl("http://help.example/faq.html?lang="+LanguageUtils.getLanguageForH5());
		}else{
			if ("zh".equals(LanguageUtils.getLanguage()))
				webView.loadUrl(BASE_URL + ADDVEHICLEDESCRIPTION_PAGE);
			else
				webView.loadUrl(BASE_URL + ADDVEHICLEDESCRIPTION_PAGE_EN);
		}
	}
}
