/*
 * Edits a vehicle's insurance record, kept as the JSONObject insurProperty. The record comes
 * either from a "json" extra, parsed directly, or from an "objId" extra that sends the
 * company-list and vehicle-property requests; the vehicle reply is serialized back to JSON and
 * shown the same way. Each text field, date picker and the company drop-down writes its change
 * into insurProperty under a fixed key, so the object sent on save is the loaded record plus the
 * user's edits. Saving checks required fields and date order, posts insurProperty, and on success
 * returns RESULT_OK and closes.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.InsuranceCorpListBean;
import com.tordalia.app.bean.VehiclePropertyBean;
import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.DropDownBox;
import com.tordalia.app.ui.widget.MyEditText;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.util.OFJsonUtil;
import com.tordalia.oxygen.view.OFDatePicker;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的车辆保险信息修改页面
 */
public class MyVehicleInsurEdit extends BaseActivtiy implements MyEditText.myTextWatcherChangedListener, DropDownBox.DropItemClickListener2 {
	private DropDownBox drop_insuranceVendor;
	private MyEditText et_policyNo;
	private MyEditText et_policyDetail;
	private TextView startTime;
	private TextView dueTime;
	private MyEditText et_note;
	private MyEditText et_serviceStaff;
	private MyEditText et_serviceStaffPhone;
	private MyEditText et_vendorPhone;
	/**
	 * Ensures the company drop-down adapter is built only on the first show call.
	 */
	private boolean isgetDictionary = false;
	private DropDownBox.DropDownListAdapter insuranceAdapter;
	private OFDatePicker startTimeDialog;
	private OFDatePicker dueTimeDialog;
	/**
	 * Working copy of the record: show fills it, listeners update it, and modifyInsur posts it.
	 */
	JSONObject insurProperty;
	String vehicleId;
	boolean isTrack = false;
	private MyEditText et_insur_premium;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicle_edit_insurproperty);
		String json = this.getIntent().getStringExtra("json");
		String objId = this.getIntent().getStringExtra("objId");
		this.setTitles(this.getString(R.string.modify_insurance_information));
		this.setRightBtn(R.string.save, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modifyInsur();
			}
		});

		drop_insuranceVendor = (DropDownBox) findViewById(R.id.edit_insur_insuranceVendor);
		et_policyNo = (MyEditText) findViewById(R.id.edit_insur_policyNo);
		// Each field given this activity as its watcher reports edits through
		// afterMyEditTextChanged.
		et_policyNo.setTextWatcherListener(this);
		et_policyDetail = (MyEditText) findViewById(R.id.edit_insur_policyDetail);
		et_policyDetail.setTextWatcherListener(this);
		startTime = (TextView) findViewById(R.id.edit_insur_startTime);
		dueTime = (TextView) findViewById(R.id.edit_insur_dueTime);
		et_note = (MyEditText) findViewById(R.id.edit_insur_note);
		et_note.setTextWatcherListener(this);
		et_serviceStaff = (MyEditText) findViewById(R.id.edit_insur_serviceStaff);
		et_serviceStaff.setTextWatcherListener(this);
		et_serviceStaffPhone = (MyEditText) findViewById(R.id.edit_insur_serviceStaffPhone);
		// setRawInputType gives a phone keypad without changing how the text is displayed.
		et_serviceStaffPhone.setRawInputType(InputType.TYPE_CLASS_PHONE);
		et_serviceStaffPhone.setTextWatcherListener(this);
		et_vendorPhone = (MyEditText) findViewById(R.id.edit_insur_vendorPhone);
		et_insur_premium = (MyEditText) findViewById(R.id.edit_insur_premium);
		et_vendorPhone.setRawInputType(InputType.TYPE_CLASS_PHONE);
		et_vendorPhone.setTextWatcherListener(this);
		et_insur_premium.setTextWatcherListener(this);
		// Premium is limited to 8 characters of digits.
		et_insur_premium.setMaxLength(8);
		et_insur_premium.setInputType(InputType.TYPE_CLASS_NUMBER);
		startTimeDialog = new OFDatePicker(this, 3);
		dueTimeDialog = new OFDatePicker(this, 3);
		startTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picked date goes both to the label, which modifyInsur validates, and to
				// insurProperty, which is posted, so the two agree.
				startTimeDialog.showDate(new OFDatePicker.DateCallBack() {
					@Override
					public void onDateSet(String date) {
						startTime.setText(date);
						try {
							insurProperty.put("startTime", date);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
		dueTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dueTimeDialog.showDate(new OFDatePicker.DateCallBack() {
					@Override
					public void onDateSet(String date) {
						dueTime.setText(date);
						try {
							insurProperty.put("dueTime", date);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		});

		// A non-empty "json" extra wins; the network path runs only when it is empty and objId is
		// set, and with both empty nothing is loaded.
		if (!TextUtils.isEmpty(json)) {
			show(json);
		} else if (!TextUtils.isEmpty(objId)) {
			// The company list is requested first because getDictionary, run when the vehicle
			// reply is shown, reads the static arrays it fills.
			getinsuranceVendor();
			getVehicleDetail(objId);
		}

	}

	public void getVehicleDetail(String vehicleId) {
		this.showProgressHUD("", "vehicleProperty");
		String params = PackagePostData.vehicleProperty(vehicleId);
		this.netPost("vehicleProperty", params, VehiclePropertyBean.class);
	}

	private void getinsuranceVendor() {
		String params = PackagePostData.getAllInsuranceCorpList();
		this.netPost("insuranceCorpList", params, InsuranceCorpListBean.class);
	}

	/**
	 * Checks run in this order: company, policy number, start date, due date, premium, then date
	 * order. The first failure shows its toast and stops. When TimeUtil.compareTime returns true
	 * for the start and due dates, saving is refused. Only when all checks pass is insurProperty
	 * posted.
	 */
	private void modifyInsur() {
		String pString = startTime.getText().toString();
		String rTime = dueTime.getText().toString();
		if (TextUtils.isEmpty(drop_insuranceVendor.getText().toString().trim())) {
			Toast.makeText(this, this.getString(R.string.please_enter_the_auto_insurance_company), Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(et_policyNo.getText().toString().trim())) {
			Toast.makeText(this, this.getString(R.string.please_enter_the_auto_insurance_policy_number), Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(startTime.getText().toString().trim())) {
			Toast.makeText(this, this.getString(R.string.please_enter_the_policy_effective_date), Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(dueTime.getText().toString().trim())) {
			Toast.makeText(this, this.getString(R.string.please_enter_policy_expiration_date), Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(et_insur_premium.getText().toString().trim())) {
			Toast.makeText(this, this.getString(R.string.please_enter_premium), Toast.LENGTH_LONG).show();
		} else if (!"".equals(pString) && !"".equals(rTime) && TimeUtil.compareTime(pString, rTime, 0)) {
			Toast.makeText(this, R.string.modifyinsur_msg, Toast.LENGTH_LONG).show();
		} else {
			this.showProgressHUD("", "modInsurProperty");
			String params = PackagePostData.modInsurProperty(insurProperty);
			// No bean class is given; uiSuccess handles this reply by its thread name alone.
			this.netPost("modInsurProperty", params, null);
		}

	}

	private void getDictionary() {
		// Uses the static key/value arrays filled by initInsurance, then selects the record's
		// current vendor key.
		insuranceAdapter = drop_insuranceVendor.new DropDownListAdapter(VehicleProperty.insurancekeys, VehicleProperty.insurancevalues);
		drop_insuranceVendor.setDropDownListAdapter(insuranceAdapter);
		drop_insuranceVendor.setDropItemClickListener2(this);
		try {
			VehicleProperty.setValue(drop_insuranceVendor, insurProperty.getString("insuranceVendor"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 解析保险信息JSON并显示 */
	public void show(String insur) {
		// Each call replaces insurProperty with a fresh parse, dropping edits stored before.
		et_vendorPhone.requestFocus();
		try {
			insurProperty = new JSONObject(insur);
			if (!isgetDictionary) {
				getDictionary();
				isgetDictionary = true;
			}
			// getString throws JSONException when a key is missing, so fields after the first
			// missing key are left unset.
			VehicleProperty.setValue(et_policyNo, insurProperty.getString("policyNo"));
			VehicleProperty.setValue(et_policyDetail, insurProperty.getString("policyDetail"));
			VehicleProperty.setValue(startTime, insurProperty.getString("startTime"));
			VehicleProperty.setValue(dueTime, insurProperty.getString("dueTime"));
			VehicleProperty.setValue(et_note, insurProperty.getString("note"));
			VehicleProperty.setValue(et_serviceStaff, insurProperty.getString("serviceStaff"));
			VehicleProperty.setValue(et_serviceStaffPhone, insurProperty.getString("serviceStaffPhone"));
			VehicleProperty.setValue(et_vendorPhone, insurProperty.getString("vendorPhone"));
			VehicleProperty.setValue(drop_insuranceVendor, insurProperty.getString("insuranceVendor"));
			VehicleProperty.setValue(et_insur_premium, insurProperty.getString("premium"));
		} catch (JSONException e) {
			// After a parse failure, edits still collect into this new empty object.
			insurProperty = new JSONObject();
			Toast.makeText(this, R.string.show_msg, Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		if ("modInsurProperty".equals(msg.threadName)) {
			Toast.makeText(this, this.getString(R.string.savesucess), Toast.LENGTH_SHORT).show();
			// A caller that reloads on RESULT_OK, as MyVehicleDetailActivity does in
			// onActivityResult, then shows the saved data.
			setResult(RESULT_OK);
			finish();
		} else if ("vehicleProperty".equals(msg.threadName)) {
			VehiclePropertyBean beans = (VehiclePropertyBean) msg.responsebean;
			VehiclePropertyBean.InsurProperty insur = beans.detail.insurProperty;
			// Turning the bean back into JSON lets both load paths share show.
			String json_insurProperty = OFJsonUtil.getJsonFromObject(insur);
			show(json_insurProperty);
		} else if ("insuranceCorpList".equals(msg.threadName)) {
			initInsurance(msg.responsebean);
		}
	}

	// ===========插入保险厂商=================

	private void initInsurance(OFBaseBean bean) {
		// Same key/value layout as in MyVehicleDetailActivity; it overwrites the shared static
		// arrays, index 0 being the empty "no value" entry.
		InsuranceCorpListBean beans = (InsuranceCorpListBean) bean;
		ArrayList<InsuranceCorpListBean.CorpInfo> group = beans.detail.corpList;
		int size = group.size();
		VehicleProperty.insurancekeys = new String[size + 1];
		VehicleProperty.insurancevalues = new String[size + 1];
		VehicleProperty.insurancekeys[0] = "";
		VehicleProperty.insurancevalues[0] = getString(R.string.no_setvalue);
		for (int i = 1; i < size + 1; i++) {
			InsuranceCorpListBean.CorpInfo temp = group.get(i - 1);
			VehicleProperty.insurancekeys[i] = temp.corpId;
			VehicleProperty.insurancevalues[i] = temp.name;
		}

	}

	@Override
	public void onClick(DropDownBox dropbox, int position, String text, String key) {
		try {
			// Stores the company key (corpId), not its label; picking the placeholder at index 0
			// stores "".
			if (dropbox.equals(drop_insuranceVendor)) {
				insurProperty.put("insuranceVendor", key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void afterMyEditTextChanged(MyEditText myEditText, String s) {
		try {
			if (myEditText.equals(et_vendorPhone)) {
				// Null text is stored as "", so the key always holds a string.
				insurProperty.put("vendorPhone", s == null ? "" : s);
			} else if (myEditText.equals(et_policyNo)) {
				insurProperty.put("policyNo", s == null ? "" : s);
			} else if (myEditText.equals(et_serviceStaff)) {
				insurProperty.put("serviceStaff", s == null ? "" : s);
			} else if (myEditText.equals(et_serviceStaffPhone)) {
				insurProperty.put("serviceStaffPhone", s == null ? "" : s);
			} else if (myEditText.equals(et_policyDetail)) {
				insurProperty.put("policyDetail", s == null ? "" : s);
			} else if (myEditText.equals(et_note)) {
				insurProperty.put("note", s == null ? "" : s);
			} else if (myEditText.equals(et_insur_premium)) {
				insurProperty.put("premium", s == null ? "" : s);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
