// Stand-in for the AMap SDK (com.amap.api.services.route.RouteSearch): plans a driving route as one
// straight leg from start to end. Its distance is the great-circle distance and its duration that
// distance at 40 km/h; the answer arrives on the main thread.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.PlaceList;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {
	public static final int DrivingDefault = 0;

	private static final double DRIVE_SPEED_MPS = 40.0 / 3.6;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnRouteSearchListener listener;

	/**
	 * This stub ignores the context.
	 */
	public RouteSearch(Context context) {
	}

	public void setRouteSearchListener(OnRouteSearchListener listener) {
		this.listener = listener;
	}

	public void calculateDriveRouteAsyn(final DriveRouteQuery query) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				OnRouteSearchListener l = listener;
				if (l == null) return;
				if (query == null || query.getFromAndTo() == null || query.getFromAndTo().getFrom() == null
						|| query.getFromAndTo().getTo() == null) {
					l.onDriveRouteSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
					return;
				}
				LatLonPoint from = query.getFromAndTo().getFrom();
				LatLonPoint to = query.getFromAndTo().getTo();
				float distance = (float) PlaceList.distance(from.getLatitude(), from.getLongitude(), to.getLatitude(),
						to.getLongitude());
				long duration = Math.round(distance / DRIVE_SPEED_MPS);
				List<LatLonPoint> line = new ArrayList<LatLonPoint>();
				line.add(from);
				line.add(to);
				String road = PlaceList.nearest(to.getLatitude(), to.getLongitude()).road;
				List<DriveStep> steps = new ArrayList<DriveStep>();
				// The instruction is the road name of the place nearest the end, where AMap gives
				// a turn-by-turn instruction text.
				steps.add(new DriveStep(line, distance, duration, road, road));
				List<DrivePath> paths = new ArrayList<DrivePath>();
				paths.add(new DrivePath(distance, duration, steps));
				l.onDriveRouteSearched(new DriveRouteResult(query, paths), AMapException.CODE_AMAP_SUCCESS);
			}
		});
	}

	public static class FromAndTo {
		private final LatLonPoint from;
		private final LatLonPoint to;

		public FromAndTo(LatLonPoint from, LatLonPoint to) {
			this.from = from;
			this.to = to;
		}

		public LatLonPoint getFrom() {
			return from;
		}

		public LatLonPoint getTo() {
			return to;
		}
	}

	public static class DriveRouteQuery {
		private final FromAndTo fromAndTo;
		private final int mode;
		private final List<LatLonPoint> passedBy;
		private final List<List<LatLonPoint>> avoidPolygons;
		/**
		 * The mode, waypoints, avoid areas and avoid road are stored but never read by this stub's
		 * search, unlike AMap, whose route planning takes them into account.
		 */
		private final String avoidRoad;

		public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy,
				List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
			this.fromAndTo = fromAndTo;
			this.mode = mode;
			this.passedBy = passedBy;
			this.avoidPolygons = avoidPolygons;
			this.avoidRoad = avoidRoad;
		}

		public FromAndTo getFromAndTo() {
			return fromAndTo;
		}

	}

	public interface OnRouteSearchListener {
		void onBusRouteSearched(BusRouteResult result, int rCode);

		void onDriveRouteSearched(DriveRouteResult result, int rCode);

		void onWalkRouteSearched(WalkRouteResult result, int rCode);

		void onRideRouteSearched(RideRouteResult result, int rCode);
	}
}
