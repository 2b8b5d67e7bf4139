// Stand-in for the AMap SDK (com.amap.api.services.geocoder.GeocodeSearch): names a point from the
// stand-in place list. The answer is the nearest listed place: its city and district, its road and
// house number, and its name as the building when it lies within the query's radius. It arrives on
// the main thread, to the listener set at that time.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.PlaceList;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {
	public static final String AMAP = "autonavi";
	public static final String GPS = "gps";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				OnGeocodeSearchListener l = listener;
				if (l == null) return;
				if (query == null || query.getPoint() == null) {
					l.onRegeocodeSearched(null, AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER);
					return;
				}
				l.onRegeocodeSearched(new RegeocodeResult(query, addressOf(query)), AMapException.CODE_AMAP_SUCCESS);
			}
		});
	}

	static RegeocodeAddress addressOf(RegeocodeQuery query) {
		LatLonPoint pt = query.getPoint();
		PlaceList.Place p = PlaceList.nearest(pt.getLatitude(), pt.getLongitude());
		double d = PlaceList.distance(pt.getLatitude(), pt.getLongitude(), p.lat, p.lng);
		boolean near = d <= Math.max(query.getRadius(), 1f);
		List<RegeocodeRoad> roads = new ArrayList<RegeocodeRoad>();
		roads.add(new RegeocodeRoad(p.road, (float) d));
		String format = p.formatAddress() + (near ? p.name : "");
		return new RegeocodeAddress(format, p.province, p.city, p.district, "", near ? p.name : "", p.cityCode(),
				p.adcode, roads, new StreetNumber(p.road, p.number));
	}

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}
}
