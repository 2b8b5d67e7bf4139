/*
 * Lists rescue points around the user once a location fix arrives. onCreate registers for location
 * events, then either has the last known fix posted again or starts locating. The first
 * MyLocUpdateEvent posts sosDeptList with that position, and requested makes later fixes do
 * nothing. The reply's deptList becomes PoiInfo rows. The map button posts a separate organisation
 * list and hands its raw result to SosListMapActivity.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.PoiSearchAdapter;
import com.tordalia.app.event.MyLocUpdateEvent;
import com.tordalia.app.info.PoiInfo;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFNetMessage;
import com.tordalia.network.ResultJson;
import com.tordalia.network.ResultJsonHelp;

import org.json.JSONArray;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * Rescue points near the user (the SOS button and the rescue push, msgType "31"): "sosDeptList"
 * of type "1" around the current location. Each row shows the point on the map or dials it.
 */
public class SosPositionListActivity extends BaseActivtiy {

	private static final String NET_SOS = "sosDeptList";
	/** The same points as rescue organisations, for the map of all of them (SosListMapActivity). */
	private static final String NET_ORGS = "resuceOrgList";
	/** Dept kind of the rescue points; designated drivers are "2". */
	private static final String TYPE_RESCUE = "1";

	private PoiSearchAdapter adapter;
	private TextView tv_empty;
	/**
	 * Set on the first fix and never cleared, so the list is requested once for each screen.
	 */
	private boolean requested;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sos_position_list);
		setTitles(R.string.rescuepoint);
		setRightBtn(R.string.map, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a default car the object id is sent empty.
				String objId = MyApplication.getDefaultCar() == null ? "" : MyApplication.getDefaultCar().objId;
				showProgressHUD("", NET_ORGS);
				netPost(NET_ORGS, PackagePostData.resuceOrgList(objId, MyApplication.getPref().operatorDeptId), null);
			}
		});
		tv_empty = (TextView) findViewById(R.id.tv_sos_position_empty);
		ListView lv = (ListView) findViewById(R.id.lv_sos_position);
		adapter = new PoiSearchAdapter(this);
		adapter.setCallClickListener(new PoiSearchAdapter.callClickListener() {
			@Override
			public void callClickListener(View v) {
			}
		});
		lv.setAdapter(adapter);
		// Registered before a location is asked for, so a fix that is posted again at once is not
		// missed. onDestroy unregisters.
		EventBus.getDefault().register(this);
		// The list is asked for at the first location fix; a fix already known is posted again.
		if (!LocManager.getInstance().acceptLastEvent()) {
			LocManager.getInstance().startLocation();
		}
	}

	/**
	 * Called by EventBus on the main thread for each location update. Only the first call sends
	 * the request.
	 */
	public void onEventMainThread(MyLocUpdateEvent event) {
		if (requested) {
			return;
		}
		requested = true;
		showProgressHUD("", NET_SOS);
		netPost(NET_SOS, PackagePostData.sosDeptList(TYPE_RESCUE, MyApplication.getPref().cityId, MyApplication.getPref().operatorDeptId,
				event.getLat(), event.getLon(), null), null);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if (NET_SOS.equals(msg.threadName)) {
			// unpackResult turns the raw reply text into a ResultJson whose detail holds deptList.
			parseDeptList(ResultJsonHelp.unpackResult(msg.results));
		} else if (NET_ORGS.equals(msg.threadName)) {
			Intent intent = new Intent(this, SosListMapActivity.class);
			// The raw result text goes on as the extra "results" and is not parsed here.
			intent.putExtra("results", msg.results);
			startActivity(intent);
		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
		if (NET_SOS.equals(msg.threadName)) {
			// Runs after success and failure alike, so a request that adds no rows shows the empty
			// label.
			tv_empty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		}
	}

	private void parseDeptList(ResultJson r) {
		// Cleared first so the list holds only this reply. If parsing fails partway, the rows
		// already added stay.
		adapter.getData().clear();
		try {
			JSONArray list = r.detail.getJSONArray("deptList");
			for (int i = 0; i < list.length(); i++) {
				JSONObject temp = list.getJSONObject(i);
				PoiInfo info = new PoiInfo();
				info.poiId = temp.optString("deptId");
				info.poiName = temp.optString("deptName");
				info.phone = temp.optString("contactPhone");
				info.address = temp.optString("address");
				info.distance = temp.optString("distance");
				info.logoPath = temp.optString("icon");
				info.longitude = temp.optString("longitude");
				info.latitude = temp.optString("latitude");
				// Each row's type is the fixed rescue-point label, and the server's note becomes
				// its description.
				info.serviceType = getString(R.string.rescuepoint);
				info.serviceTypeDesc = temp.optString("note");
				adapter.getData().add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after a parse error, so the list shows whatever was read.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// EventBus keeps registered subscribers, so this is undone before the screen goes away.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
