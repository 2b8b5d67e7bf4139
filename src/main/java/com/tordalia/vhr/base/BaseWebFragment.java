package com.tordalia.vhr.base;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Base of the archive's pages that show a web page.
 */
public class BaseWebFragment extends BaseFragment {

	protected WebView mWebView;

	/**
	 * The web view at id inside the page's view: the view itself when it is a WebView, else a new
	 * WebView put into it. JavaScript and DOM storage are on.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public WebView initWebView(View root, int id) {
		View view = root.findViewById(id);
		WebView webView;
		if (view instanceof WebView) {
			webView = (WebView) view;
		} else {
			webView = new WebView(getActivity());
			if (view instanceof ViewGroup) {
				((ViewGroup) view).addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		}
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webView.setWebChromeClient(new WebChromeClient());
		mWebView = webView;
		return webView;
	}

	@Override
	public void onDestroy() {
		if (mWebView != null) {
			mWebView.stopLoading();
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}
}
