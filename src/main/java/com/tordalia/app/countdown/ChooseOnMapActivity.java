/*
 * Lets the user pick a point on an AMap map and returns it with its address. The start point comes
 * from the caller's lat and lon extras, else from the last known location; failing both, the map
 * centres on Constants.CHINA_CENTER at zoom 4 with a hint. Each tap moves the single marker and
 * starts an asynchronous reverse lookup, and onRegeocodeSearched ignores replies for an earlier
 * point. OK returns address, latitude and longitude under the MapUtils keys.
 */
package com.tordalia.app.countdown;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.Constants;
import com.tordalia.app.MyApplication;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.ui.base.BaseActivtiy;

/**
 * Picks a place on the map: a tap puts the pin there and looks up its address; OK returns the
 * place to the caller (see MapUtils.chooseOnMapPos).
 */
public class ChooseOnMapActivity extends BaseActivtiy implements AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener {

	public static final String	EXTRA_LAT	= "lat";
	public static final String	EXTRA_LON	= "lon";

	private AMap				aMap;
	private Marker				mMarker;
	/**
	 * The point last chosen; null until a start point is set or the user taps, and onChosen
	 * refuses to finish while it is null.
	 */
	private LatLng				mLatLng;
	/**
	 * Address of mLatLng; choose empties it, so pressing OK before the reply arrives returns an
	 * empty address rather than the previous point's.
	 */
	private String				mAddress	= "";
	private TextView			tvAddress;
	private GeocodeSearch		geocodeSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.countdown_choose_map);
		setTitles(R.string.countdown_choose_title);
		tvAddress = (TextView) findViewById(R.id.choose_map_address);
		Button btnOk = (Button) findViewById(R.id.choose_map_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onChosen();
			}
		});

		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);

		aMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapFragment)).getMap();
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.setOnMapClickListener(this);

		Intent intent = getIntent();
		LatLng start = null;
		// Both extras must be present; with only one, the caller's point is ignored and the
		// location fallback is used.
		if (intent.hasExtra(EXTRA_LAT) && intent.hasExtra(EXTRA_LON)) {
			start = new LatLng(intent.getDoubleExtra(EXTRA_LAT, 0), intent.getDoubleExtra(EXTRA_LON, 0));
		} else if (LocManager.getInstance().getMyLatitude() != 0 || LocManager.getInstance().getMyLongitude() != 0) {
			start = new LatLng(LocManager.getInstance().getMyLatitude(), LocManager.getInstance().getMyLongitude());
		}
		if (start != null) {
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(start, MyApplication.MAPZOOM));
			// Sets the pin and starts the lookup at once, so the start point can be confirmed
			// without a tap.
			choose(start);
		} else {
			aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Constants.CHINA_CENTER, 4));
			tvAddress.setText(R.string.countdown_choose_hint);
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {
		choose(latLng);
	}

	/**
	 * Puts the pin at latLng and asks for the address there.
	 */
	private void choose(LatLng latLng) {
		mLatLng = latLng;
		mAddress = "";
		if (mMarker == null) {
			mMarker = aMap.addMarker(new MarkerOptions().position(latLng));
		} else {
			mMarker.setPosition(latLng);
		}
		tvAddress.setText(R.string.countdown_choose_searching);
		// Reverse lookup with 200 as the search radius and AMap coordinates; the reply comes later
		// through onRegeocodeSearched.
		geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 200, GeocodeSearch.AMAP));
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Ignores a reply whose query point differs from the latest choice. For example, tap A
		// then B: a late reply for A returns here and B's lookup keeps the text. The exact double
		// comparison relies on the query keeping the values passed in choose.
		if (result != null && result.getRegeocodeQuery() != null && mLatLng != null) {
			LatLonPoint p = result.getRegeocodeQuery().getPoint();
			if (p != null && (p.getLatitude() != mLatLng.latitude || p.getLongitude() != mLatLng.longitude)) {
				return;
			}
		}
		if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getRegeocodeAddress() != null && mLatLng != null) {
			// Only a matching, successful reply sets mAddress; onChosen turns a null or empty
			// address into an empty string.
			mAddress = result.getRegeocodeAddress().getFormatAddress();
			tvAddress.setText(mAddress);
		} else {
			// mAddress stays empty here, so OK still returns the point, just without an address.
			tvAddress.setText(R.string.countdown_choose_no_address);
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
	}

	private void onChosen() {
		if (mLatLng == null) {
			Toast.makeText(this, R.string.countdown_choose_hint, Toast.LENGTH_SHORT).show();
			return;
		}
		Intent data = new Intent();
		data.putExtra(MapUtils.CHOISE_ADR, TextUtils.isEmpty(mAddress) ? "" : mAddress);
		data.putExtra(MapUtils.CHOISE_LAT, mLatLng.latitude);
		data.putExtra(MapUtils.CHOISE_LON, mLatLng.longitude);
		setResult(RESULT_OK, data);
		finish();
	}
}
