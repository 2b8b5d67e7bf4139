/*
 * Hosts a driving-habit web page for the default car and lets that page open native screens. The
 * page URL is the stored "domain_Url" preference plus a fixed path and the default car's objId.
 * Links on the same host stay in the WebView and other links go to an outside app. The
 * @JavascriptInterface methods are exposed to the page as "cpsmobile". The page reloads when a
 * screen started with request code 1000 returns, or once when MyApplication.isRefresh is 1 on
 * resume.
 */
package com.tordalia.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.pref.InitPrefenrence;
import com.tordalia.app.ui.activity.ubi.BindDeviceActivity;
import com.tordalia.app.ui.activity.ubi.UbiCarHistoryActivity;
import com.tordalia.app.ui.activity.ubi.UbiChartActivity;
import com.tordalia.app.ui.widget.ProgressWebView;
import com.tordalia.app.utils.AndroidUtils;

public class CarHabitActivity extends ThreeShareActivity {

	private ProgressWebView webview;
	String url;
	Intent intent;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_car_habit);
		setTitles(R.string.day_drive);
		
		SharedPreferences sharef = InitPrefenrence.getSharedPreferences(this);
		// name is final because the WebViewClient below compares the host of every clicked link
		// against it.
		final String name = sharef.getString("domain_Url", "");
		
		// Needs a default car, whose objId picks the car the page shows.
		url = name+"/vsp/app/module/view/ubi-index-new.html?objId="+MyApplication.getDefaultCar().objId;
		webview = (ProgressWebView) findViewById(R.id.web);
		final WebSettings webSettings = webview.getSettings();
		webview.setWebViewClient(new WebViewClient() {

			/**
			 * 点击网页里面本域名的链接还是在当前的webview里跳转，不跳到浏览器那边，其他链接交给浏览器打开
			 */
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isSameHost(name, url)) {
					view.loadUrl(url);
				} else {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						// 没有可以打开该链接的应用
					}
				}
				// Returning true in both branches means the WebView never follows the link on its
				// own; same-host links are loaded explicitly through loadUrl.
				return true;
			}

			/**
			 * SSL证书错误时取消加载
			 */
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}
		});
		
		webSettings.setJavaScriptEnabled(true);

		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);

		//启用DOM存储功能,例如localstorage
		webSettings.setDomStorageEnabled(true);

		/**
		 * 启用应用缓存 设置缓存大小8MB
		 */
		webSettings.setAppCacheEnabled(true);
		webSettings.setAppCacheMaxSize(8*1024*1024);

		/**
		 *  默认的缓存使用模式 LOAD_DEFAULT
		 */
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		/**
		 * 允许javascript通过window.open自动打开新窗口
		 */
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		/**
		 * 启用数据库
		 */
		webSettings.setDatabaseEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		/*
		 * 为js调用原生的方法添加接口
		 * js那边通过cpsmobile.xxxmethod调用,方法需添加注解@JavascriptInterface
		 * */
		webview.addJavascriptInterface(this, "cpsmobile");
		if(url!=null)
			webview.loadUrl(url);
	}
	
	/**
	 * Matches only http or https targets whose host equals the base's host, ignoring case; port
	 * and path are not compared. For example, a base with host X and a target with scheme HTTP and
	 * host x match, while a tel: link returns false and is handed to another app.
	 */
	private static boolean isSameHost(String base, String target) {
		if (base == null || target == null) {
			return false;
		}
		Uri baseUri = Uri.parse(base);
		Uri targetUri = Uri.parse(target);
		String scheme = targetUri.getScheme();
		if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
			return false;
		}
		String host = baseUri.getHost();
		return host != null && host.equalsIgnoreCase(targetUri.getHost());
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView's history and only leaves the activity when there
        // is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
	
	/**
	 * 跳转到 行车状态界面
	 * @param vehicleId
	 */
	@JavascriptInterface
	public void driveInfo(String vehicleId){
		Intent intent = new Intent(this, UbiChartActivity.class);
		intent.putExtra("objId", vehicleId);
		startActivity(intent);
	}
	@JavascriptInterface
	public void ubiDriveInfo(String vehicleId,String time){
		Intent intent = new Intent(this, UbiCarHistoryActivity.class);
		intent.putExtra("objId", vehicleId);
		intent.putExtra("time", time);
		startActivity(intent);
	}
	/**
	 * 续保
	 * @param vehicleId
	 */
	@JavascriptInterface
	public void reInsurance(String vehicleId){
		Intent intent = new Intent(this, RenewalCalculationActivity.class);
		intent.putExtra("objId", vehicleId);
		startActivity(intent);
	}
	
	/**
	 * 绑定设备
	 * @param vehicleId
	 */
	@JavascriptInterface
	public void bindDevice(String vehicleId){
		Intent intent = new Intent(this, BindDeviceActivity.class);
		intent.putExtra("objId", vehicleId);
		// Request code 1000 makes onActivityResult reload the page when the bind screen returns
		// successfully.
		startActivityForResult(intent, 1000);
	}
	/**
	 * 完善资料
	 * @param vehicleId
	 */
	@JavascriptInterface
	public void ubiComplete(String vehicleId){
		Intent intent = new Intent(this, MyVehcileBasicEdit.class);
		intent.putExtra("objId",vehicleId);
		startActivity(intent);
	}
	//出险
	@JavascriptInterface
	public void ubiAccient(String vehicleId){
		Intent intent=new Intent();
		// Opens the message list with msgType "7".
		intent.putExtra("msgType", "7");
		intent.setClass(this, MessageListActivity.class);
		startActivity(intent);
	}
	//添加投保信息
	@JavascriptInterface
	public void ubiAddPolicy(String vehicleId){
		Intent intent = new Intent(this,MyVehicleInsurEdit.class);
		intent.putExtra("objId", vehicleId);
		// Uses the same request code 1000 as bindDevice, so a successful return reloads the page.
		startActivityForResult(intent, 1000);
	}
	// 添加车辆
	@JavascriptInterface
	public void addVehicle(){
		Intent intent=new Intent();
		intent.setClass(this, CarAddActivity.class);
		startActivity(intent);
	}
	//呼叫热线电话
	@JavascriptInterface
	public void callInsurance(long phone){
		// The page passes the number as a long, and it is dialled as its decimal string.
		AndroidUtils.startDial(this, String.valueOf(phone));
	}
	//关闭当前页面
	@JavascriptInterface
	public void returnHome(){
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Counts either RESULT_OK or the custom result 1000 as success from the screens started
		// with request code 1000.
		if (requestCode == 1000 && (resultCode == RESULT_OK || resultCode == 1000)) {
			if(url!=null)
				webview.loadUrl(url);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isRefresh is a one-shot flag in MyApplication. It is reset before the reload, so each
		// request to refresh loads the page once.
		if(MyApplication.isRefresh==1){
			MyApplication.isRefresh = 0;
			if(url!=null)
				webview.loadUrl(url);
		}
		
	}
	
}
