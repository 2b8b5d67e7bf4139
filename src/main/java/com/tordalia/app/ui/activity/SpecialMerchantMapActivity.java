/*
 * Shows one merchant as the only marker, with its popup open and the camera centred on it.
 * onCreate reads the extras and parses the coordinates. It builds a POI and a Mark at the same
 * point and puts the mark alone in markLayer. It then draws the layer, moves the camera and opens
 * the popup, in that order.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.ui.base.BasePoiMapActivity;
import com.tordalia.app.utils.AndroidUtils;

/**
 * One merchant on the map: extras "lat", "lng" (text), "providerName" and "providerAddress". Its
 * popup opens at once, and the right button starts navigation to it.
 */
public class SpecialMerchantMapActivity extends BasePoiMapActivity {

	private double latitude;
	private double longitude;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_merchant_map);
		initMap();
		// The map is not moved to the user's own position; changeCamera below moves it to the
		// merchant.
		setInitMyPos(false);
		setAnimated(true);
		Intent intent = getIntent();
		String name = intent.getStringExtra("providerName");
		String address = intent.getStringExtra("providerAddress");
		// Missing or unreadable text becomes 0 through parse.
		latitude = parse(intent.getStringExtra("lat"));
		longitude = parse(intent.getStringExtra("lng"));
		setTitles(AndroidUtils.isStringEmpty(name) ? getString(R.string.address) : name);
		setRightBtn(R.string.navigation, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showBaiDduNavi(latitude, longitude);
			}
		});

		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.position);
		POI poi = new POI(name, "", address);
		poi.lat = latitude;
		poi.lng = longitude;
		Mark mark = Mark.create(bm, latitude, longitude);
		mark.setData(poi);
		// Clearing first leaves the merchant as the only mark in the layer.
		clear(markLayer);
		markLayer.addPoi("merchant", mark);
		printMarkLayer(markLayer);
		changeCamera(latitude, longitude);
		showInfoView(mark);
	}

	/**
	 * Any failure, including a null value, returns 0 instead of throwing.
	 */
	private static double parse(String value) {
		try {
			return Double.parseDouble(value);
		} catch (Exception e) {
			return 0;
		}
	}
}
