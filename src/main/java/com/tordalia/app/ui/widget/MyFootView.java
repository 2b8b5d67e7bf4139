package com.tordalia.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;

/**
 * Footer of a paged list: a spinner while the next page loads, a line of text when there is no more
 * (or an error), or a button to try again.
 */
public class MyFootView extends LinearLayout {

	private ProgressBar	mProgress;
	private TextView	mText;
	private Button		mRefreshButton;

	public MyFootView(Context context) {
		super(context);
		init(context);
	}

	public MyFootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mText = new TextView(context);
		mText.setPadding(pad, 0, 0, 0);
		addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mRefreshButton = new Button(context);
		mRefreshButton.setText(R.string.foot_retry);
		addView(mRefreshButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		showGetingProgress();
	}

	/** Loading. */
	public void showGetingProgress() {
		mProgress.setVisibility(View.VISIBLE);
		mText.setVisibility(View.VISIBLE);
		mText.setText(R.string.foot_loading);
		mRefreshButton.setVisibility(View.GONE);
	}

	/** Done: shows the text (no more data, an error note). */
	public void showGetOverText(String text) {
		mProgress.setVisibility(View.GONE);
		mText.setVisibility(View.VISIBLE);
		mText.setText(text == null ? "" : text);
		mRefreshButton.setVisibility(View.GONE);
	}

	/** Failed: shows the reason and the retry button. */
	public void showRefreshButton(String text) {
		mProgress.setVisibility(View.GONE);
		mText.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
		mText.setText(text == null ? "" : text);
		mRefreshButton.setVisibility(View.VISIBLE);
	}

	public Button getRefreshButton() {
		return mRefreshButton;
	}

	public TextView getTextView() {
		return mText;
	}
}
