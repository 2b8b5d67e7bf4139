/*
 * Shows vehicles in the visible map area as car markers and opens a chat with a vehicle's owner
 * from its info window. Camera moves trigger reqInMap, which posts the visible bounds as
 * "findVehicleList". uiSuccess then replaces the markers in markLayer with one per returned
 * vehicle. Each marker keeps its vehicle object as data, which the info-window handler reads back
 * to find the owner.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.NavigateTaskMapVehicle;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.client.iqprovider.Card;
import com.tordalia.client.ui.activity.BaseChatPoiMapActivity;
import com.tordalia.client.util.XMPPHelper;
import com.tordalia.network.OFNetMessage;

public class CarForPublicAMapActivity extends BaseChatPoiMapActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_carnet);

	}
	
	@Override
	protected void initMap() {
		super.initMap();
		setInitMyPos(true);
		findView(R.id.btn_positioncar).setVisibility(View.GONE);
	}

	public void openVehicleSearch(View view){
		Intent intent = new Intent(this, VehicleSearchActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void initScreen() {
		setLeftBack();
		setTitles(R.string.menu_publiccar);
		setRightBtn(R.string.public_car_list, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list button leaves this map with a back press instead of starting a list
				// screen.
				onBackPressed();
			}
		});
	}

	@Override
	protected void initMapStatus() {
		getAMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			CameraPosition lastCp;
			@Override
			public void onCameraChangeFinish(CameraPosition cp) {

				// Reloads on the first settled camera, when the centre has moved more than 100
				// metres, or when the zoom dropped, meaning the user zoomed out. For example,
				// going from zoom 15 to 14 reloads, while going from 14 to 15 with a 50 m pan does
				// not. lastCp only advances on a reload, so small pans add up until they pass 100
				// m from the last reload point.
				if (lastCp == null || (lastCp!=null && (AMapUtils.calculateLineDistance(lastCp.target, cp.target) > 100
						|| Float.compare(lastCp.zoom, cp.zoom) > 0))) {
					reqInMap();
					lastCp = cp;
				}

			}

			@Override
			public void onCameraChange(CameraPosition cp) {

			}

		});
		getAMap().setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {

			@Override
			public void onInfoWindowClick(Marker marker) {
				Mark mark = getPOIFromLayer(markLayer, marker);
				NavigateTaskMapVehicle.DetailEntity.VehicleListEntity vehicle = (NavigateTaskMapVehicle.DetailEntity.VehicleListEntity) mark.getData();
				// The chat opens only when a cached card exists for the owner name; otherwise the
				// info window is just closed.
				Card card = getCacheCard(vehicle.ownerName);
				if (card != null) {
					XMPPHelper.startChatActivity(CarForPublicAMapActivity.this, vehicle.ownerName, card.getNickName());
				} else {
					marker.hideInfoWindow();
				}

			}
		});
	}

	protected void reqInMap() {
		// Cancels any pending request so a late reply for an old area cannot replace the markers
		// for the current one.
		cancelNet("findVehicleList");
		LatLngBounds latLngBounds = getAMap().getProjection().getVisibleRegion().latLngBounds;

		// Sends the south-west and north-east corners of the visible region as strings, with 0 and
		// 20 as the last two arguments.
		netPost("findVehicleList", PackagePostData.navigateTaskMapVehicleList("" + latLngBounds.southwest.latitude, "" + latLngBounds.southwest.longitude,
				"" + latLngBounds.northeast.latitude, "" + latLngBounds.northeast.longitude, 0, 20), NavigateTaskMapVehicle.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("findVehicleList".equals(msg.threadName)) {
			NavigateTaskMapVehicle fListbean = (NavigateTaskMapVehicle) msg.responsebean;
			// Clearing first makes the markers match only the latest reply; each vehicle is keyed
			// by its vehicleId in the layer.
			clear(markLayer);
			for (NavigateTaskMapVehicle.DetailEntity.VehicleListEntity vehicle : fListbean.detail.vehicleList) {
				Bitmap trans = BitmapFactory.decodeResource(getResources(), R.drawable.cxz_common_map_car);
				Mark mark = Mark.create(trans, vehicle.latitude, vehicle.longitude);
				mark.setData(vehicle);
				markLayer.addPoi(vehicle.vehicleId, mark);
			}
			printMarkLayer(markLayer);
		}
	}
}
