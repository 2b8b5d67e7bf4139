/*
 * Runs the parking timer screen, which keeps no timer state of its own: CountdownService holds
 * whether a countdown runs, its end time and its address, and each refresh reads them back. While
 * a countdown runs, showRunning schedules ticker to call refresh again at the next whole second.
 * Every refresh, state change and onPause removes the pending ticker first, so at most one is
 * queued. The finish event arrives through EventBus while the screen is registered between
 * onCreate and onDestroy.
 */
package com.tordalia.app.countdown;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.event.CountDownTimeEvent;
import com.tordalia.app.service.CountdownService;
import com.tordalia.app.ui.base.BaseActivtiy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * 停车计时
 * Parking countdown: the user picks hours and minutes and starts; the screen shows the time left
 * and where the car was parked. At the end NotificationService (set as an alarm by
 * CountdownService) posts the reminder and a CountDownTimeEvent, which resets this screen.
 */
public class CountDownActivity extends BaseActivtiy {

	/**
	 * Durations are in milliseconds to match System.currentTimeMillis.
	 */
	private static final long	SECOND		= 1000L;
	private static final long	MINUTE		= 60 * SECOND;
	private static final long	HOUR		= 60 * MINUTE;

	private TextView			tvTime;
	private TextView			tvEnd;
	private TextView			tvAddress;
	private View				pickerLayout;
	private NumberPicker		npHour;
	private NumberPicker		npMinute;
	private Button				btnStart;

	private Handler				handler		= new Handler();
	private Runnable			ticker		= new Runnable() {

												@Override
												public void run() {
													refresh();
												}
											};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.countdown_activity);
		setTitles(R.string.parking_meter);
		tvTime = (TextView) findViewById(R.id.countdown_time);
		tvEnd = (TextView) findViewById(R.id.countdown_end);
		tvAddress = (TextView) findViewById(R.id.countdown_address);
		pickerLayout = findViewById(R.id.countdown_picker_layout);
		npHour = (NumberPicker) findViewById(R.id.countdown_hour);
		npMinute = (NumberPicker) findViewById(R.id.countdown_minute);
		btnStart = (Button) findViewById(R.id.countdown_start);

		npHour.setMinValue(0);
		npHour.setMaxValue(23);
		// The pickers allow 0:00 to 23:59 and start at 1:00; 0:00 is refused in startCountDown.
		npHour.setValue(1);
		npMinute.setMinValue(0);
		npMinute.setMaxValue(59);
		npMinute.setValue(0);

		btnStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// One button toggles: a running countdown is cancelled, otherwise a new one
				// starts.
				if (CountdownService.isRunning(CountDownActivity.this)) {
					CountdownService.cancel(CountDownActivity.this);
					showIdle();
				} else {
					startCountDown();
				}
			}
		});
		// Needed for onEventMainThread to be called; paired with unregister in onDestroy.
		EventBus.getDefault().register(this);
	}

	private void startCountDown() {
		// Example: 1 h 30 min gives 3,600,000 + 1,800,000 = 5,400,000 ms; the long constants make
		// the products long.
		long duration = npHour.getValue() * HOUR + npMinute.getValue() * MINUTE;
		if (duration <= 0) {
			Toast.makeText(this, R.string.countdown_zero_time, Toast.LENGTH_SHORT).show();
			return;
		}
		CountdownService.start(this, duration);
		// The end time is computed here from the same duration; later refreshes read it from
		// CountdownService.getEndTime instead.
		showRunning(System.currentTimeMillis() + duration);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Catches up with the service, for example a countdown that ended or was stopped while the
		// screen was hidden.
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// No ticks while hidden; onResume restarts them through refresh.
		handler.removeCallbacks(ticker);
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(ticker);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Posted by NotificationService when the time is up.
	 */
	public void onEventMainThread(CountDownTimeEvent event) {
		handler.removeCallbacks(ticker);
		showIdle();
		// Set after showIdle, which would otherwise leave 00:00:00 showing.
		tvTime.setText(R.string.countdown_finished);
	}

	private void refresh() {
		handler.removeCallbacks(ticker);
		if (CountdownService.isRunning(this)) {
			showRunning(CountdownService.getEndTime(this));
		} else {
			showIdle();
		}
	}

	private void showRunning(long endTime) {
		long left = endTime - System.currentTimeMillis();
		// The service may still report a run whose end time has passed; the screen then shows
		// idle.
		if (left <= 0) {
			showIdle();
			return;
		}
		tvTime.setText(formatLeft(left));
		tvEnd.setText(getString(R.string.countdown_end_at, new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(endTime))));
		tvEnd.setVisibility(View.VISIBLE);
		String address = CountdownService.getAddress(this);
		if (TextUtils.isEmpty(address)) {
			tvAddress.setVisibility(View.GONE);
		} else {
			tvAddress.setText(getString(R.string.countdown_parked_at, address));
			tvAddress.setVisibility(View.VISIBLE);
		}
		pickerLayout.setVisibility(View.GONE);
		btnStart.setText(R.string.countdown_stop);
		// showRunning is also called directly from startCountDown, so it drops any pending tick
		// itself.
		handler.removeCallbacks(ticker);
		// Next refresh on the next whole second of the time left.
		long delay = left % SECOND;
		// Example: 5,400,250 ms left gives a delay of 250, and the next refresh at 5,400,000 turns
		// the display from 01:30:01 to 01:30:00. A remainder of 0 waits a full second, since a
		// delay of 0 would run the refresh again at once.
		handler.postDelayed(ticker, delay == 0 ? SECOND : delay);
	}

	private void showIdle() {
		handler.removeCallbacks(ticker);
		// While idle, the timer shows 00:00:00.
		tvTime.setText(formatLeft(0));
		tvEnd.setVisibility(View.GONE);
		tvAddress.setVisibility(View.GONE);
		pickerLayout.setVisibility(View.VISIBLE);
		btnStart.setText(R.string.countdown_start);
	}

	/**
	 * HH:mm:ss, rounded up to the next second so that 00:00:00 shows only at the end.
	 */
	private static String formatLeft(long millis) {
		// Example: 1 ms gives 1 s, shown as 00:00:01; 5,400,001 ms gives 5401 s, shown as
		// 01:30:01. Hours are not wrapped, and the picker maximum of 23:59 shows as 23:59:00.
		long seconds = (millis + SECOND - 1) / SECOND;
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds / 60) % 60, seconds % 60);
	}
}
