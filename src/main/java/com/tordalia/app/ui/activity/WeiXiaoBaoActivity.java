/*
 * Hosts a web page in a progress-bar WebView and exposes this activity to the page's script as
 * "cpsmobile". Through it the page can open native screens: merchant lists for washing or
 * maintenance, rescue, the dialer and a fuel service. The IDs, names and service type those
 * screens need come from intent extras read in onCreate. The fuel entry checks for a trial account
 * and for phone verification, then posts a request for the service URL configuration. uiSuccess
 * reads the reply and opens either a single web page or a service list, and back presses walk the
 * page history before leaving.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.VehServiceUrlConfigBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.rescue.RescueMainActivity;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.base.CommonWebActivity;
import com.tordalia.app.ui.widget.ProgressWebView;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.LanguageUtils;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class WeiXiaoBaoActivity extends BaseActivtiy {

	private ProgressWebView webview;
	private String url, name;
	Intent intent;
	private String carId, carName, maintainId, maintainName;
	private String itemServiceType, itemServiceName;
	/**
	 * Chat settings built from the default shared preferences; only userName is read, to spot the
	 * trial account.
	 */
	ChatConfiguration mConfig;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wei_xiao_bao);
		mConfig = new ChatConfiguration(PreferenceManager.getDefaultSharedPreferences(this));
		carId = getIntent().getStringExtra("carId");
		carName = getIntent().getStringExtra("carName");
		maintainId = getIntent().getStringExtra("maintainId");
		maintainName = getIntent().getStringExtra("maintainName");
		itemServiceType = getIntent().getStringExtra("itemServiceType");
		itemServiceName = getIntent().getStringExtra("itemServiceName");
		url = getIntent().getStringExtra("url");
		name = getIntent().getStringExtra("name");
		setTitles(name);

		webview = (ProgressWebView) findViewById(R.id.web);
		WebSettings webSettings = webview.getSettings();
		webview.setWebViewClient(new WebViewClient() {

			// Each link loads in this same WebView instead of being handed to another app;
			// returning true stops the default handling.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			// Cancelling stops the page load whenever certificate checking fails.
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			};

		});
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		// Cache cap of 1024 * 1024 * 8 = 8,388,608 bytes.
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);

		// Each @JavascriptInterface method below becomes callable from page script as
		// cpsmobile.name(); methods without the annotation are not exposed.
		webview.addJavascriptInterface(this, "cpsmobile");

		// With no url extra the WebView stays empty. Otherwise the language code is appended as a
		// "?lang=" query parameter.
		if (url != null) {
			webview.loadUrl(url + "?lang=" + LanguageUtils.getLanguageForH5());
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history while it has entries; only when it has none does the
		// base key handling run.
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * 洗车
	 */
	@JavascriptInterface
	public void washVechile() {
		// Washing and maintenance open the same merchant list screen and differ only in which id
		// and name extras they pass.
		Intent intent = new Intent(this, MerchantListActivity.class);
		intent.putExtra("id", carId);
		intent.putExtra("name", carName);
		startActivity(intent);
	}

	/**
	 * 维修小区保养
	 */
	@JavascriptInterface
	public void maintain() {
		Intent intent = new Intent(this, MerchantListActivity.class);
		intent.putExtra("id", maintainId);
		intent.putExtra("name", maintainName);
		startActivity(intent);
	}

	/**
	 * 道路救援
	 */
	@JavascriptInterface
	public void rescue() {
		Intent intent = new Intent(this, RescueMainActivity.class);
		startActivity(intent);
	}

	/**
	 * 车险事故报案
	 */
	@JavascriptInterface
	public void callInsurance(String phoneNum) {
		// The number comes straight from the page script.
		AndroidUtils.startDial(this, phoneNum);
	}

	/**
	 * 加油
	 */

	@JavascriptInterface
	public void addoil() {
		// The page calls this on the bridge's thread; the dialog, toast and HUD below are made on
		// the UI thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					addoil();
				}
			});
			return;
		}
		// Nothing happens when no service type was passed, since the value is later parsed as the
		// request category.
		if (!TextUtils.isEmpty(itemServiceType)) {
			// A "demo" user name, in any letter case, gets a toast instead of the service.
			if ("demo".equalsIgnoreCase(mConfig.userName)) {
				Toast.makeText(this, getString(R.string.account_is_trial), Toast.LENGTH_SHORT).show();
			} else {
				// A pass value of 0 shows a dialog whose positive button opens the phone
				// verification screen; cancel only dismisses it.
				if (MyApplication.getPref().pass == 0) {
					final OFAlertDialog dialog = new OFAlertDialog(this);
					dialog.setTitles(R.string.notice);
					dialog.setMessage(getString(R.string.confirm_phone_number));
					dialog.setPositiveButton(R.string.go_to, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(new Intent(WeiXiaoBaoActivity.this, MobileApproveActivity.class));
						}
					});
					dialog.setNegativeButton(com.tordalia.vhr.R.string.cancel, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
					if (!dialog.isShowing()) {
						dialog.show();
					}
				} else {
					MobclickAgent.onEvent(this, "eventid_shakenavi", "eventid_fuel");
					String provinceId = MyApplication.getPref().provinceId;
					// Fires an analytics event and then requests page 1 of the configuration.
					// parseInt throws NumberFormatException if the service type is not a whole
					// number.
					getVehServiceUrlConfig(provinceId, Integer.parseInt(itemServiceType), 1);
				}
			}
		}
	}

	/**
	 * Builds the request body and posts it under the tag "getVehServiceUrlConfig"; uiSuccess
	 * matches the reply by that same tag.
	 */
	public void getVehServiceUrlConfig(String provinceId, int category, int page) {
		showProgressHUD("getVehServiceUrlConfig");
		String json = PackagePostData.getVehServiceUrlConfig(category, provinceId, page);
		showProgressHUD("getVehServiceUrlConfig");
		netPost("getVehServiceUrlConfig", json, VehServiceUrlConfigBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage responsebean) {
		super.uiSuccess(responsebean);
		if ("getVehServiceUrlConfig".equals(responsebean.threadName)) {
			VehServiceUrlConfigBean bean = (VehServiceUrlConfigBean) responsebean.responsebean;
			String multiType = bean.detail.multiType;
			List<VehServiceUrlConfigBean.VehServiceUrlConfigInfo> dataList = bean.detail.dataList;
			if (dataList != null) {
				// A multiType of "1" opens the first item's url in a web page titled with the
				// service name. Any other value, including null, opens the service list for the
				// category instead.
				if ("1".equals(multiType)) {
					String url = dataList.get(0).url;
					Intent intent = new Intent(WeiXiaoBaoActivity.this, CommonWebActivity.class);
					intent.putExtra("title", itemServiceName);
					intent.putExtra("url", url);
					startActivity(intent);
				} else {
					Intent intent = new Intent(WeiXiaoBaoActivity.this, NewServiceListActivity.class);
					intent.putExtra("category", Integer.parseInt(itemServiceType));
					intent.putExtra("titleName", itemServiceName);
					startActivity(intent);
				}
			}
		}
	}
}
