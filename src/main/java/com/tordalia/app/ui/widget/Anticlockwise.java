/*
 * Counts down whole seconds on Chronometer's ticks. Each tick lowers mTime by one and rewrites the
 * text with it. The first tick that finds mTime at zero stops the clock and notifies the listener.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.util.Locale;

/**
 * A countdown shown as mm:ss (or h:mm:ss). initTime(seconds) sets it, reStart() runs it, and the
 * listener hears when it reaches zero.
 */
public class Anticlockwise extends Chronometer {

	public interface OnTimeCompleteListener {
		void onTimeComplete();
	}

	private long					mTime;
	private OnTimeCompleteListener	mListener;

	public Anticlockwise(Context context) {
		super(context);
		init();
	}

	public Anticlockwise(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnChronometerTickListener(new OnChronometerTickListener() {
			@Override
			public void onChronometerTick(Chronometer chronometer) {
				// With mTime at 1, one tick shows 00:00 and the next tick stops the clock and
				// notifies. So the listener fires one tick after 00:00 appears.
				if (mTime <= 0) {
					stop();
					updateTimeText();
					if (mListener != null) {
						mListener.onTimeComplete();
					}
					return;
				}
				mTime--;
				updateTimeText();
			}
		});
	}

	public void initTime(long seconds) {
		// Negative counts clamp to 0, so the first tick after reStart completes at once.
		mTime = Math.max(0, seconds);
		updateTimeText();
	}

	public void initTime(String seconds) {
		try {
			// Fractions truncate toward zero, so "90.7" gives 90, shown as 01:30. Null or
			// unparsable text falls back to 0.
			initTime((long) Double.parseDouble(seconds));
		} catch (Exception e) {
			initTime(0L);
		}
	}

	public void reStart() {
		stop();
		setBase(SystemClock.elapsedRealtime());
		start();
	}

	public void onPause() {
		stop();
	}

	public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
		mListener = listener;
	}

	private void updateTimeText() {
		// For example, 3725 s gives h 1, m 2 and s 5, shown as "1:02:05". Under an hour, 125 s
		// gives "02:05".
		long h = mTime / 3600;
		long m = (mTime % 3600) / 60;
		long s = mTime % 60;
		if (h > 0) {
			setText(String.format(Locale.US, "%d:%02d:%02d", h, m, s));
		} else {
			setText(String.format(Locale.US, "%02d:%02d", m, s));
		}
	}
}
