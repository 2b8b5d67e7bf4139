/*
 * Shows a map centred on where a traffic violation happened, with one mark and its info window.
 * The coordinates arrive as strings and are read through parse. When both read as zero, the method
 * returns before placing any mark, leaving the plain map with its title.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.map.amap.Mark;
import com.tordalia.app.ui.base.BasePoiMapActivity;
import com.tordalia.app.utils.AndroidUtils;

/**
 * Where a violation happened: extras "mBrandId" (the plate, the title), "where" (the place text)
 * and "longitude"/"latitude" as text. A position of "0" shows the map without a mark.
 */
public class PeccPositionMapActivity extends BasePoiMapActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_special_merchant_map);
		initMap();
		setInitMyPos(false);
		setAnimated(true);
		Intent intent = getIntent();
		String lpno = intent.getStringExtra("mBrandId");
		String where = intent.getStringExtra("where");
		// Falls back to the violation-query title when no plate was passed.
		setTitles(AndroidUtils.isStringEmpty(lpno) ? getString(R.string.peccquery) : lpno);
		double latitude = parse(intent.getStringExtra("latitude"));
		double longitude = parse(intent.getStringExtra("longitude"));
		// A missing or unreadable coordinate counts as 0, and no mark is shown only when both are
		// 0.
		if (latitude == 0 && longitude == 0) {
			return;
		}
		Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.position);
		POI poi = new POI(lpno, "", where);
		Mark mark = Mark.create(bm, latitude, longitude);
		mark.setData(poi);
		// Clears the mark layer before adding, so this is the only mark on the map.
		clear(markLayer);
		markLayer.addPoi("pecc", mark);
		printMarkLayer(markLayer);
		changeCamera(latitude, longitude);
		showInfoView(mark);
	}

	/**
	 * Returns 0 for null, empty or non-numeric text such as "abc", because every exception is
	 * caught; "30.5" gives 30.5.
	 */
	private static double parse(String value) {
		try {
			return Double.parseDouble(value);
		} catch (Exception e) {
			return 0;
		}
	}
}
