/*
 * Map of rescue points. onCreate takes a JSON result string and one SOS location from the intent
 * extras, unpacks the result with ResultJsonHelp and passes it to parsePoiList. parsePoiList
 * clears the map, adds a pin for each entry in resuceOrgList with its name, phone and address, and
 * fits the camera around all of them. onMapLoaded centres on the SOS coordinates only when no
 * results string was passed.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.base.BasePoiMapActivity;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.network.ResultJson;
import com.tordalia.network.ResultJsonHelp;
import com.tordalia.oxygen.xthird.slidingpanel.SlidingPanel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SosListMapActivity extends BasePoiMapActivity
{
	private SlidingPanel		mSlidingPanel;
	/**
	 * Collects each marker that parsePoiList adds.
	 */
	private ArrayList<Marker>	poimark		= new ArrayList<Marker>();
	private String				results;
	/**
	 * The coordinates arrive as strings and are parsed with Double.valueOf in onMapLoaded.
	 */
	private String				sosname, soslongitude, soslatitude, sosaddress, sostele;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poisearchmap);
		initMap();
		setInitMyPos(false);
		setAnimated(true);

		// A null adapter leaves AMap's default info window, which shows each marker's title and
		// snippet.
		aMap.setInfoWindowAdapter(null);

		setTitles(R.string.rescuepoint);
		findView(R.id.positionRoleBtn).setVisibility(View.INVISIBLE);
		findView(R.id.btn_positionme).setVisibility(View.INVISIBLE);

		mSlidingPanel = (SlidingPanel) findViewById(R.id.slidingPanel);
		mSlidingPanel.setVisibility(View.GONE);
		Intent intent = getIntent();
		results = intent.getStringExtra("results");
		sosname = intent.getStringExtra("sosname");
		soslongitude = intent.getStringExtra("soslongitude");// 经度
		soslatitude = intent.getStringExtra("soslatitude");// 纬度
		sosaddress = intent.getStringExtra("sosaddress");// 地址
		sostele = intent.getStringExtra("sostele");// 手机号码
		ResultJson r = ResultJsonHelp.unpackResult(results);
		parsePoiList(r);
	}

	public void parsePoiList(ResultJson r)
	{
		// Clearing first means a second call replaces the pins on the map instead of adding to
		// them.
		aMap.clear();
		LatLngBounds.Builder builder = LatLngBounds.builder();
		try
		{
			// A missing key or field, or a null r, goes to the catch: markers added before the
			// failure stay on the map, but the camera does not move.
			JSONArray content_list = r.detail.getJSONArray("resuceOrgList");

			int count = content_list.length();
			for (int i = 0; i < count; i++)
			{
				JSONObject temp = content_list.getJSONObject(i);
				String name = temp.getString("orgName");
				double lng = temp.getDouble("longitude");
				double lat = temp.getDouble("latitude");
				String address = temp.getString("orgAddress");
				String phone = temp.getString("phone");
				// desc is not used; optString returns an empty string when it is missing.
				temp.optString("desc");
				
				// For phone 123 the snippet reads: phone label, then "123", a line break, the
				// address label, then the address.
				String snippet = getString(R.string.adviserphone) + phone + "\n" + getString(R.string.address) + address;
				
				LatLng latLng = new LatLng(lat, lng);
				MarkerOptions markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_sos_rescue_location_pin))
						.position(latLng)
						.title(name)
						.snippet(snippet);
				
				Marker marker = aMap.addMarker(markerOption);
				poimark.add(marker);
				builder.include(latLng);
			}
			// Fits every pin into view with 200 pixels of padding, after the loop has added them
			// all to the bounds.
			aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 200));
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onMapLoaded()
	{
		// Runs only when no results string came in and both coordinates are non-empty; a
		// non-numeric string makes Double.valueOf throw NumberFormatException.
		if (results == null && !AndroidUtils.isStringEmpty(soslatitude) && !AndroidUtils.isStringEmpty(soslongitude))
		{
			changeCamera(Double.valueOf(soslatitude), Double.valueOf(soslongitude));
		}
	}
}
