package com.tordalia.app.haoxiangche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.haoxiangche.bean.HxcFindServiceVehicleListByPointBean;
import com.tordalia.app.haoxiangche.bean.Vehicle;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseAMapActivity;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.util.LocationConvert;

/**
 * Map of the road-lens vehicles that share their camera around a chosen point. The point comes
 * from the search (RoadLenSearchActivity): "selectedPos" (map coordinates) in the intent, or the
 * "resPos" transfer slot; without one the map waits for the phone's position. The search bar
 * opens the search for a result, which moves the map to the chosen vehicle.
 */
public class VehicleRoadlensMapActivity extends BaseAMapActivity {

	private static final int	REQUEST_SEARCH	= 0x31;
	private static final String	NET_VEHICLES	= "hxcRoadLensFindServiceVehicleListByPoint";
	private static final float	ZOOM			= 14f;

	private TextView			mCountView;
	private LatLng				mSelectedPos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hxc_activity_vehicle_roadlens_map);
		initMap();
		mCountView = (TextView) findViewById(R.id.hxc_map_count);
		findViewById(R.id.hxc_map_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.hxc_map_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(VehicleRoadlensMapActivity.this, RoadLenSearchActivity.class), REQUEST_SEARCH);
			}
		});
		showPosition(readPosition(getIntent()));
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		showPosition(readPosition(intent));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SEARCH && resultCode == RESULT_OK && data != null) {
			showPosition(readPosition(data));
		}
	}

	private LatLng readPosition(Intent intent) {
		LatLng pos = intent == null ? null : (LatLng) intent.getParcelableExtra("selectedPos");
		if (pos == null) {
			Object transfer = MyApplication.getFromTransfer("resPos");
			if (transfer instanceof LatLng) {
				pos = (LatLng) transfer;
			}
		}
		return pos;
	}

	/** Centres the map on the point and asks for the sharing vehicles around it. */
	private void showPosition(LatLng pos) {
		if (pos == null) {
			return;
		}
		mSelectedPos = pos;
		getAMap().moveCamera(CameraUpdateFactory.newLatLngZoom(pos, ZOOM));
		// The server keeps GPS (WGS-84) positions; the map shows GCJ-02.
		LocationConvert.GeoPoint gps = LocationConvert.gcj02ToWgs84(new LocationConvert.GeoPoint(pos.latitude, pos.longitude));
		cancelNet(NET_VEHICLES);
		showProgressHUD(null, NET_VEHICLES);
		netPost(NET_VEHICLES, MyApplication.haoxiangche_url,
				PackagePostData.hxcRoadLensFindServiceVehicleListByPoint("", "", gps.lng + "", gps.lat + "", "1"),
				HxcFindServiceVehicleListByPointBean.class, null);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if (NET_VEHICLES.equals(msg.threadName)) {
			HxcFindServiceVehicleListByPointBean bean = (HxcFindServiceVehicleListByPointBean) msg.responsebean;
			getAMap().clear();
			if (mSelectedPos != null) {
				getAMap().addMarker(new MarkerOptions().position(mSelectedPos));
			}
			int count = 0;
			if (bean != null && bean.detail != null && bean.detail.serviceVehicleList != null) {
				for (Vehicle vehicle : bean.detail.serviceVehicleList) {
					getAMap().addMarker(new MarkerOptions().position(vehicle.position()).title(vehicle.toString()));
					count++;
				}
			}
			mCountView.setText(count == 0 ? getString(R.string.myy2_vehicle_none) : getString(R.string.myy2_vehicle_count, count));
		}
	}
}
