/*
 * Lets the user book a repair, maintenance or insurance visit for the default car, and lists that
 * car's earlier bookings below the form. onCreate wires the views and starts the history request.
 * The time field opens a date dialog and then a time dialog, and both write into one shared
 * Calendar. submit checks the car, the type and the time before posting. uiSuccess tells the
 * replies apart by request name: a finished booking clears the form and reloads the history, and a
 * history reply refills the adapter. uiFinish re-enables the submit button that submit disabled.
 */
package com.tordalia.app.ui.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.OnlineBookingHisListAdapter;
import com.tordalia.app.bean.OnlineBookingHisBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Books a service at the user's 4S store for the default car (its callers check that there is
 * one): repair ("1"), maintenance ("2") or insurance ("3") at a chosen time, sent as
 * "onlineBookingV1". Below the form, the car's bookings ("onlineBookingHis").
 */
public class OnlineBooking extends BaseActivtiy {

	private static final String NET_BOOK = "onlineBooking";
	private static final String NET_HIS = "onlineBookingHis";
	private static final int PAGE_SIZE = 20;

	/**
	 * Read once in onCreate. It is null when the user has no default car, and then both submit and
	 * the history request are blocked.
	 */
	private CarInfo car;
	private RadioGroup rg_type;
	private TextView tv_time;
	private TextView tv_empty;
	private View btn_submit;
	private OnlineBookingHisListAdapter adapter;
	/**
	 * Holds the chosen date and time, starting at the moment the screen opened. Each dialog opens
	 * at its current values, so a second pick starts from the first one.
	 */
	private final Calendar bookCal = Calendar.getInstance();
	/**
	 * Stays false until the time dialog sets a time, so the opening value of bookCal is never
	 * sent. It is reset after each successful booking.
	 */
	private boolean timeChosen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_booking);
		setTitles(R.string.online_booking);
		car = MyApplication.getDefaultCar();
		rg_type = (RadioGroup) findViewById(R.id.rg_booking_type);
		tv_time = (TextView) findViewById(R.id.tv_booking_time);
		tv_empty = (TextView) findViewById(R.id.tv_booking_his_empty);
		TextView tv_car = (TextView) findViewById(R.id.tv_booking_car);
		tv_car.setText(car == null ? "" : car.lpno);
		ListView lv = (ListView) findViewById(R.id.lv_booking_his);
		// Converts 60 dp to pixels for the adapter; for example, density 2.0 gives 120.
		int markWidth = (int) (60 * getResources().getDisplayMetrics().density);
		adapter = new OnlineBookingHisListAdapter(this, markWidth);
		lv.setAdapter(adapter);

		tv_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDate();
			}
		});
		btn_submit = findViewById(R.id.btn_booking_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		loadHistory();
	}

	private void pickDate() {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// Only the date changes here; the time of day comes from the dialog opened next.
				bookCal.set(year, month, dayOfMonth);
				new TimePickerDialog(OnlineBooking.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
						bookCal.set(Calendar.HOUR_OF_DAY, hourOfDay);
						bookCal.set(Calendar.MINUTE, minute);
						// Seconds are zeroed so the past-time check in submit sees the same minute
						// that the text shows.
						bookCal.set(Calendar.SECOND, 0);
						timeChosen = true;
						tv_time.setText(formatTime());
					}
				}, bookCal.get(Calendar.HOUR_OF_DAY), bookCal.get(Calendar.MINUTE), true).show();
			}
		}, bookCal.get(Calendar.YEAR), bookCal.get(Calendar.MONTH), bookCal.get(Calendar.DAY_OF_MONTH)).show();
	}

	private String formatTime() {
		// Calendar months start at 0, hence the +1, and the seconds are always written as 00. For
		// example, month index 2, day 7, hour 9 and minute 5 give "-03-07 09:05:00" after the
		// year.
		return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:00", bookCal.get(Calendar.YEAR), bookCal.get(Calendar.MONTH) + 1,
				bookCal.get(Calendar.DAY_OF_MONTH), bookCal.get(Calendar.HOUR_OF_DAY), bookCal.get(Calendar.MINUTE));
	}

	/**
	 * Maps the checked radio button to the type code sent with the booking. Returns null when none
	 * is checked, for example after clearCheck.
	 */
	private String getBookType() {
		int checked = rg_type.getCheckedRadioButtonId();
		if (checked == R.id.rb_booking_repair) {
			return "1";
		} else if (checked == R.id.rb_booking_maintain) {
			return "2";
		} else if (checked == R.id.rb_booking_insure) {
			return "3";
		}
		return null;
	}

	private void submit() {
		if (car == null) {
			showToast(getString(R.string.nosupportorder));
			return;
		}
		String bookType = getBookType();
		if (bookType == null) {
			showToast(getString(R.string.ui2_booking_need_type));
			return;
		}
		// Refuses both no chosen time and a time earlier than now.
		if (!timeChosen || bookCal.getTimeInMillis() < System.currentTimeMillis()) {
			showToast(getString(R.string.ui2_booking_need_time));
			return;
		}
		// Disabled so a second tap cannot send a duplicate booking while this one runs; uiFinish
		// turns it back on.
		btn_submit.setEnabled(false);
		showProgressHUD("", NET_BOOK);
		netPost(NET_BOOK, PackagePostData.onlineBooking(MyApplication.getPref().userId, MyApplication.getPref().operatorDeptId, car.objId, bookType,
				formatTime()), OFBaseBean.class);
	}

	private void loadHistory() {
		// Without a car id no request is made, and the empty label shows at once.
		if (car == null || TextUtils.isEmpty(car.objId)) {
			tv_empty.setVisibility(View.VISIBLE);
			return;
		}
		// Asks for page 1 with up to PAGE_SIZE bookings; no later page is requested here.
		netPost(NET_HIS, PackagePostData.onlineBookingHis(car.objId, MyApplication.getPref().userId, 1, PAGE_SIZE), OnlineBookingHisBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if (NET_BOOK.equals(msg.threadName)) {
			showToast(getString(R.string.ui2_booking_done));
			// Resets the type and time so that a second tap cannot resend the same booking.
			rg_type.clearCheck();
			timeChosen = false;
			tv_time.setText("");
			loadHistory();
		} else if (NET_HIS.equals(msg.threadName)) {
			OnlineBookingHisBean bean = (OnlineBookingHisBean) msg.responsebean;
			// A missing level anywhere in the reply becomes an empty list, which shows the empty
			// label.
			ArrayList<OnlineBookingHisBean.Item> list = bean == null || bean.detail == null || bean.detail.list == null
					? new ArrayList<OnlineBookingHisBean.Item>() : bean.detail.list;
			adapter.setData(list);
			adapter.notifyDataSetChanged();
			tv_empty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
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
