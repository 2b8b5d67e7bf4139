/*
 * Builds a table of live readings for the default car. onCreate adds a header row and one
 * placeholder row per key, labelled from the explain string array, then requests realTimeDetect.
 * uiSuccess writes the reading time into the header's right text and each key's value into row
 * i+1, so the row order must follow KEYS.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ListView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.RealConditionAdapter;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFNetMessage;
import com.tordalia.network.ResultJson;
import com.tordalia.network.ResultJsonHelp;
import com.tordalia.oxygen.bean.CarInfo;

import org.json.JSONObject;

/**
 * The default car's detected values as a table ("realTimeDetect"): a header row with the time of
 * the reading, then speed, engine speed, coolant temperature, fuel level and battery voltage, in
 * the order of the "explain" texts that each row's button shows.
 */
public class RealConditionDetailActivity extends BaseActivtiy {

	private static final String NET_DETECT = "realTimeDetect";
	/** Keys of the answer's detail, in row order. */
	private static final String[] KEYS = { "speed", "rotateSpeed", "coolLiquidTemp", "fuelLevel", "storageBatteryVoltage" };

	private RealConditionAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_real_condition_detail);
		setTitles(R.string.detailcondition);
		ListView lv = (ListView) findViewById(R.id.lv_real_condition);
		adapter = new RealConditionAdapter(this);
		String[] names = getResources().getStringArray(R.array.explain);
		// Row 0 is the header, and readings go into rows 1 and up.
		RealConditionAdapter.RealCondition head = adapter.new RealCondition();
		head.lefts = getString(R.string.ui2_condition_item);
		head.center = Html.fromHtml(getString(R.string.ui2_condition_value));
		adapter.getData().add(head);
		// Stops at the shorter of KEYS and the explain labels; each placeholder shows "--" until
		// the reply arrives.
		for (int i = 0; i < KEYS.length && i < names.length; i++) {
			RealConditionAdapter.RealCondition row = adapter.new RealCondition();
			row.lefts = names[i];
			row.center = Html.fromHtml("--");
			adapter.getData().add(row);
		}
		lv.setAdapter(adapter);
		CarInfo car = MyApplication.getDefaultCar();
		// With no default car or no car id, no request is made and every value stays "--".
		if (car != null && !TextUtils.isEmpty(car.objId)) {
			showProgressHUD("", NET_DETECT);
			netPost(NET_DETECT, PackagePostData.realTimeDetect(car.objId), null);
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if (NET_DETECT.equals(msg.threadName)) {
			ResultJson r = ResultJsonHelp.unpackResult(msg.results);
			JSONObject detail = r == null ? null : r.detail;
			// A reply without detail leaves the placeholders as they are.
			if (detail == null) {
				return;
			}
			adapter.setItemRightText(0, detail.optString("time"));
			for (int i = 0; i < KEYS.length; i++) {
				String value = detail.optString(KEYS[i]);
				// A missing key gives an empty string and shows "--". Other values are
				// HTML-escaped before fromHtml, so a value such as "<5" shows as typed instead of
				// being read as markup. Index i+1 skips the header row.
				adapter.setItemCenterText(i + 1, Html.fromHtml(TextUtils.isEmpty(value) ? "--" : TextUtils.htmlEncode(value)));
			}
			adapter.notifyDataSetChanged();
		}
	}
}
