/*
 * Shows the sales section of a vehicle record (vendor, staff, phones, sale date, contract number,
 * loan payment) as read-only text and opens an editor for it. setVehicleDetail stores the record,
 * and onCreateView binds the views and renders at once if a record is already stored.
 * showVehicleDetail must not run before the views are bound. Rendering also saves the section as
 * JSON, which gotoEdit sends to the editor. Both phone fields open the dialer with their current
 * text.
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
import com.tordalia.app.ui.activity.MyVehicleSalesEdit;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.oxygen.util.OFJsonUtil;

public class VehilceSaleInfoFragment extends BaseFragment {
	private TextView sales_salerVendor, sales_payByLoan,sales_saleContractNo,sales_salerPhone, sales_saleTime, sales_salerStaff, sales_salerStaffPhone;
	/**
	 * Written by showVehicleDetail. gotoEdit does nothing while it is null or empty.
	 */
	private String json_salesProperty;
	private VehiclePropertyBean beans;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.vehicle_salesproperty, null);
		initProperty(view);
		if (beans != null) {
			showVehicleDetail();
		}
		return view;
	}
	private void initProperty(View sales) {
		sales_salerVendor = (TextView) sales.findViewById(R.id.sales_salerVendor);
		sales_salerPhone = (TextView) sales.findViewById(R.id.sales_salerPhone);
		sales_salerPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!AndroidUtils.isStringEmpty(sales_salerPhone.getText().toString())) {
					// The text is read at tap time, so a later render changes the number dialed.
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+sales_salerPhone.getText())));
				}
			}
		});
		sales_salerStaff = (TextView) sales.findViewById(R.id.sales_salerStaff);
		sales_salerStaffPhone = (TextView) sales.findViewById(R.id.sales_salerStaffPhone);
		sales_salerStaffPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!AndroidUtils.isStringEmpty(sales_salerStaffPhone.getText().toString())) {
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+sales_salerStaffPhone.getText())));
				}
			}
		});
		sales_saleTime = (TextView) sales.findViewById(R.id.sales_saleTime);
		sales_saleContractNo = (TextView) sales.findViewById(R.id.sales_saleContractNo);
		sales_payByLoan = (TextView) sales.findViewById(R.id.sales_payByLoan);
	}

	@Override
	public void gotoEdit() {
		if (!TextUtils.isEmpty(json_salesProperty)) {
			Intent intent = new Intent(getActivity(), MyVehicleSalesEdit.class);
			intent.putExtra("json", json_salesProperty);
			// Launched from the host activity, so the result for request code 2 is delivered to
			// the activity, not to this fragment.
			getActivity().startActivityForResult(intent, 2);
		}
	}

	public void setVehicleDetail(VehiclePropertyBean beans) {
		this.beans = beans;
	}

	public void showVehicleDetail() {
		// Requires beans, detail and salesProperty to be non-null. Every string passed to setValue
		// must be non-null as well, since setValue trims it without a null check.
		VehiclePropertyBean.SalesProperty sales = beans.detail.salesProperty;
		json_salesProperty = OFJsonUtil.getJsonFromObject(sales);
		setValue(sales_salerVendor, sales.salerVendor);
		setValue(sales_salerPhone, sales.salerPhone);
		setValue(sales_salerStaff, sales.salerStaff);
		setValue(sales_salerStaffPhone, sales.salerStaffPhone);
		setValue(sales_saleTime, TimeUtil.formatDate(sales.saleTime));
		String[] payByLoanvalues = getActivity().getResources().getStringArray(R.array.payByLoanvalues);
		// The stored loan code is shown as its resource string rather than as the raw code.
		String payByLoan = VehicleProperty.getvalue(sales.payByLoan, VehicleProperty.payByLoankeys, payByLoanvalues);
		setValue(sales_payByLoan, payByLoan);
		setValue(sales_saleContractNo, sales.saleContractNo);
	}
	/**
	 * value must be non-null and tv bound. Blank or whitespace-only values show the no_setvalue
	 * placeholder, and other values are shown trimmed.
	 */
	private void setValue(TextView tv,String value){
		if("".equals(value.trim())){
			tv.setText(getActivity().getString(R.string.no_setvalue));
		}else{
			tv.setText(value.trim());
		}
	}
}
