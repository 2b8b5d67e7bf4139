package com.tordalia.app.countdown;

import android.app.Activity;
import android.content.Intent;

import com.amap.api.maps.model.LatLng;

/**
 * Map helpers of the parking countdown.
 */
public class MapUtils {

	/** Extras that ChooseOnMapActivity answers with. */
	public static final String	CHOISE_ADR	= "CHOISE_ADR";
	public static final String	CHOISE_LAT	= "CHOISE_LAT";
	public static final String	CHOISE_LON	= "CHOISE_LON";

	/**
	 * Opens the map to pick a place, starting at latLng (or the user's position when null). The
	 * pick comes back to onActivityResult under requestCode as CHOISE_ADR, CHOISE_LAT and
	 * CHOISE_LON.
	 */
	public static void chooseOnMapPos(Activity activity, int requestCode, LatLng latLng) {
		Intent intent = new Intent(activity, ChooseOnMapActivity.class);
		if (latLng != null) {
			intent.putExtra(ChooseOnMapActivity.EXTRA_LAT, latLng.latitude);
			intent.putExtra(ChooseOnMapActivity.EXTRA_LON, latLng.longitude);
		}
		activity.startActivityForResult(intent, requestCode);
	}
}
