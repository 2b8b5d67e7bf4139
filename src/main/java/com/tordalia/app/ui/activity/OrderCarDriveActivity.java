/*
 * Books a test drive for the store and model passed in the intent, with the phone field prefilled
 * from the stored profile. The time is picked with a date dialog followed by a time dialog, both
 * writing into one Calendar. submit checks the name and phone, then that a time was picked and is
 * not in the past, then that a store was passed. Only after that does it post the request, with
 * the submit button disabled. A successful reply closes the screen, and uiFinish re-enables the
 * button when the request ends.
 */
package com.tordalia.app.ui.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.info.StoreInfo;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;

import java.util.Calendar;
import java.util.Locale;

/**
 * Books a test drive of a model ("productId") at a store ("info", a StoreInfo): name, phone and
 * time, sent as "addBookTestdrive". The store's sales phone can be dialled from here.
 */
public class OrderCarDriveActivity extends BaseActivtiy {

	private static final String NET_BOOK = "addBookTestdrive";

	/**
	 * Null when the caller passed no "info" extra. The store label then stays blank, the call
	 * button only shows a toast, and submit sends nothing.
	 */
	private StoreInfo store;
	/**
	 * Passed unchanged into the request, and may be null if the caller sent no "productId".
	 */
	private String productId;
	private EditText et_name;
	private EditText et_mobile;
	private TextView tv_time;
	private View btn_submit;
	/**
	 * Starts at the moment the screen opened, and the dialogs open at its current values.
	 */
	private final Calendar bookCal = Calendar.getInstance();
	/**
	 * Set only by the time dialog, so picking a date alone does not count as choosing a time.
	 */
	private boolean timeChosen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_car_drive);
		setTitles(R.string.ui2_testdrive_title);
		store = (StoreInfo) getIntent().getSerializableExtra("info");
		productId = getIntent().getStringExtra("productId");
		TextView tv_store = (TextView) findViewById(R.id.tv_testdrive_store);
		tv_store.setText(store == null ? "" : store.storeName);
		et_name = (EditText) findViewById(R.id.et_testdrive_name);
		et_mobile = (EditText) findViewById(R.id.et_testdrive_mobile);
		// Prefilled from the stored profile. The user may edit it, and the edited text is what
		// gets sent.
		et_mobile.setText(MyApplication.getPref().mobile);
		tv_time = (TextView) findViewById(R.id.tv_testdrive_time);
		tv_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickTime();
			}
		});
		findViewById(R.id.btn_testdrive_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (store == null || TextUtils.isEmpty(store.salePhone)) {
					showToast(getString(R.string.ui2_no_phone));
				} else {
					AndroidUtils.startDial(OrderCarDriveActivity.this, store.salePhone);
				}
			}
		});
		btn_submit = findViewById(R.id.btn_testdrive_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void pickTime() {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// Only the date changes here; the hour and minute stay as they were until the time
				// dialog sets them.
				bookCal.set(year, month, dayOfMonth);
				new TimePickerDialog(OrderCarDriveActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						bookCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
						bookCal.set(Calendar.MINUTE, minute);
						timeChosen = true;
						tv_time.setText(formatTime());
					}
				}, bookCal.get(Calendar.HOUR_OF_DAY), bookCal.get(Calendar.MINUTE), true).show();
			}
		}, bookCal.get(Calendar.YEAR), bookCal.get(Calendar.MONTH), bookCal.get(Calendar.DAY_OF_MONTH)).show();
	}

	private String formatTime() {
		// Uses minute precision with no seconds, and month index 0 becomes 01. For example, month
		// index 10, day 3 and 14:30 give "-11-03 14:30" after the year.
		return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d", bookCal.get(Calendar.YEAR), bookCal.get(Calendar.MONTH) + 1,
				bookCal.get(Calendar.DAY_OF_MONTH), bookCal.get(Calendar.HOUR_OF_DAY), bookCal.get(Calendar.MINUTE));
	}

	private void submit() {
		String name = et_name.getText().toString().trim();
		String mobile = et_mobile.getText().toString().trim();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile)) {
			showToast(getString(R.string.ui2_testdrive_need_contact));
			return;
		}
		// Refused when no time was picked or when the picked moment has already passed.
		if (!timeChosen || bookCal.getTimeInMillis() < System.currentTimeMillis()) {
			showToast(getString(R.string.ui2_booking_need_time));
			return;
		}
		// With no store, the tap ends here without any message.
		if (store == null) {
			return;
		}
		// Disabled while the request runs so that a second tap cannot book twice.
		btn_submit.setEnabled(false);
		showProgressHUD("", NET_BOOK);
		netPost(NET_BOOK, PackagePostData.addBookTestdrive(store.storeId, name, mobile, formatTime(), productId), OFBaseBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if (NET_BOOK.equals(msg.threadName)) {
			showToast(getString(R.string.ui2_booking_done));
			// Closes the form after a booking; a failure leaves the form open with its input kept.
			finish();
		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
		if (NET_BOOK.equals(msg.threadName)) {
			btn_submit.setEnabled(true);
		}
	}
}
