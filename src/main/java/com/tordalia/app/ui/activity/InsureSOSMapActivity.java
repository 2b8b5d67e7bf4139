/*
 * Shows the user's position on a map and offers two actions for the default car: calling its
 * insurer and posting an accident report. The base class centres the map and calls locationSuccess
 * on each fix, which refreshes the address text from LocManager. report checks that there is a car
 * and a non-zero position, disables the button and posts under the thread name NET_REPORT.
 * uiSuccess shows the confirmation toast and uiFinish turns the button back on; both filter by
 * that thread name because the base class passes them every request.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseAMapActivity;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Insurance SOS of the default car (the insure button and the push with msgType "32"): the map at
 * the user's place, a call to the car's insurer and an accident report ("vehicleReportDanger")
 * with the place and time.
 */
public class InsureSOSMapActivity extends BaseAMapActivity {

	/**
	 * The same name labels the request and its progress HUD, and tells its callbacks apart.
	 */
	private static final String NET_REPORT = "vehicleReportDanger";

	private CarInfo car;
	private TextView tv_address;
	private Button btn_report;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insure_sos_map);
		setTitles(R.string.ui2_insure_sos_title);
		initMap();
		setInitMyPos(true);
		// The car is read once here; a default changed elsewhere is not seen until the screen is
		// opened again.
		car = MyApplication.getDefaultCar();
		tv_address = (TextView) findViewById(R.id.tv_insure_sos_address);
		// The "locating" text shows until LocManager has an address.
		showAddress();
		Button btn_call = (Button) findViewById(R.id.btn_insure_sos_call);
		btn_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (car == null || TextUtils.isEmpty(car.insurancePhone)) {
					showToast(getString(R.string.ui2_insure_sos_nophone));
				} else {
					AndroidUtils.startDial(InsureSOSMapActivity.this, car.insurancePhone);
				}
			}
		});
		btn_report = (Button) findViewById(R.id.btn_insure_sos_report);
		btn_report.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				report();
			}
		});
	}

	@Override
	public void locationSuccess(AMapLocation aLoc) {
		super.locationSuccess(aLoc);
		showAddress();
	}

	private void showAddress() {
		String address = LocManager.getInstance().getAddress();
		tv_address.setText(TextUtils.isEmpty(address) ? getString(R.string.ui2_insure_sos_locating) : address);
	}

	private void report() {
		if (car == null || TextUtils.isEmpty(car.objId)) {
			showToast(getString(R.string.sffa_toast_msg));
			return;
		}
		double lat = LocManager.getInstance().getMyLatitude();
		double lng = LocManager.getInstance().getMyLongitude();
		// A position of exactly 0,0 means no fix yet, and no report is sent.
		if (lat == 0 && lng == 0) {
			showToast(getString(R.string.get_myposition_false));
			return;
		}
		// The current local time is sent in two of the report's parameters.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
		String address = LocManager.getInstance().getAddress();
		// Disabled so that only one report is posted at a time, until uiFinish runs for this
		// request.
		btn_report.setEnabled(false);
		showProgressHUD("", NET_REPORT);
		netPost(NET_REPORT, PackagePostData.vehicleReportDanger(MyApplication.getPref().userId, MyApplication.getPref().username, car.objId,
				MyApplication.getPref().mobile, address == null ? "" : address, now, now, "", String.valueOf(lat), String.valueOf(lng), "", ""),
				OFBaseBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if (NET_REPORT.equals(msg.threadName)) {
			showToast(getString(R.string.ui2_insure_sos_reported));
		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
		if (NET_REPORT.equals(msg.threadName)) {
			// The button comes back in uiFinish rather than in uiSuccess, so it does not depend on
			// the report succeeding.
			btn_report.setEnabled(true);
		}
	}
}
