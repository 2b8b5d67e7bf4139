package com.tordalia.app.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one driving path on the map: the route line, a start and an end marker and, when node
 * icons are visible, a marker at the start of each step carrying its instruction. Subclasses pick
 * the icons, the object attached to the start marker and the line colour.
 */
public class DrivingRouteOverlay {
	protected Context			mContext;
	protected AMap				mAMap;
	private DrivePath			drivePath;
	private LatLng				startPoint;
	private LatLng				endPoint;
	private boolean				nodeIconVisible	= true;

	private Marker				startMarker;
	private Marker				endMarker;
	private List<Marker>		stationMarkers	= new ArrayList<Marker>();
	private List<Polyline>		allPolyLines	= new ArrayList<Polyline>();

	public DrivingRouteOverlay(Context context, AMap amap, DrivePath path, LatLonPoint start, LatLonPoint end) {
		mContext = context;
		mAMap = amap;
		drivePath = path;
		startPoint = toLatLng(start);
		endPoint = toLatLng(end);
	}

	/**
	 * Whether a marker is put at each step of the path. Takes effect on the next addToMap.
	 */
	public void setNodeIconVisibility(boolean visible) {
		nodeIconVisible = visible;
		for (Marker marker : stationMarkers) {
			marker.setVisible(visible);
		}
	}

	/**
	 * Adds the route line and its markers; a previous drawing of this overlay is removed first.
	 */
	public void addToMap() {
		removeFromMap();
		if (mAMap == null || drivePath == null) {
			return;
		}
		PolylineOptions options = new PolylineOptions().width(getRouteWidth()).color(getDriveColor());
		if (startPoint != null) {
			options.add(startPoint);
		}
		List<DriveStep> steps = drivePath.getSteps();
		if (steps != null) {
			for (DriveStep step : steps) {
				List<LatLonPoint> points = step.getPolyline();
				if (points == null || points.isEmpty()) {
					continue;
				}
				for (LatLonPoint point : points) {
					options.add(toLatLng(point));
				}
				if (nodeIconVisible) {
					Marker marker = mAMap.addMarker(new MarkerOptions().position(toLatLng(points.get(0))).title(step.getInstruction()).snippet(step.getRoad()).anchor(0.5f, 0.5f).icon(getDriveBitmapDescriptor()));
					stationMarkers.add(marker);
				}
			}
		}
		if (endPoint != null) {
			options.add(endPoint);
		}
		allPolyLines.add(mAMap.addPolyline(options));

		if (startPoint != null) {
			startMarker = mAMap.addMarker(new MarkerOptions().position(startPoint).icon(getStartBitmapDescriptor()));
			startMarker.setObject(getStartMarkObject());
		}
		if (endPoint != null) {
			endMarker = mAMap.addMarker(new MarkerOptions().position(endPoint).icon(getEndBitmapDescriptor()));
		}
	}

	/**
	 * Removes everything this overlay has put on the map.
	 */
	public void removeFromMap() {
		if (startMarker != null) {
			startMarker.remove();
			startMarker = null;
		}
		if (endMarker != null) {
			endMarker.remove();
			endMarker = null;
		}
		for (Marker marker : stationMarkers) {
			marker.remove();
		}
		stationMarkers.clear();
		for (Polyline line : allPolyLines) {
			line.remove();
		}
		allPolyLines.clear();
	}

	/**
	 * Moves the camera so that the whole path, with its start and end, is in view.
	 */
	public void zoomToSpan() {
		if (mAMap == null || (startPoint == null && endPoint == null)) {
			return;
		}
		LatLngBounds.Builder builder = LatLngBounds.builder();
		if (startPoint != null) {
			builder.include(startPoint);
		}
		if (endPoint != null) {
			builder.include(endPoint);
		}
		if (drivePath != null && drivePath.getSteps() != null) {
			for (DriveStep step : drivePath.getSteps()) {
				if (step.getPolyline() == null) {
					continue;
				}
				for (LatLonPoint point : step.getPolyline()) {
					builder.include(toLatLng(point));
				}
			}
		}
		mAMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
	}

	public DrivePath getDrivePath() {
		return drivePath;
	}

	protected BitmapDescriptor getStartBitmapDescriptor() {
		return BitmapDescriptorFactory.fromResource(android.R.drawable.presence_online);
	}

	protected BitmapDescriptor getEndBitmapDescriptor() {
		return BitmapDescriptorFactory.fromResource(android.R.drawable.presence_busy);
	}

	protected BitmapDescriptor getDriveBitmapDescriptor() {
		return BitmapDescriptorFactory.fromResource(android.R.drawable.presence_invisible);
	}

	/**
	 * The object attached to the start marker, for the map's info window; none by default.
	 */
	protected Object getStartMarkObject() {
		return null;
	}

	protected int getDriveColor() {
		return Color.parseColor("#537edc");
	}

	protected float getRouteWidth() {
		return 18f;
	}

	private static LatLng toLatLng(LatLonPoint point) {
		if (point == null) {
			return null;
		}
		return new LatLng(point.getLatitude(), point.getLongitude());
	}
}
