/*
 * Shows the basic section of a vehicle record (plate, model, engine, owner, registration, mileage)
 * as read-only text and opens an editor for it. setVehicleDetail only stores the record, and
 * onCreateView binds every view and renders immediately if a record was stored first.
 * showVehicleDetail fills each field, turning coded values into display strings and blank values
 * into a placeholder. It also keeps a JSON copy that gotoEdit sends to the editor. When the editor
 * returns OK with a name, a MoreTaskWindow popup is shown whose confirm button closes the host
 * activity.
 */
package com.tordalia.app.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.VehiclePropertyBean;
import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.ui.activity.MyVehcileBasicEdit;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.dialog.MoreTaskWindow;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.app.utils.TimeUtil;
import com.tordalia.oxygen.util.OFJsonUtil;

public class VehilceBaseInfoFragment extends BaseFragment {
	private TextView basic_licensePlateNo, basic_idName, basic_brandName, basic_productName, basic_styleName, basic_color,
	basic_curmile, basic_engineDisplacement, basic_transmissionType, basic_fuelType, basic_emissionStd, basic_vehicleType, basic_ownerName, basic_ownerTelephone,
	basic_produceTime, basic_serviceType, basic_registTime, basic_registAgency,basic_vin,basic_engine;
	/**
	 * JSON of the basic section, set on each render. While it is null or empty, gotoEdit launches
	 * nothing.
	 */
	private String json_basicProperty;
	private VehiclePropertyBean beans;
	private ImageView basic_quickMarkBtn;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.vehicle_basicproperty, null);
		initProperty(view);
		if (beans != null) {
			showVehicleDetail();
		}
		return view;
	}
	private void initProperty(View basic) {
		basic_licensePlateNo = (TextView) basic.findViewById(R.id.basic_licensePlateNo);
		basic_idName = (TextView) basic.findViewById(R.id.basic_idName);
		basic_brandName = (TextView) basic.findViewById(R.id.basic_brandName);
		basic_productName = (TextView) basic.findViewById(R.id.basic_productName);
		basic_styleName = (TextView) basic.findViewById(R.id.basic_styleName);
		basic_color = (TextView) basic.findViewById(R.id.basic_color);
		basic_engineDisplacement = (TextView) basic.findViewById(R.id.basic_engineDisplacement);
		basic_transmissionType = (TextView) basic.findViewById(R.id.basic_transmissionType);
		basic_fuelType = (TextView) basic.findViewById(R.id.basic_fuelType);
		basic_emissionStd = (TextView) basic.findViewById(R.id.basic_emissionStd);
		basic_vehicleType = (TextView) basic.findViewById(R.id.basic_vehicleType);
		basic_ownerName = (TextView) basic.findViewById(R.id.basic_ownerName);
		basic_ownerTelephone = (TextView) basic.findViewById(R.id.basic_ownerTelephone);
		basic_ownerTelephone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dials whatever text the owner phone view shows when tapped. ACTION_DIAL only
				// opens the dialer.
				if (!AndroidUtils.isStringEmpty(basic_ownerTelephone.getText().toString())) {
					startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+basic_ownerTelephone.getText())));
				}
			}
		});
		basic_produceTime = (TextView) basic.findViewById(R.id.basic_produceTime);
		basic_serviceType = (TextView) basic.findViewById(R.id.basic_serviceType);
		basic_registTime = (TextView) basic.findViewById(R.id.basic_registTime);
		basic_registAgency = (TextView) basic.findViewById(R.id.basic_registAgency);
		basic_curmile = (TextView) basic.findViewById(R.id.basic_curmile);
		// The VIN view is looked up by the et_vin id, not a basic_ prefixed one.
		basic_vin = (TextView) basic.findViewById(R.id.et_vin);
		basic_engine = (TextView) basic.findViewById(R.id.basic_engine);
		basic_quickMarkBtn = (ImageView) basic.findViewById(R.id.quickMarkBtn);
		basic_quickMarkBtn.setVisibility(View.GONE);
	}
	@Override
	public void gotoEdit() {
		if (!TextUtils.isEmpty(json_basicProperty)) {
			Intent intent = new Intent(getActivity(), MyVehcileBasicEdit.class);
			intent.putExtra("json", json_basicProperty);
			// Uses the fragment's own startActivityForResult, so request code 1 comes back to
			// onActivityResult below.
			startActivityForResult(intent, 1);
		}
	}
	public void setVehicleDetail(VehiclePropertyBean beans) {
		this.beans = beans;
	}
	public void showVehicleDetail(){
		// Assumes beans, detail and basicProperty are non-null. Every string handed to setValue or
		// setBasicEngine is trimmed there, so each must also be non-null or the render throws.
		com.tordalia.app.bean.VehiclePropertyBean.BasicProperty basic = beans.detail.basicProperty;
		json_basicProperty = OFJsonUtil.getJsonFromObject(basic);
		
		String licensePlateNo = basic.licensePlateNo;
		String idName = basic.idName;
		
		// Set directly instead of through setValue, so a blank plate shows as empty text rather
		// than the placeholder.
		basic_licensePlateNo.setText(licensePlateNo);
		setValue(basic_idName, idName);
		setValue(basic_brandName, basic.brandName);
		setValue(basic_productName, basic.productName);
		setValue(basic_styleName, basic.styleName);
		setValue(basic_color, basic.color);
		setBasicEngine(basic_engineDisplacement, basic.engineDisplacement);
		String transmissionTypeKey = basic.transmissionType;
		String[] transmissionTypesvalues = getActivity().getResources().getStringArray(R.array.transmissionTypesvalues);
		// Transmission, fuel, emission standard and vehicle type each pair a static key array from
		// VehicleProperty with a display array from resources. The looked-up string then goes
		// through setValue.
		String transmissionType = VehicleProperty.getvalue(transmissionTypeKey, VehicleProperty.transmissionTypekeys, transmissionTypesvalues);
		setValue(basic_transmissionType, transmissionType);
		String fuelTypekey = basic.fuelType;
		String[] fuelTypevalues = getActivity().getResources().getStringArray(R.array.fuelTypevalues);
		String fuelType = VehicleProperty.getvalue(fuelTypekey, VehicleProperty.fuelTypekeys, fuelTypevalues);
		setValue(basic_fuelType, fuelType);
		String[] emissionStdvalues = getActivity().getResources().getStringArray(R.array.emissionStdvalues);
		String emissionStd = VehicleProperty.getvalue(basic.emissionStd, VehicleProperty.emissionStdkeys, emissionStdvalues);
		setValue(basic_emissionStd, emissionStd);
		setValue(basic_produceTime, TimeUtil.formatDate(basic.produceTime));
		String[] vehicleTypevalues = getActivity().getResources().getStringArray(R.array.vehicleTypevalues);
		String vehicleType = VehicleProperty.getvalue(basic.vehicleType, VehicleProperty.vehicleTypekeys, vehicleTypevalues);
		setValue(basic_vehicleType, vehicleType);
		setValue(basic_ownerName, basic.ownerName);
		setValue(basic_ownerTelephone, basic.ownerTelephone);
		setValue(basic_registTime, TimeUtil.formatDate(basic.registTime));
		setValue(basic_registAgency, basic.registAgency);
		// The kilometre unit is appended before setValue sees the text. The result therefore
		// carries the unit even when the distance part is empty, and the placeholder is not used
		// for it.
		setValue(basic_curmile,basic.displayDistance+getString(R.string.chat_nearby_unit_kilo));
		setValue(basic_vin, basic.vin);
		setValue(basic_engine, basic.engineNumber);
		// Service type takes both its keys and its display values from VehicleProperty, with the
		// activity as context, unlike the static key arrays used above.
		String[] serviceTypevalues = VehicleProperty.getServiceTypevalue(getActivity());
		String[] serviceTypekeys = VehicleProperty.getServiceTypekey(getActivity());
		String serviceType = VehicleProperty.getvalue(basic.serviceType, serviceTypekeys, serviceTypevalues);
		setValue(basic_serviceType, serviceType);
	}
	/**
	 * value must be non-null. tv is not null-checked here, so every view passed in must exist in the
	 * layout.
	 */
	private void setValue(TextView tv,String value){
		if("".equals(value.trim())){
			tv.setText(getActivity().getString(R.string.no_setvalue));
		}else{
			tv.setText(value.trim());
		}
	}
	// Displacement values containing "T" (turbo) are shown as-is, others get a litre suffix
	private void setBasicEngine(TextView tv,String value){
		if("".equals(value.trim())){
			tv.setText(getActivity().getString(R.string.no_setvalue));
		}else{
			// indexOf must be above zero, so only a T after the first character counts. For
			// example, "1.5T" (T at index 3) is shown unchanged, "2.0" becomes "2.0 L", and "T"
			// alone (index 0) becomes "T L". A null value throws at trim.
			if(value.trim().indexOf("T")>0){
				tv.setText(""+value.trim());
			}else{
				tv.setText(value.trim()+" L");
			}
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the editor's OK result for request code 1 is handled, and data is expected to be
		// non-null then.
		if (requestCode == 1&&resultCode ==Activity.RESULT_OK) {
			String name = data.getStringExtra("name");
			String key = data.getStringExtra("key");
			// points defaults to 0 when the extra is absent and is passed to the window as a
			// string.
			int points = data.getIntExtra("points", 0);
			// Without a name no popup is shown, even after a successful edit.
			if (name!=null) {
				final MoreTaskWindow moreTaskWindow =new MoreTaskWindow(getActivity());
				moreTaskWindow.setValue(name, "" + points, key);
				moreTaskWindow.setMoreTaskWindowOnclickListenter(new MoreTaskWindow.MoreTaskWindowOnclickListenter() {

					@Override
					public void onPopWindowSureClick() {
						// Confirming finishes the host activity; cancelling leaves everything as
						// it is.
						getActivity().finish();
					}

					@Override
					public void onPopWindowCancelClick() {

					}
				});
				PopupWindow moreTaskpopupWindow = moreTaskWindow.getWindow();
				// A window already showing is dismissed first, and then it is shown centered over
				// the activity's decor view.
				if (moreTaskpopupWindow!=null&&moreTaskpopupWindow.isShowing()) {
					moreTaskpopupWindow.dismiss();
				}
				if (moreTaskpopupWindow!=null) {
					moreTaskpopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
				}
			}
		}
	}
	
}
