/*
 * Lets the user edit a vehicle's sales record, held as a JSONObject parsed from the "json" intent
 * extra. show fills the form from that object. After that, each text watcher, the loan drop-down
 * and the date picker write their new value back into the same object, under the key that field
 * was filled from. The save button checks that the vendor and contract number fields are not
 * empty, then posts the whole object. A successful reply closes the screen with RESULT_OK.
 */
package com.tordalia.app.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.DropDownBox;
import com.tordalia.app.ui.widget.MyEditText;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.view.OFDatePicker;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MyVehicleSalesEdit extends BaseActivtiy implements MyEditText.myTextWatcherChangedListener, DropDownBox.DropItemClickListener2 {
	/**
	 * Shared by every listener and by the save request. It is null until show runs and is never
	 * null after show, because a failed parse leaves an empty object here.
	 */
	JSONObject salesProperty ;
	private MyEditText et_salerVendor, et_salerPhone, et_salerStaff, et_salerStaffPhone, et_saleContractNo;
	private TextView saleTime;
	private DropDownBox drop_payByLoan;
	private OFDatePicker saleTimeDialog;
	/**
	 * Today's date in TimeUtil's format, taken once here; every picked sale date is checked
	 * against it.
	 */
	private String currentTime;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_edit_salesproperty);
		String json = getIntent().getStringExtra("json");
		setTitles(getString(R.string.modify_sales_information));
		setRightBtn(R.string.save, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				modifySalesPro();
			}
		});
		
		Calendar rightNow = Calendar.getInstance();
		currentTime = TimeUtil.formatDate(rightNow.get(Calendar.YEAR),rightNow.get(Calendar.MONTH),rightNow.get(Calendar.DAY_OF_MONTH));
		
		et_salerVendor = (MyEditText) findViewById(R.id.edit_sales_salerVendor);
		et_salerVendor.setTextWatcherListener(this);
		
		et_salerPhone = (MyEditText) findViewById(R.id.edit_sales_salerPhone);
		et_salerPhone.setTextWatcherListener(this);
		et_salerPhone.setRawInputType(Configuration.KEYBOARD_12KEY);
	
		et_salerStaff = (MyEditText) findViewById(R.id.edit_sales_salerStaff);
		et_salerStaff.setTextWatcherListener(this);
		
		et_salerStaffPhone = (MyEditText) findViewById(R.id.edit_sales_salerStaffPhone);
		et_salerStaffPhone.setRawInputType(Configuration.KEYBOARD_12KEY);
		et_salerStaffPhone.setTextWatcherListener(this);

		saleTime = (TextView) findViewById(R.id.edit_sales_saleTime);
		
		et_saleContractNo = (MyEditText) findViewById(R.id.edit_sales_saleContractNo);
		et_saleContractNo.setTextWatcherListener(this);
	

		drop_payByLoan = (DropDownBox) findViewById(R.id.edit_sales_payByLoan);
		String[] payByLoanvalues = getResources().getStringArray(R.array.payByLoanvalues);
		// Pairs VehicleProperty.payByLoankeys with the localized values by index, so the list
		// shows the values while the click callback hands back the matching key.
		DropDownBox.DropDownListAdapter payByLoanAdapter = drop_payByLoan.new DropDownListAdapter(VehicleProperty.payByLoankeys, payByLoanvalues);
		drop_payByLoan.setDropDownListAdapter(payByLoanAdapter);
		drop_payByLoan.setDropItemClickListener2(this);
		
		saleTimeDialog = new OFDatePicker(this, 3);
		
		saleTime.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				saleTimeDialog.showDate(new OFDatePicker.DateCallBack() {
					
					@Override
					public void onDateSet(String dateStr) {
						// When compareTime returns true for the picked date against today, the
						// date is refused with a toast and neither the label nor salesProperty
						// changes. Otherwise both get the new string.
						if (TimeUtil.compareTime(dateStr,currentTime,0)) {
							Toast.makeText(MyVehicleSalesEdit.this, R.string.dateset_msg3, Toast.LENGTH_SHORT).show();
						}else {
							saleTime.setText(dateStr);
							try {
								salesProperty.put("saleTime", dateStr);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});			
			}
		});

		// Runs last so that every view and listener set up above exists before the fields are
		// filled.
		show(json);
	}

	public void show(String jsonsales) {
		et_salerVendor.requestFocus();
		try {
			// Cleared first so the catch block can tell a parse failure, which leaves it null,
			// from a missing key, which leaves a parsed object. Without this, a failed parse on a
			// second call would keep the previous record.
			salesProperty = null;
			salesProperty = new JSONObject(jsonsales);
			VehicleProperty.setValue(et_salerVendor, salesProperty.getString("salerVendor"));
			VehicleProperty.setValue(et_salerPhone, salesProperty.getString("salerPhone"));
			VehicleProperty.setValue(et_salerStaff, salesProperty.getString("salerStaff"));
			VehicleProperty.setValue(et_salerStaffPhone, salesProperty.getString("salerStaffPhone"));
			VehicleProperty.setValue(saleTime, salesProperty.getString("saleTime"));
			VehicleProperty.setValue(drop_payByLoan, salesProperty.getString("payByLoan"));
			VehicleProperty.setValue(et_saleContractNo, salesProperty.getString("saleContractNo"));
		} catch (JSONException e) {
			// getString throws when a key is missing, so one absent key ends the fill early and
			// leaves the remaining fields empty. When the json itself cannot be parsed, an empty
			// object keeps later put calls from hitting null.
			if (salesProperty == null) {
				salesProperty = new JSONObject();
			}
			Toast.makeText(this, R.string.show_msg, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	/**
	 * Validation reads the visible text of the two required fields, while the request sends
	 * salesProperty, which holds whatever the listeners last stored.
	 */
	private void modifySalesPro() {
		if (AndroidUtils.isStringEmpty(et_salerVendor.getText().toString())) {
			Toast.makeText(this, getString(R.string.salerVendornotnull), Toast.LENGTH_LONG).show();
		} else if (AndroidUtils.isStringEmpty(et_saleContractNo.getText().toString())) {
			Toast.makeText(this, getString(R.string.saleContractNonotnull), Toast.LENGTH_LONG).show();
		} else {
			showProgressHUD("", "modSalesProperty");
			// This is the only request this activity posts, so uiSuccess below does not check
			// msg.threadName.
			netPost("modSalesProperty", PackagePostData.modSalesProperty(salesProperty), null);
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		Toast.makeText(this, getString(R.string.savesucess), Toast.LENGTH_SHORT).show();
		// RESULT_OK tells the starting activity that the record was saved.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onClick(DropDownBox dropbox, int position, String textValue,String key) {
		try {
			if (dropbox.equals(drop_payByLoan)) {
				// Stores the key, not the shown text, so the posted record holds the
				// VehicleProperty.payByLoankeys form.
				salesProperty.put("payByLoan", key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void afterMyEditTextChanged(MyEditText myEditText, String value) {
		// Each watched field maps to one key in salesProperty, and an unmatched edit text is
		// ignored. The saleTime label is not a MyEditText and is written only by the date
		// callback.
		try {
			if (myEditText.equals(et_salerVendor)) {
				salesProperty.put("salerVendor", value);
			}else if (myEditText.equals(et_salerPhone)) {
				salesProperty.put("salerPhone", value);
			}else if (myEditText.equals(et_salerStaff)) {
				salesProperty.put("salerStaff", value);
			}else if (myEditText.equals(et_salerStaffPhone)) {
				salesProperty.put("salerStaffPhone", value);
			}else if (myEditText.equals(et_saleContractNo)) {
				salesProperty.put("saleContractNo", value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
