/*
 * Owner home screen that loads the vehicles granted to the user and sends each menu button to
 * another screen. onCreate builds the adapter and at once requests page 0 of the granted vehicle
 * list under the "carBind" tag. uiSuccess stores the result in the shared static list and hands
 * that list to the adapter. onLineBook reads the same list to pick the booking screen, so its
 * choice follows the last response received.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CarListAdapter;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.countdown.CountDownActivity;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFNetMessage;

import java.util.ArrayList;

/*
 * 车主为他人服务
 */
public class ServiceForFriendActivity extends BaseActivtiy {
	public CarListAdapter adapter;// 车辆适配器
	/**
	 * Static, so the list outlives this screen and is shared by every instance; a later response
	 * without a vehicle list leaves the previous list in place.
	 */
	public static ArrayList<VehicleBean.Vehicle> carInfoList = null;// 分配的车辆列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_friend);
		setTitles(getString(R.string.main_box));
		adapter = new CarListAdapter(ServiceForFriendActivity.this);
		requestInfoData();
	}

	/**
	 * 门店简介
	 */

	public void on4sIntroduction(View v) {
		// Store introduction and booking both need a default car; without one, only a toast is
		// shown and no screen opens.
		if (null == MyApplication.getDefaultCar()) {
			Toast.makeText(ServiceForFriendActivity.this, R.string.sffa_toast_msg, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(ServiceForFriendActivity.this, KeepAccountsActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 车辆销售
	 */

	public void onVehicleSale(View v) {
		Intent intent = new Intent(ServiceForFriendActivity.this, CountDownActivity.class);// 活动组件
		startActivity(intent);
	}

	/**
	 * 预约
	 */

	public void onLineBook(View v) {
		if (null == MyApplication.getDefaultCar()) {
			Toast.makeText(ServiceForFriendActivity.this, R.string.sffa_toast_msg, Toast.LENGTH_SHORT).show();
		} else {
			Intent intent;
			// Exactly one vehicle opens CarSetHasActivity, with that vehicle and the adapter
			// passed through the application's transfer store. No vehicles, several vehicles, or a
			// list not yet loaded (null) all open ServiceRenewalActivity.
			if (carInfoList != null && carInfoList.size() == 1) {
				// An isbind of "0" on the only vehicle blocks booking with a toast and starts
				// nothing.
				if (carInfoList.get(0).isbind.equals("0")) {
					Toast.makeText(ServiceForFriendActivity.this, R.string.sffa_isbind_toast_msg, Toast.LENGTH_SHORT).show();
					return;
				}

				intent = new Intent(ServiceForFriendActivity.this, CarSetHasActivity.class);
				MyApplication.putToTransfer("carInfo", adapter.getItem(0));
				MyApplication.putToTransfer("carAdapter", adapter);
			} else {
				intent = new Intent(ServiceForFriendActivity.this, ServiceRenewalActivity.class);
			}

			startActivity(intent);
		}
	}

	/**
	 * 门店企业
	 */

	public void on4sEnterprise(View v) {
		Intent intent = new Intent(ServiceForFriendActivity.this, NewServiceListActivity.class);
		// The list screen reads category 4 and this title to filter and label itself.
		intent.putExtra("category", 4);
		intent.putExtra("titleName", getResources().getString(R.string.business_enterprise_title));
		startActivity(intent);
	}

	/**
	 * 请求车辆信息
	 */
	public void requestInfoData() {
		String param = PackagePostData.getGrantedVehicleList(0);
		netPost("carBind", param, VehicleBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		String threadName = msg.threadName;
		if ("carBind".equals(threadName)) {
			VehicleBean vehicleBean = (VehicleBean) msg.responsebean;
			if (vehicleBean != null) {
				if (vehicleBean.detail.vehicleList != null) {
					// The list is replaced whenever the response holds one, even an empty one; a
					// missing list keeps whatever carInfoList already held.
					carInfoList = vehicleBean.detail.vehicleList;
				}
			}
			// Keeps the adapter from ever receiving null; for example, a null bean on the first
			// load leaves an empty list.
			if (carInfoList == null) {
				carInfoList = new ArrayList<VehicleBean.Vehicle>();
			}
			adapter.setDataSource(carInfoList);
			adapter.notifyDataSetChanged();
		}
	}

}
