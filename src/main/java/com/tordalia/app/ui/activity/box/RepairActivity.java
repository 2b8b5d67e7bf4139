/*
 * Finds repair shops near the user's first location fix and lists them page by page. onCreate
 * registers for location events and starts a fix when LocManager does not accept its last one. The
 * first MyLocUpdateEvent stores the coordinates and asks for page 0. uiSuccess records the
 * server's page number and page count, replacing the list on page 0 and appending otherwise.
 * uiFinish then sets the empty text and the more button from that state.
 */
package com.tordalia.app.ui.activity.box;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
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
 * Repair shops within 10 km of the user ("cxzPoiSearchDistance" of category "repair"; detail
 * "poiList" whose entries carry the PoiInfo fields), page by page. Each row shows the shop on the
 * map or dials it.
 */
public class RepairActivity extends BaseActivtiy {

	private static final String NET_POI = "cxzPoiSearchDistance";
	private static final String CATEGORY_REPAIR = "repair";

	private PoiSearchAdapter adapter;
	private TextView tv_empty;
	private View btn_more;
	private String latitude;
	private String longitude;
	/**
	 * The zero-based page of the last reply and the total number of pages, both taken from the
	 * server.
	 */
	private int pageNo;
	private int pages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_repair);
		setTitles(R.string.repair_vehicle);
		tv_empty = (TextView) findViewById(R.id.tv_repair_empty);
		btn_more = findViewById(R.id.btn_repair_more);
		ListView lv = (ListView) findViewById(R.id.lv_repair);
		adapter = new PoiSearchAdapter(this);
		adapter.setCallClickListener(new PoiSearchAdapter.callClickListener() {
			@Override
			public void callClickListener(View v) {
			}
		});
		lv.setAdapter(adapter);
		btn_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With pageNo 1 and pages 3 this asks for page 2; at pageNo 2 nothing is sent.
				if (pageNo + 1 < pages) {
					search(pageNo + 1);
				}
			}
		});
		// Registration comes before the location call so that an event following it reaches
		// onEventMainThread; onDestroy undoes it.
		EventBus.getDefault().register(this);
		if (!LocManager.getInstance().acceptLastEvent()) {
			LocManager.getInstance().startLocation();
		}
	}

	public void onEventMainThread(MyLocUpdateEvent event) {
		// The first fix sets the centre of the search; later fixes don't move it.
		if (latitude != null) {
			return;
		}
		latitude = String.valueOf(event.getLat());
		longitude = String.valueOf(event.getLon());
		search(0);
	}

	private void search(int page) {
		// The button stays disabled until uiFinish, so a second tap cannot ask for a page while a
		// request is still out.
		btn_more.setEnabled(false);
		showProgressHUD("", NET_POI);
		// Longitude goes before latitude in this call's arguments.
		netPost(NET_POI, PackagePostData.POISearchDistance(longitude, latitude, CATEGORY_REPAIR, page), null);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if (NET_POI.equals(msg.threadName)) {
			ResultJson r = ResultJsonHelp.unpackResult(msg.results);
			// A reply without detail leaves pageNo, pages and the list as they were.
			if (r == null || r.detail == null) {
				return;
			}
			pageNo = r.pageNo;
			pages = r.pages;
			// Page 0 is a fresh search, so earlier rows are dropped; later pages add to the list.
			if (pageNo == 0) {
				adapter.getData().clear();
			}
			JSONArray list = r.detail.optJSONArray("poiList");
			if (list != null) {
				for (int i = 0; i < list.length(); i++) {
					JSONObject p = list.optJSONObject(i);
					if (p == null) {
						continue;
					}
					PoiInfo info = new PoiInfo();
					info.poiId = p.optString("poiId");
					info.poiName = p.optString("poiName");
					info.address = p.optString("address");
					info.phone = p.optString("phone");
					info.distance = p.optString("distance");
					info.logoPath = p.optString("logoPath");
					info.serviceType = p.optString("serviceType");
					info.serviceTypeDesc = p.optString("serviceTypeDesc");
					info.longitude = p.optString("longitude");
					info.latitude = p.optString("latitude");
					adapter.getData().add(info);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
		if (NET_POI.equals(msg.threadName)) {
			tv_empty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
			btn_more.setEnabled(true);
			// With pages 3 and pageNo 2 the test is 3 < 3, which is false, so the button is hidden
			// on the last page.
			btn_more.setVisibility(pageNo + 1 < pages ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
