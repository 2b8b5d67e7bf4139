/*
 * FrameLayout that stacks an optional content view, a centered ProgressBar and a full-size message
 * TextView, and shows only one of them through show. Loading shows only the progress, success only
 * the content, and empty or failure only the message; a tap on the message switches to loading and
 * runs the retry. The constructors that take attrs create no content view, so only progress and
 * message are switched.
 */
package com.tordalia.roadlens.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tordalia.roadlens.R;

/**
 * Holds a screen's content layout and shows, in its place, a progress while loading, or a
 * message when the list is empty or loading failed; tapping the message runs the retry.
 */
public class LoadingView extends FrameLayout {
	private View content;
	private ProgressBar progress;
	private TextView message;

	public LoadingView(Context context) {
		this(context, (AttributeSet) null);
	}

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(0);
	}

	/**
	 * type 1 starts in the loading state; 0 starts showing the content.
	 */
	public LoadingView(Context context, int layoutRes, int type) {
		super(context);
		// Inflating with this as parent but without attaching keeps the layout's own params; it is
		// added first, so progress and message lie above it.
		content = LayoutInflater.from(context).inflate(layoutRes, this, false);
		addView(content);
		init(type);
	}

	private void init(int type) {
		progress = new ProgressBar(getContext());
		addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		message = new TextView(getContext());
		message.setGravity(Gravity.CENTER);
		addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Any type other than 1 starts in the success state.
		if (type == 1) {
			toLoading();
		} else {
			toSuccess();
		}
	}

	public void toLoading() {
		show(false, true, false);
	}

	public void toSuccess() {
		show(true, false, false);
	}

	public void toEmpty(Runnable retry) {
		toMessage(R.string.roadlens_loading_empty, retry);
	}

	public void toFailure(Runnable retry) {
		toMessage(R.string.roadlens_loading_failure, retry);
	}

	private void toMessage(int textRes, final Runnable retry) {
		message.setText(textRes);
		// A null retry removes any earlier listener, so the message cannot be tapped.
		message.setOnClickListener(retry == null ? null : new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Loading is shown before the retry runs, so a retry that sets another state at
				// once is not overwritten.
				toLoading();
				retry.run();
			}
		});
		show(false, false, true);
	}

	private void show(boolean showContent, boolean showProgress, boolean showMessage) {
		if (content != null)
			content.setVisibility(showContent ? VISIBLE : INVISIBLE);
		progress.setVisibility(showProgress ? VISIBLE : GONE);
		message.setVisibility(showMessage ? VISIBLE : GONE);
	}
}
