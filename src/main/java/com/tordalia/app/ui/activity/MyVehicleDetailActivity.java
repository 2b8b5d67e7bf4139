/*
 * Shows one section of a vehicle's details (base, sale or insurance), chosen by the "info_kind"
 * intent extra, by hosting the matching fragment in R.id.fragment. After setup it sends two
 * requests: the vehicle property for the "objId" extra and the full insurance company list.
 * uiSuccess routes each reply by its thread name, handing the vehicle data to whichever fragment
 * field is set and filling the static insurance key/value arrays in VehicleProperty. The title
 * bar's edit button calls gotoEdit on the shown fragment, and a RESULT_OK return from another
 * activity reloads the vehicle data.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.InsuranceCorpListBean;
import com.tordalia.app.bean.VehiclePropertyBean;
import com.tordalia.app.event.UpdateVehicleInfoEvent;
import com.tordalia.app.info.VehicleProperty;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.VehicleInsurInfoFragment;
import com.tordalia.app.ui.fragment.VehilceBaseInfoFragment;
import com.tordalia.app.ui.fragment.VehilceSaleInfoFragment;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 
 * 车辆详情页
 */

public class MyVehicleDetailActivity extends BaseActivtiy {
	private static String[] tabtitles;
	/**
	 * Accepted values of the "info_kind" extra; any other non-empty value is treated as insurance.
	 */
	public static final String VEHICLE_BASEINFO = "baseinfo";
	public static final String VEHICLE_SALEINFO = "saleinfo";
	public static final String VEHICLE_INSURANCEINFO = "insuranceinfo";
	ArrayList<Fragment> dataFragment = new ArrayList<Fragment>();
	/**
	 * At most one of these three is set per onCreate, and uiSuccess feeds data only to the
	 * non-null one.
	 */
	VehilceBaseInfoFragment baseFragment;
	VehilceSaleInfoFragment saleFragment;
	VehicleInsurInfoFragment insurFragment;
	/**
	 * Vehicle id that startProperty requests; it starts from the intent and is replaced by
	 * actionCarItem.
	 */
	private String objId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vehicledetail);
		// With no default car only a toast is shown: objId, the fragment and both requests are all
		// skipped.
		if (MyApplication.getDefaultCar() == null) {
			Toast.makeText(MyVehicleDetailActivity.this, R.string.has_not_add_car, Toast.LENGTH_SHORT).show();

		} else {
			objId = getIntent().getStringExtra("objId");

			mActionBar.hideCar();

			info_kind = getIntent().getStringExtra("info_kind");
			// After recreation the fragment manager may already hold a fragment restored from
			// saved state; reusing it instead of always adding a new one keeps a second copy from
			// being stacked in the same container.
			Fragment restored = getSupportFragmentManager().findFragmentById(R.id.fragment);
			// A null or empty kind adds no fragment, but both requests below are still sent.
			if (info_kind != null && !"".equals(info_kind)) {
				if (VEHICLE_BASEINFO.equals(info_kind)) {
					setTitles(R.string.person_base_info);
					// The restored fragment is reused only when it has the expected type;
					// otherwise a new one is created.
					baseFragment = restored instanceof VehilceBaseInfoFragment ? (VehilceBaseInfoFragment) restored : new VehilceBaseInfoFragment();
					setRightBtn(R.string.edit, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							baseFragment.gotoEdit();
						}
					});
					// Only a newly created fragment is added; a restored one is already attached.
					if (baseFragment != restored) getSupportFragmentManager().beginTransaction().add(R.id.fragment, baseFragment).commit();
				} else if (VEHICLE_SALEINFO.equals(info_kind)) {
					setTitles(R.string.sale_info);
					saleFragment = restored instanceof VehilceSaleInfoFragment ? (VehilceSaleInfoFragment) restored : new VehilceSaleInfoFragment();
					setRightBtn(R.string.edit, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							saleFragment.gotoEdit();
						}
					});
					if (saleFragment != restored) getSupportFragmentManager().beginTransaction().add(R.id.fragment, saleFragment).commit();
				} else {
					setTitles(R.string.insurance_info);
					insurFragment = restored instanceof VehicleInsurInfoFragment ? (VehicleInsurInfoFragment) restored : new VehicleInsurInfoFragment();
					setRightBtn(R.string.edit, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							insurFragment.gotoEdit();
						}
					});
					if (insurFragment != restored) getSupportFragmentManager().beginTransaction().add(R.id.fragment, insurFragment).commit();
				}
			}

			startProperty();
			getinsuranceVendor();
		}

	}
	String info_kind = null;

	/**
	 * Reloads the vehicle for the current objId; called from onCreate, onActivityResult and
	 * actionCarItem.
	 */
	public void startProperty() {
		getVehicleDetail(objId);
	}

	public void getVehicleDetail(String vehicleId) {
		// The HUD and the request share the tag "vehicleProperty", which is the threadName
		// uiSuccess matches on the reply.
		this.showProgressHUD("", "vehicleProperty");
		String params = PackagePostData.vehicleProperty(vehicleId);
		this.netPost("vehicleProperty", params, VehiclePropertyBean.class);
	}

	private void getinsuranceVendor() {
		String params = PackagePostData.getAllInsuranceCorpList();
		this.netPost("insuranceCorpList", params, InsuranceCorpListBean.class);
	}

	/**
	 * Pages through dataFragment with titles from tabtitles; getCount uses tabtitles' length, so
	 * both must have the same length or getItem goes out of range.
	 */
	class VehicleDetailAdapter extends FragmentPagerAdapter {
		FragmentManager fm;

		public VehicleDetailAdapter(FragmentManager fm) {
			super(fm);
			this.fm = fm;
		}

		@Override
		public Fragment getItem(int position) {
			return dataFragment.get(position);
		}

		@Override
		public int getCount() {
			return tabtitles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabtitles[position];
		}

	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		if ("vehicleProperty".equals(msg.threadName)) {
			VehiclePropertyBean vehiclePropertyBean = (VehiclePropertyBean) msg.responsebean;
			// Only the base-info case posts UpdateVehicleInfoEvent, giving EventBus subscribers
			// the plate number and idName.
			if (baseFragment != null) {
				EventBus.getDefault().post(new UpdateVehicleInfoEvent(vehiclePropertyBean.detail.basicProperty.licensePlateNo, vehiclePropertyBean.detail.basicProperty.idName));
				baseFragment.setVehicleDetail(vehiclePropertyBean);
				baseFragment.showVehicleDetail();
			}
			if (saleFragment != null) {
				saleFragment.setVehicleDetail(vehiclePropertyBean);
				saleFragment.showVehicleDetail();
			}
			if (insurFragment != null) {
				insurFragment.setVehicleDetail(vehiclePropertyBean);
				insurFragment.showVehicleDetail();
			}
		} else if ("insuranceCorpList".equals(msg.threadName)) {
			initInsurance(msg.responsebean);
		}
	}

	// ===========插入保险厂商=================

	private void initInsurance(OFBaseBean bean) {
		// Builds parallel arrays one longer than the company list: index 0 holds an empty key with
		// the "no value" label, and company i sits at index i+1. Example: three companies give
		// arrays of length 4, and the company at list index 2 lands at index 3. An empty list
		// leaves only the placeholder. The arrays are static, so MyVehicleInsurEdit's drop-down
		// reads the same data.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK reloads; any other result keeps the data already shown.
		if (resultCode == RESULT_OK) {
			startProperty();
		}
	}

	/**
	 * Switches to another vehicle by its objId and reloads; the fragment shown stays the same.
	 */
	public void actionCarItem(CarInfo car) {
		objId = car.objId;
		startProperty();
	}

}
