/*
 * Estimates an insurance renewal from a price, a start date and a seat count entered on the form.
 * calculate checks the price and seat count and posts them with startDate. uiSuccess clears the
 * previous result, then adds one name-and-price row per item and fills the total label.
 * setStartDate keeps startDate as text, and it defaults to the day the screen opened.
 */
package com.tordalia.app.ui.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFNetMessage;
import com.tordalia.network.ResultJson;
import com.tordalia.network.ResultJsonHelp;
import com.tordalia.oxygen.bean.CarInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Insurance renewal estimate: the car's price, the insurance start date and the number of seats
 * go out as "renewalCalculation"; the answer's detail holds "itemList" (each "name" and "price")
 * and "total", shown as a list. Opened for one car with "objId", or for the default car.
 */
public class RenewalCalculationActivity extends BaseActivtiy {

	private static final String NET_RENEWAL = "renewalCalculation";

	private EditText et_price;
	private EditText et_seat;
	private TextView tv_start_date;
	private TextView tv_total;
	private final List<String> rows = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	/**
	 * Always set: to today's date in onCreate, then to whatever the picker returns. It is sent in
	 * yyyy-MM-dd form.
	 */
	private String startDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_renewal_calculation);
		setTitles(R.string.renewal_title);
		et_price = (EditText) findViewById(R.id.et_renewal_price);
		et_seat = (EditText) findViewById(R.id.et_renewal_seat);
		tv_start_date = (TextView) findViewById(R.id.tv_renewal_start_date);
		tv_total = (TextView) findViewById(R.id.tv_renewal_total);
		TextView tv_car = (TextView) findViewById(R.id.tv_renewal_car);
		ListView lv = (ListView) findViewById(R.id.lv_renewal_items);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
		lv.setAdapter(adapter);

		String objId = getIntent().getStringExtra("objId");
		CarInfo car = MyApplication.getDefaultCar();
		// The plate is shown only when no objId was given or when objId is the default car's id;
		// otherwise the car label stays empty. objId is not part of the request.
		if (car != null && (objId == null || objId.equals(car.objId))) {
			tv_car.setText(car.lpno);
		}

		Calendar cal = Calendar.getInstance();
		setStartDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		tv_start_date.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker always opens at today, not at the date already chosen.
				Calendar c = Calendar.getInstance();
				new DatePickerDialog(RenewalCalculationActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
						setStartDate(year, month, dayOfMonth);
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		findViewById(R.id.btn_renewal_calculate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calculate();
			}
		});
	}

	private void setStartDate(int year, int month, int day) {
		// month is 0-based as in Calendar, so month 0 and day 5 become "-01-05" after the year.
		startDate = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
		tv_start_date.setText(startDate);
	}

	private void calculate() {
		String price = et_price.getText().toString().trim();
		String seat = et_seat.getText().toString().trim();
		// Only emptiness is checked; the texts are sent as typed.
		if (TextUtils.isEmpty(price)) {
			showToast(getString(R.string.ui2_renewal_need_price));
			return;
		}
		if (TextUtils.isEmpty(seat)) {
			showToast(getString(R.string.ui2_renewal_need_seat));
			return;
		}
		hideInputKeyboard();
		showProgressHUD("", NET_RENEWAL);
		netPost(NET_RENEWAL, PackagePostData.renewalCalculation(price, startDate, seat), null);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if (NET_RENEWAL.equals(msg.threadName)) {
			// Cleared before parsing, so a reply without detail or items leaves an empty list
			// instead of the previous estimate.
			rows.clear();
			tv_total.setText("");
			ResultJson r = ResultJsonHelp.unpackResult(msg.results);
			if (r != null && r.detail != null) {
				JSONArray items = r.detail.optJSONArray("itemList");
				if (items != null) {
					for (int i = 0; i < items.length(); i++) {
						JSONObject item = items.optJSONObject(i);
						if (item != null) {
							// Each row joins the name and price with two spaces, and entries that
							// are not objects are skipped.
							rows.add(item.optString("name") + "  " + item.optString("price"));
						}
					}
				}
				String total = r.detail.optString("total");
				// An empty total leaves the label blank.
				if (!TextUtils.isEmpty(total)) {
					tv_total.setText(getString(R.string.ui2_renewal_total, total));
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
}
