/*
 * Collects what a violation query needs and passes it to PeccResultsActivity. The plate, engine
 * number and VIN start from the default car. The city comes from PeccCityListDialog, and setCity
 * records it and shows or hides the engine and VIN rows according to that city's flags. query
 * checks the city, plate, engine number and VIN in that order and stops at the first one missing.
 * It sends an empty string for any field the city does not need.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.dialog.PeccCityListDialog;
import com.tordalia.app.ui.view.model.PeccCityListInfo;
import com.tordalia.oxygen.bean.CarInfo;

/**
 * Traffic violation query form: the city (its engine-number and VIN needs come with it), the
 * plate, the engine number and the VIN, taken from the default car when there is one. The query
 * itself runs in PeccResultsActivity.
 */
public class PeccQueryActivity extends BaseActivtiy {

	private TextView tv_city;
	private EditText et_lpno;
	private EditText et_engine;
	private EditText et_vin;
	private View ll_engine;
	private View ll_vin;
	private PeccCityListDialog cityDialog;
	/**
	 * Null until a city is picked, and query refuses to run while it is null.
	 */
	private PeccCityListInfo city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pecc_query);
		setTitles(R.string.peccquery);
		tv_city = (TextView) findViewById(R.id.tv_pecc_city);
		et_lpno = (EditText) findViewById(R.id.et_pecc_lpno);
		et_engine = (EditText) findViewById(R.id.et_pecc_engine);
		et_vin = (EditText) findViewById(R.id.et_pecc_vin);
		ll_engine = findViewById(R.id.ll_pecc_engine);
		ll_vin = findViewById(R.id.ll_pecc_vin);

		CarInfo car = MyApplication.getDefaultCar();
		if (car != null) {
			et_lpno.setText(car.lpno);
			et_engine.setText(car.engineNumber);
			et_vin.setText(car.vin);
		}

		// Created once and shown on each tap of the city label; onDestroy dismisses it if it is
		// still open.
		cityDialog = new PeccCityListDialog(this);
		cityDialog.setOnGetPeccCityFinish(new PeccCityListDialog.OnGetPeccCityFinish() {
			@Override
			public void onFinish() {
			}
		});
		cityDialog.setItemClickListener(new PeccCityListDialog.onItemOnclickListener() {
			@Override
			public void onItemClick(PeccCityListInfo info) {
				// The picked city replaces any earlier one and updates which fields are shown.
				setCity(info);
			}
		});
		tv_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cityDialog.show();
			}
		});
		findViewById(R.id.btn_pecc_query).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				query();
			}
		});
	}

	/** A city that needs no engine number or no VIN hides that field. */
	private void setCity(PeccCityListInfo info) {
		city = info;
		tv_city.setText(info.cityName);
		ll_engine.setVisibility(info.ein == 0 ? View.GONE : View.VISIBLE);
		ll_vin.setVisibility(info.vin == 0 ? View.GONE : View.VISIBLE);
	}

	private void query() {
		if (city == null) {
			showToast(getString(R.string.ui2_pecc_need_city));
			return;
		}
		String lpno = et_lpno.getText().toString().trim();
		// A field the city does not ask for is sent empty even if it holds the car's value; for
		// example, ein 0 sends "" as engineNo.
		String engine = city.ein == 0 ? "" : et_engine.getText().toString().trim();
		String vin = city.vin == 0 ? "" : et_vin.getText().toString().trim();
		if (TextUtils.isEmpty(lpno)) {
			showToast(getString(R.string.ui2_pecc_need_lpno));
			return;
		}
		if (city.ein != 0 && TextUtils.isEmpty(engine)) {
			showToast(getString(R.string.ui2_pecc_need_engine));
			return;
		}
		if (city.vin != 0 && TextUtils.isEmpty(vin)) {
			showToast(getString(R.string.ui2_pecc_need_vin));
			return;
		}
		Intent intent = new Intent(this, PeccResultsActivity.class);
		intent.putExtra("brandId", lpno);
		intent.putExtra("engineNo", engine);
		intent.putExtra("vinNo", vin);
		// The city is sent by its code, not by the name shown on screen.
		intent.putExtra("city", city.cityCode);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing is dismissed first, so its window is not left attached to a
		// finished activity.
		if (cityDialog != null && cityDialog.isShowing()) {
			cityDialog.dismiss();
		}
		super.onDestroy();
	}
}
