/*
 * Shows a driving route between two points on the map, with a one-line summary. onCreate reads the
 * four coordinates from the intent, sets up a RouteSearch with this activity as listener, and
 * calls searchRoute. The answer arrives in onDriveRouteSearched, which draws the first path and
 * writes its distance and time. When there is no start position or no route, it centres the map on
 * the destination instead. Subclasses can supply their own layout through getLayoutId, but it must
 * still contain tv_route_info.
 */
package com.tordalia.app.ui.activity.navigation;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.overlay.DrivingRouteOverlay;
import com.tordalia.app.ui.base.BaseAMapActivity;

import java.text.DecimalFormat;

/**
 * Driving route on the map from the start ("mLat", "mLongitude") to the destination ("latitude",
 * "longitude"), all gcj02 doubles, with its length and driving time.
 */
public class NavigatioActivity extends BaseAMapActivity implements RouteSearch.OnRouteSearchListener {

	protected double fromLat, fromLng, toLat, toLng;
	protected TextView tv_route_info;
	private RouteSearch routeSearch;
	private DrivingRouteOverlay routeOverlay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getLayoutId is called here, so a subclass override is in place before any view lookup
		// below.
		setContentView(getLayoutId());
		setTitles(R.string.navigation);
		initMap();
		setInitMyPos(false);
		tv_route_info = (TextView) findViewById(R.id.tv_route_info);
		Intent intent = getIntent();
		fromLat = intent.getDoubleExtra("mLat", 0);
		fromLng = intent.getDoubleExtra("mLongitude", 0);
		toLat = intent.getDoubleExtra("latitude", 0);
		toLng = intent.getDoubleExtra("longitude", 0);
		routeSearch = new RouteSearch(this);
		routeSearch.setRouteSearchListener(this);
		searchRoute();
	}

	protected int getLayoutId() {
		return R.layout.activity_navigation_route;
	}

	protected void searchRoute() {
		// Missing start extras read as 0, so a start of exactly (0, 0) counts as no position: no
		// route is requested and the map just shows the destination.
		if (fromLat == 0 && fromLng == 0) {
			tv_route_info.setText(R.string.get_myposition_false);
			changeCamera(toLat, toLng);
			return;
		}
		tv_route_info.setText(R.string.ui2_route_searching);
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(fromLat, fromLng), new LatLonPoint(toLat, toLng));
		routeSearch.calculateDriveRouteAsyn(new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, ""));
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
		if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.getPaths() == null || result.getPaths().isEmpty()) {
			tv_route_info.setText(R.string.ui2_route_none);
			changeCamera(toLat, toLng);
			return;
		}
		// Only the first path of the result is drawn.
		DrivePath path = result.getPaths().get(0);
		// The earlier overlay is removed so that a new result does not leave two routes on the
		// map.
		if (routeOverlay != null) {
			routeOverlay.removeFromMap();
		}
		routeOverlay = new DrivingRouteOverlay(this, getAMap(), path, result.getStartPos(), result.getTargetPos());
		routeOverlay.setNodeIconVisibility(false);
		routeOverlay.addToMap();
		routeOverlay.zoomToSpan();
		// 12345 m gives "12.3" km, and 89 s rounds to 1 minute; 20 s rounds to 0, which Math.max
		// raises to 1.
		String km = new DecimalFormat("0.0").format(path.getDistance() / 1000f);
		long minutes = Math.max(1, Math.round(path.getDuration() / 60.0));
		tv_route_info.setText(getString(R.string.ui2_route_info, km, String.valueOf(minutes)));
	}

	/**
	 * Only driving routes are requested, so the other result callbacks are left empty.
	 */
	@Override
	public void onBusRouteSearched(BusRouteResult result, int rCode) {
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
	}

	@Override
	public void onRideRouteSearched(RideRouteResult result, int rCode) {
	}
}
