package com.tordalia.app.ui.base;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.tordalia.app.ui.activity.ThreeShareActivity;

/**
 * Base of the screens that show a web page. initWebView(id) takes the view with that id (a WebView,
 * or a layout holding one with id webView and maybe a progressBar; a layout without one gets a new
 * WebView), turns on JavaScript and storage, shows the loading progress and routes the page
 * callbacks to the hooks below. Back goes back in the page history first. Pages can be shared
 * (ThreeShareActivity).
 */
public class BaseWebActivity extends ThreeShareActivity {

	/** Permission answers for web screens that ask through EasyPermissions; nothing more to do by default. */
	public void onPermissionsGranted(int requestCode, java.util.List<String> perms) {
	}

	public void onPermissionsDenied(int requestCode, java.util.List<String> perms) {
	}


	protected WebView		mWebView;
	protected ProgressBar	mProgressBar;

	@SuppressLint("SetJavaScriptEnabled")
	public WebView initWebView(int id) {
		View view = findViewById(id);
		WebView webView = null;
		if (view instanceof WebView) {
			webView = (WebView) view;
		} else if (view != null) {
			View inner = view.findViewById(com.tordalia.oxygen.R.id.webView);
			if (inner instanceof WebView) {
				webView = (WebView) inner;
			} else if (view instanceof ViewGroup) {
				webView = new WebView(this);
				((ViewGroup) view).addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			View progress = view.findViewById(com.tordalia.oxygen.R.id.progressBar);
			if (progress instanceof ProgressBar) {
				mProgressBar = (ProgressBar) progress;
			}
		}
		if (webView == null) {
			webView = new WebView(this);
			setContentView(webView);
		}
		mWebView = webView;

		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				UrlLoading(view, url);
				if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
					return false;
				}
				return OnShouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				OnPageStarted(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				OnPageFinished(view, url);
			}

			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);
				OnDoUpdateVisitedHistory(view, url, isReload);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (mProgressBar != null) {
					mProgressBar.setProgress(newProgress);
					mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				OnReceivedTitle(view, title);
			}
		});
		return webView;
	}

	/** A link that is not http(s): true when handled here, false to let the WebView try it. */
	public boolean OnShouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	/** Every link the page follows. */
	public void UrlLoading(WebView view, String url) {
	}

	public void OnPageStarted(WebView view, String url) {
	}

	public void OnPageFinished(WebView view, String url) {
	}

	public void OnReceivedTitle(WebView view, String title) {
	}

	public void OnDoUpdateVisitedHistory(WebView view, String url, boolean isReload) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			mWebView.stopLoading();
		}
		super.onDestroy();
	}
}
