/*
 * Shows load progress on a bar that the view adds as its own child. init adds the bar and installs
 * a wrapping chrome client. setWebChromeClient wraps every client it is given, so the wrapper
 * always receives onProgressChanged first, feeds showProgress, and then forwards the call.
 * onScrollChanged keeps the bar at the visible top.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar across its top while a page loads. A chrome client set on it
 * still gets the progress, title, file chooser, script alert, console and full-screen calls.
 */
public class ProgressWebView extends WebView {

	private ProgressBar	mProgressBar;

	public ProgressWebView(Context context) {
		super(context);
		init(context);
	}

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// 3 dp in pixels, for example 6 px at density 2.
		int height = (int) (3 * context.getResources().getDisplayMetrics().density);
		// WebView's absolute layout params, placing the bar at x = 0, y = 0 at full width.
		mProgressBar.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
		mProgressBar.setMax(100);
		addView(mProgressBar);
		// Installs the wrapper straight away, so the bar moves even if no caller ever sets a
		// client.
		setWebChromeClient(new WebChromeClient());
	}

	@Override
	public void setWebChromeClient(final WebChromeClient client) {
		// Each call replaces the previous wrapper. Passing null leaves a wrapper that only drives
		// the bar.
		super.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				showProgress(newProgress);
				if (client != null) {
					client.onProgressChanged(view, newProgress);
				}
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				if (client != null) {
					client.onReceivedTitle(view, title);
				}
			}

			@Override
			public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
				// Without a client, the call falls back to the default WebChromeClient behaviour.
				return client != null ? client.onShowFileChooser(view, callback, params) : super.onShowFileChooser(view, callback, params);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				return client != null ? client.onJsAlert(view, url, message, result) : super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage message) {
				return client != null ? client.onConsoleMessage(message) : super.onConsoleMessage(message);
			}

			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				if (client != null) {
					client.onShowCustomView(view, callback);
				}
			}

			@Override
			public void onHideCustomView() {
				if (client != null) {
					client.onHideCustomView();
				}
			}
		});
	}

	private void showProgress(int progress) {
		// The bar is hidden at 100 and shown again as soon as a later load reports less.
		if (progress >= 100) {
			mProgressBar.setVisibility(GONE);
		} else {
			if (mProgressBar.getVisibility() == GONE) {
				mProgressBar.setVisibility(VISIBLE);
			}
			mProgressBar.setProgress(progress);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// An absolutely placed child scrolls with the page content, so the bar is moved to the
		// scroll offset to stay at the visible top.
		LayoutParams lp = (LayoutParams) mProgressBar.getLayoutParams();
		lp.x = l;
		lp.y = t;
		mProgressBar.setLayoutParams(lp);
		super.onScrollChanged(l, t, oldl, oldt);
	}
}
