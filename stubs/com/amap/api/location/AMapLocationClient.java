// Stand-in for the AMap SDK (com.amap.api.location.AMapLocationClient): gives fixes from a setting
// on this machine instead of satellites and cell towers. The position comes from the system
// properties stub.location.lat / stub.location.lng (and stub.location.city); without them, from the
// first place of the stand-in place list. Its address parts come from the nearest listed place.
// startLocation() delivers one fix on the main thread, and then one per interval unless the option
// asks for a single fix.
package com.amap.api.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.PlaceList;

public class AMapLocationClient {
	private static AMapLocation sLast;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private boolean started;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (!started) return;
			AMapLocation fix = currentFix();
			sLast = fix;
			if (listener != null) listener.onLocationChanged(fix);
			if (option.isOnceLocation()) {
				started = false;
			} else if (started) {
				handler.postDelayed(this, option.getInterval());
			}
		}
	};

	public AMapLocationClient(Context context) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		if (option != null) this.option = option;
	}

	public void startLocation() {
		handler.removeCallbacks(tick);
		started = true;
		handler.post(tick);
	}

	public void stopLocation() {
		started = false;
		handler.removeCallbacks(tick);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}

	/** The last fix any client gave, else the position this machine's setting names. */
	public AMapLocation getLastKnownLocation() {
		return sLast != null ? sLast : currentFix();
	}

	static AMapLocation currentFix() {
		PlaceList.Place def = PlaceList.defaultPlace();
		double lat = readDouble("stub.location.lat", def.lat);
		double lng = readDouble("stub.location.lng", def.lng);
		PlaceList.Place near = PlaceList.nearest(lat, lng);
		String city = System.getProperty("stub.location.city");
		if (city == null || city.trim().length() == 0) city = near.city;

		AMapLocation loc = new AMapLocation("lbs");
		loc.setLatitude(lat);
		loc.setLongitude(lng);
		loc.setAccuracy(30f);
		loc.setSpeed(0f);
		loc.setTime(System.currentTimeMillis());
		String address = near.formatAddress();
		loc.setAddressParts(near.province, city, near.district, near.cityCode(), near.adcode, address);
		Bundle extras = new Bundle();
		extras.putString("desc", address + " " + near.name);
		loc.setExtras(extras);
		return loc;
	}

	private static double readDouble(String key, double def) {
		String v = System.getProperty(key);
		if (v == null) return def;
		try {
			return Double.parseDouble(v.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
