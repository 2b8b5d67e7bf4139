// Stand-in for the AMap SDK (com.amap.api.location.CoordinateConverter): tells whether a point lies
// in the area the map covers (a rough box around China).
package com.amap.api.location;

import android.content.Context;

public class CoordinateConverter {
	public CoordinateConverter(Context context) {
	}

	public static boolean isAMapDataAvailable(double latitude, double longitude) {
		return latitude >= 3.8 && latitude <= 53.6 && longitude >= 73.5 && longitude <= 135.1;
	}
}
