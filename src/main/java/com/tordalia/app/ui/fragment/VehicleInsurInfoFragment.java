/*
 * Shows the insurance section of a vehicle record as read-only text and hands it to an editing
 * screen. setVehicleDetail only stores the record. onCreateView binds the views and renders right
 * away if a record was stored first; otherwise showVehicleDetail must be called after the views
 * exist. Rendering also serializes the insurance section to JSON, and gotoEdit launches the editor
 * only once that JSON is non-empty. The staff phone field opens the dialer with its current text.
 */
package com.tordalia.app.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.VehiclePropertyBean;
import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.ui.activity.MyVehicleInsurEdit;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.oxygen.util.OFJsonUtil;

public class VehicleInsurInfoFragment extends BaseFragment {
	private TextView insur_isCurrent, insur_insuranceVendor, insur_vendorPhone, insur_policyNo, insur_startTime, insur_dueTime, insur_serviceStaff,insur_serviceStaffPhone, insur_note,insur_policyDetail,tv_baofei;
	/**
	 * JSON of the insurance section, written by showVehicleDetail and passed to the editor by
	 * gotoEdit. It stays null until the first render, so gotoEdit does nothing before then.
	 */
	private String json_insurProperty;
	private VehiclePropertyBean beans;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's XML layout params are not applied. A record
		// stored earlier through setVehicleDetail is rendered at once.
		View view = inflater.inflate(R.layout.vehicle_insurproperty, null);
		initProperty(view);
		if (beans != null) {
			showVehicleDetail();
		}
		return view;
	}
	private void initProperty(View insur) {
		insur_isCurrent = (TextView) insur.findViewById(R.id.insur_isCurrent);
		insur_insuranceVendor = (TextView) insur.findViewById(R.id.insur_insuranceVendor);
		insur_vendorPhone = (TextView) insur.findViewById(R.id.insur_vendorPhone);
		insur_policyNo = (TextView) insur.findViewById(R.id.insur_policyNo);
		insur_startTime = (TextView) insur.findViewById(R.id.insur_startTime);
		insur_dueTime = (TextView) insur.findViewById(R.id.insur_dueTime);
		insur_serviceStaff = (TextView) insur.findViewById(R.id.insur_serviceStaff);
		insur_serviceStaffPhone = (TextView) insur.findViewById(R.id.insur_serviceStaffPhone);
		insur_serviceStaffPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reads the text shown at click time. ACTION_DIAL only fills in the dialer and
				// places no call.
				if (!AndroidUtils.isStringEmpty(insur_serviceStaffPhone.getText().toString())) {
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+insur_serviceStaffPhone.getText())));
				}
			}
		});
		insur_policyDetail  = (TextView) insur.findViewById(R.id.insur_policyDetail);
		insur_note = (TextView) insur.findViewById(R.id.insur_note);
		tv_baofei = (TextView) insur.findViewById(R.id.tv_baofei);
	}
	@Override
	public void gotoEdit() {
		if (!TextUtils.isEmpty(json_insurProperty)) {
			Intent intent = new Intent(getActivity(), MyVehicleInsurEdit.class);
			intent.putExtra("json", json_insurProperty);
			// Started from the host activity, so the result for request code 3 reaches the
			// activity's onActivityResult rather than this fragment's.
			getActivity().startActivityForResult(intent, 3);
		}
	}
	public void setVehicleDetail(VehiclePropertyBean beans) {
		this.beans = beans;
	}
	public void showVehicleDetail(){
		// Assumes beans, its detail and insurProperty are all non-null. The JSON is taken before
		// any view is filled, so gotoEdit sends the same data that is displayed.
		VehiclePropertyBean.InsurProperty insur = beans.detail.insurProperty;
		json_insurProperty = OFJsonUtil.getJsonFromObject(insur);
		
		String[] isCurrentvalues = getActivity().getResources().getStringArray(R.array.isCurrentvalues);
		// The isCurrent code is resolved with keys from VehicleProperty and display strings from
		// resources. The vendor below uses two arrays from VehicleProperty instead.
		String isCurrent = VehicleProperty.getvalue(insur.isCurrent, VehicleProperty.isCurrentkeys, isCurrentvalues);
		setValue(insur_isCurrent, isCurrent);
		
		setValue(insur_policyNo, insur.policyNo);
		setValue(insur_policyDetail, insur.policyDetail);
		setValue(insur_startTime, TimeUtil.formatDate(insur.startTime));
		setValue(insur_dueTime, TimeUtil.formatDate(insur.dueTime));
		setValue(insur_note,insur.note);
		setValue(insur_serviceStaff,insur.serviceStaff);
		setValue(insur_serviceStaffPhone, insur.serviceStaffPhone);
		setValue(insur_vendorPhone, insur.vendorPhone);
		
		String insuranceVendor = VehicleProperty.getvalue(insur.insuranceVendor, VehicleProperty.insurancekeys, VehicleProperty.insurancevalues);
		setValue(insur_insuranceVendor, insuranceVendor);
		setValue(tv_baofei, insur.premium);
	}
	// Shows the trimmed value, or a "not set" placeholder when it is blank
	private void setValue(TextView tv,String value){
		// A null value is treated like a blank one and shows the placeholder.
		if(tv!=null){                      
			if(value==null||"".equals(value.trim())){
				tv.setText(getActivity().getString(R.string.no_setvalue));
			}else{
				tv.setText(value.trim());
			}
		}
	}
}
