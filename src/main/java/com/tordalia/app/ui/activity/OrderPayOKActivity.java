/*
 * Shows a five-second countdown after a payment, then either posts an UpdateEvent for the order or
 * opens RescueOrdersActivity, depending on the tag extra. One MyRunnable reposts itself on
 * mHandler every second until the count ends. onBackPressed removes that runnable and performs the
 * same action at once.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.event.UpdateEvent;
import com.tordalia.app.ui.base.BaseActivtiy;

import de.greenrobot.event.EventBus;

public class OrderPayOKActivity extends BaseActivtiy {

	/**
	 * Counts ticks: values 0 to 4 display 5 down to 1, and at 5 the final action runs instead.
	 */
	public int				flag	= 0;
	public String			tag		= "0";
	public String			orderId	= "";
	TextView				texttime;
	private Handler			mHandler;
	MyRunnable				runable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler();
		runable = new MyRunnable();
		setContentView(R.layout.order_payok);
		setTitles(getString(R.string.orderpayactivity_msg1));
		initView();
		startTime();
	}

	public void initView() {
		// If the tag extra is missing, neither tag branch matches, so the countdown stops without
		// finishing the screen.
		tag = getIntent().getStringExtra("tag");
		orderId = getIntent().getStringExtra("orderId");
		texttime = (TextView) findViewById(R.id.texttime);
	}

	public void startTime() {
		mHandler.postDelayed(runable, 1000);
	}

	class MyRunnable implements Runnable {
		@Override
		public void run() {

			// Traced: the first run, one second after start, shows 5, and the fifth shows 1. The
			// sixth run, about six seconds in, takes the tag action.
			if (flag != 5) {
				texttime.setText(5 - flag + "");
				flag++;
				mHandler.postDelayed(this, 1000);
			} else {
				if ("1".equals(tag)) {
					EventBus.getDefault().post(new UpdateEvent("1", orderId));
					OrderPayOKActivity.this.finish();
				} else if ("2".equals(tag)) {
					Intent intent = new Intent(OrderPayOKActivity.this, RescueOrdersActivity.class);
					intent.putExtra("orderId", orderId);
					OrderPayOKActivity.this.startActivity(intent);
					OrderPayOKActivity.this.finish();
				}

			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The callback is removed first, so the countdown cannot repeat the event or navigation
		// done below.
		mHandler.removeCallbacks(runable);
		if ("1".equals(tag)) {
			EventBus.getDefault().post(new UpdateEvent("1", orderId));
		} else if ("2".equals(tag)) {
			Intent intent = new Intent(OrderPayOKActivity.this, RescueOrdersActivity.class);
			intent.putExtra("orderId", orderId);
			OrderPayOKActivity.this.startActivity(intent);
		}
	}

}
