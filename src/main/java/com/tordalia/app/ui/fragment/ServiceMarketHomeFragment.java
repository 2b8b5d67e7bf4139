/*
 * Shows the service market web page inside a fragment. onCreateView sizes a status-bar spacer and
 * sets up the WebView: wide viewport, JavaScript, zoom, in-view navigation, cancel on certificate
 * errors. It also exposes this fragment to page scripts as "tordalia". Once the host activity
 * exists, onActivityCreated posts a request for the banner URL, and uiSuccess loads that URL with
 * the stored credentials appended. The webview field is assigned in onCreateView, so the network
 * reply has to arrive after the view exists.
 */
package com.tordalia.app.ui.fragment;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.MarketBannerUrl;
import com.tordalia.app.net.NetNameID;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.GoodsDetailActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.widget.ProgressWebView;
import com.tordalia.app.utils.StatusBarUtil;
import com.tordalia.network.OFNetMessage;

public class ServiceMarketHomeFragment extends BaseFragment {

	/**
	 * Assigned in onCreateView and read by uiSuccess, which loads the banner page into it.
	 */
	public WebView webview;
	private OnBackPressedListener onBackPressedListener;

	public void setOnBackPressedListener(OnBackPressedListener onBackPressedListener) {
		this.onBackPressedListener = onBackPressedListener;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_for_service_market_home_page, container, false);
		
		// The back button closes the whole host activity; it does not step back through the web
		// page history.
		ImageButton actionbar_left_btn = (ImageButton) view.findViewById(com.tordalia.vhr.R.id.actionbar_left_btn);
		actionbar_left_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		// Setting the spacer's height to the status bar height makes the page content start below
		// the status bar area.
		View viewBar = view.findViewById(R.id.view_bar);
		ViewGroup.LayoutParams para = viewBar.getLayoutParams();
		para.height = StatusBarUtil.getStatusBarHeight(getActivity());
		viewBar.setLayoutParams(para);
		// The cast requires the layout's R.id.web view to be a ProgressWebView; any other type
		// throws ClassCastException here.
		webview = (ProgressWebView) view.findViewById(R.id.web);

		WebSettings webSettings = webview.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel(); // 证书无效时不加载页面
			}
		});
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);

		// Page scripts can call this fragment's @JavascriptInterface methods, here redirectGood,
		// through the global object "tordalia".
		webview.addJavascriptInterface(this, "tordalia");

		return view;
	}

	/**
	 * Callback type stored by setOnBackPressedListener.
	 */
	public interface OnBackPressedListener {
		void onBackPressed();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getBannerUr();
	}

	@JavascriptInterface
	public void redirectGood( String id) {
		Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
		intent.putExtra("id", id);
		startActivity(intent);
	}

	private void getBannerUr() {

		String params = PackagePostData.getMarketBannerUr();
		// NetNameID.marketurl is the thread name that uiSuccess matches to recognise this reply
		// and cast it to MarketBannerUrl.
		netPost(NetNameID.marketurl, params, MarketBannerUrl.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg){
		super.uiSuccess(msg);

		// Replies for any other request name are ignored here.
		if (NetNameID.marketurl.equals(msg.threadName)){
			MarketBannerUrl bean = (MarketBannerUrl) msg.responsebean;
			// The username and password from the app preferences are added as "uname" and "pwd"
			// query parameters by plain string concatenation.
			webview.loadUrl( bean.detail.bannerUrl + "?uname="+ MyApplication.getPref().username + "&pwd=" + MyApplication.getPref().password);
		}
	}

}
