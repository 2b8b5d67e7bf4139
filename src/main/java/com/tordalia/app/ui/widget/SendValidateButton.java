package com.tordalia.app.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.utils.CountDown.CountDownTimerInterface;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The "get code" button of the SMS code screens. A tap asks the listener to request a code; once the
 * server accepted, startTickWork() disables the button and counts down the seconds of the given
 * CountDownTimerInterface. The countdown's task and remaining time live in that (singleton) object,
 * so a screen opened again shows the countdown still running.
 */
public class SendValidateButton extends Button {

	public interface SendValidateButtonListener {
		void onClickSendValidateButton();

		void onTick();
	}

	private static final int			DEFAULT_TIME	= 60;
	private static final Timer			TIMER			= new Timer("send-validate", true);

	private final Handler				mHandler		= new Handler(Looper.getMainLooper());
	private CountDownTimerInterface		mCountDown;
	private SendValidateButtonListener	mListener;
	private TimerTask					mTask;

	public SendValidateButton(Context context) {
		super(context);
		init();
	}

	public SendValidateButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SendValidateButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		setText(R.string.svb_get_code);
		super.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isTicking()) {
					return;
				}
				if (mListener != null) {
					mListener.onClickSendValidateButton();
				}
			}
		});
	}

	public void setmListener(SendValidateButtonListener listener) {
		this.mListener = listener;
	}

	/** The countdown this button shows; a countdown already running is shown at once. */
	public void setCountDownTimerInterface(CountDownTimerInterface countDown) {
		this.mCountDown = countDown;
		if (countDown != null && !countDown.empty() && countDown.getTime() > 0 && countDown.getTime() < DEFAULT_TIME) {
			watch();
		} else {
			showIdle();
		}
	}

	private boolean isTicking() {
		return mCountDown != null && !mCountDown.empty();
	}

	/** Starts the countdown (after a code was sent). */
	public void startTickWork() {
		if (mCountDown == null) {
			return;
		}
		if (!mCountDown.empty()) {
			TimerTask old = mCountDown.peek();
			if (old != null) {
				old.cancel();
			}
			mCountDown.clean();
		}
		mCountDown.setTime(DEFAULT_TIME);
		final CountDownTimerInterface countDown = mCountDown;
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				int left = countDown.getTime() - 1;
				countDown.setTime(left);
				if (left <= 0) {
					cancel();
					if (!countDown.empty()) {
						countDown.pop();
					}
					countDown.setTime(DEFAULT_TIME);
				}
			}
		};
		mCountDown.push(task);
		TIMER.schedule(task, 1000, 1000);
		watch();
	}

	/** Refreshes the text once a second while the countdown runs. */
	private void watch() {
		if (mTask != null) {
			mTask.cancel();
		}
		setEnabled(false);
		showSeconds();
		mTask = new TimerTask() {
			@Override
			public void run() {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						if (isTicking()) {
							showSeconds();
							if (mListener != null) {
								mListener.onTick();
							}
						} else {
							if (mTask != null) {
								mTask.cancel();
								mTask = null;
							}
							showIdle();
						}
					}
				});
			}
		};
		TIMER.schedule(mTask, 1000, 1000);
	}

	private void showSeconds() {
		setText(getContext().getString(R.string.svb_resend_in, mCountDown.getTime()));
	}

	private void showIdle() {
		setEnabled(true);
		setText(R.string.svb_get_code);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}
	}
}
