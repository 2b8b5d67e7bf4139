/*
 * Collects a sale form for the default car and posts it once. onCreate fills the plate label and
 * pre-fills the phone from the stored preferences. The date field is set only through the picker,
 * which writes registrationTime. submit checks the car and five values, then disables the button
 * and posts under NET_SALE. uiSuccess closes the screen after a successful post, while uiFinish
 * re-enables the button after any reply, so a failed post can be sent again.
 */
package com.tordalia.app.ui.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;

import java.util.Calendar;
import java.util.Locale;

/**
 * Offers the default car (its caller checks there is one) for sale as a second-hand car: asking
 * price, registration date, mileage, accidents and the seller's name and phone go out as
 * "saleSecondhandVehicle" with the car's brand, model, style, gearbox and displacement.
 */
public class SellCarActivity extends BaseActivtiy {

	/**
	 * Thread name of the post. uiSuccess and uiFinish match replies by it, so the same name is
	 * given to showProgressHUD and netPost.
	 */
	private static final String NET_SALE = "saleSecondhandVehicle";

	private CarInfo car;
	private EditText et_price, et_mileage, et_name, et_mobile;
	private TextView tv_register;
	private CheckBox cb_accident;
	private View btn_submit;
	/**
	 * Set only by the date picker, as zero-padded year-month-day text. It stays null until a date
	 * is picked, and submit treats that as a missing field.
	 */
	private String registrationTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sell_car);
		setTitles(R.string.ui2_sell_car_title);
		car = MyApplication.getDefaultCar();
		TextView tv_car = (TextView) findViewById(R.id.tv_sell_car);
		// With no default car the label is left blank, and submit later refuses to post.
		tv_car.setText(car == null ? "" : car.lpno);
		et_price = (EditText) findViewById(R.id.et_sell_price);
		et_mileage = (EditText) findViewById(R.id.et_sell_mileage);
		et_name = (EditText) findViewById(R.id.et_sell_name);
		et_mobile = (EditText) findViewById(R.id.et_sell_mobile);
		et_mobile.setText(MyApplication.getPref().mobile);
		cb_accident = (CheckBox) findViewById(R.id.cb_sell_accident);
		tv_register = (TextView) findViewById(R.id.tv_sell_register);
		tv_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Calendar c = Calendar.getInstance();
				new DatePickerDialog(SellCarActivity.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
						// DatePicker months start at 0, hence month + 1: month 2 and day 5 become
						// "03" and "05". Locale.US keeps the digits ASCII whatever the device
						// language is.
						registrationTime = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth);
						tv_register.setText(registrationTime);
					}
				}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		btn_submit = findViewById(R.id.btn_sell_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		// The car was read only once, in onCreate, so a null car is caught here before any field
		// is read.
		if (car == null) {
			showToast(getString(R.string.secondhandcaractivity_rightbtn_toast));
			return;
		}
		String price = et_price.getText().toString().trim();
		String mileage = et_mileage.getText().toString().trim();
		String name = et_name.getText().toString().trim();
		String mobile = et_mobile.getText().toString().trim();
		// The accident box is not checked because it always has a value.
		if (TextUtils.isEmpty(price) || TextUtils.isEmpty(mileage) || TextUtils.isEmpty(registrationTime) || TextUtils.isEmpty(name)
				|| TextUtils.isEmpty(mobile)) {
			showToast(getString(R.string.ui2_sell_need_all));
			return;
		}
		// Disabled before posting so a second tap cannot send the sale twice. uiFinish turns it
		// back on.
		btn_submit.setEnabled(false);
		showProgressHUD("", NET_SALE);
		// The first argument is sent empty. The accident flag travels as "1" or "0". The ids,
		// gearbox, displacement and style come from the default car, and the user id comes from
		// the preferences.
		netPost(NET_SALE, PackagePostData.saleSecondhandVehicle("", price, registrationTime, mileage, name, cb_accident.isChecked() ? "1" : "0",
				mobile, car.brandId, car.objId, car.productId, MyApplication.getPref().userId, car.transmissionType, car.displacement, car.styleId),
				OFBaseBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		// Only the sale reply shows the done toast and closes the screen.
		if (NET_SALE.equals(msg.threadName)) {
			showToast(getString(R.string.ui2_sell_done));
			finish();
		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
		// Runs after success or failure, so the button is usable again whenever the post ends.
		if (NET_SALE.equals(msg.threadName)) {
			btn_submit.setEnabled(true);
		}
	}
}
