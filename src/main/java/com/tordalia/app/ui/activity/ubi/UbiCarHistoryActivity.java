/*
 * Lists one car's driving road segments for a single day. The "objId" and "time" extras define the
 * query, which runs from time+" 00:00:00" to time+" 23:59:59". The rows come from the
 * "TrackSegmentListWithTime" reply and go into UbiRoadHistoryAdapter. The empty view appears when
 * an extra is missing, the reply has no segments, or the request fails or errors. The title's bind
 * button opens BindDeviceActivity for request 1000. The button is hidden when the cached car has
 * isBind 1 or when the bind screen returns 1000.
 */
package com.tordalia.app.ui.activity.ubi;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.UbiRoadHistoryAdapter;
import com.tordalia.app.bean.RoadSegItem;
import com.tordalia.app.bean.TrackSegmentListWithTimeBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFNetMessage;

import java.util.ArrayList;

public class UbiCarHistoryActivity extends BaseActivtiy {
	private ListView lvHistory;
	private UbiRoadHistoryAdapter adapter;
	private ArrayList<RoadSegItem> list = new ArrayList<>();
	private RelativeLayout rlEmpty;
	private View footView;
	private  String time, objId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ubi_car_history);
		setTitles(getString(R.string.driving_record));
		setRightBtn(getString(R.string.bind_vehicle), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// objId is set further down in onCreate, before any click can happen, so the click
				// sends the intent value.
				Intent intent = new Intent(UbiCarHistoryActivity.this,BindDeviceActivity.class);
				intent.putExtra("objId", objId);
				startActivityForResult(intent, 1000);
			}
		});
		rlEmpty = (RelativeLayout) findViewById(R.id.rl_empty);
		lvHistory = (ListView) findViewById(R.id.lv_history);
		footView = getLayoutInflater().inflate(R.layout.view_ubi_foot, null);
		lvHistory.addFooterView(footView);
		// The footer is attached once but stays hidden until a reply contains segments.
		footView.setVisibility(View.GONE);
		adapter = new UbiRoadHistoryAdapter(this);
		lvHistory.setAdapter(adapter);
		objId = getIntent().getStringExtra("objId");
		time = getIntent().getStringExtra("time");
		// Without both extras no request is sent and only the empty view shows.
		if (TextUtils.isEmpty(objId) || TextUtils.isEmpty(time)) {
			rlEmpty.setVisibility(View.VISIBLE);
		}else {
			getHistory(objId, time+" 00:00:00", time+" 23:59:59");
		}
		// Sets the bind button's visibility from the cached car list; with no objId it stays as
		// setRightBtn left it.
		if (!TextUtils.isEmpty(objId)) {
			getCars(objId);
		}
	}

	private void getHistory(String objId, String sTime, String eTime) {
		showProgressHUD(null, "TrackSegmentListWithTime");
		String params = PackagePostData.trackSegmentListWithTime(objId, sTime, eTime);
		netPost("TrackSegmentListWithTime", params, TrackSegmentListWithTimeBean.class);

	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		if ("TrackSegmentListWithTime".equals(msg.threadName)) {
			// Both the adapter and the backing list are cleared before refilling, so a repeated
			// reply does not duplicate rows.
			adapter.clear();
			TrackSegmentListWithTimeBean bean = (TrackSegmentListWithTimeBean) msg.responsebean;
			list.clear();
			if (bean.detail.segList.size() > 0) {
				rlEmpty.setVisibility(View.GONE);
				footView.setVisibility(View.VISIBLE);
			}else {
				rlEmpty.setVisibility(View.VISIBLE);
				footView.setVisibility(View.GONE);
			}

			for (RoadSegItem roadSegItem : bean.detail.segList) {
				// Each segment's used field is set to 0 before it reaches the adapter.
				roadSegItem.used = 0;
				list.add(roadSegItem);
			}

			adapter.setData(list);
			adapter.notifyDataSetChanged();

		}
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		super.uiFailure(msg);
		// On failure the empty view is shown; rows already in the adapter are not cleared.
		rlEmpty.setVisibility(View.VISIBLE);
	}
	


	@Override
	public void uiError(OFNetMessage msg) {
		super.uiError(msg);
		rlEmpty.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Loops over every cached car without stopping, so if several entries share the objId, the
	 * last one decides the button's visibility.
	 */
	private void getCars(String objId) {
		for (int i = 0; i < MyApplication.getPref().privateCars.size(); i++) {
			if (MyApplication.getPref().privateCars.get(i).objId.equals(objId)) {
				if (MyApplication.getPref().privateCars.get(i).isBind == 1) {
					mActionBar.getRightButton().setVisibility(View.GONE);
				}else {
					mActionBar.getRightButton().setVisibility(View.VISIBLE);
				}
				
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 1000 is what BindDeviceActivity returns after consuming MyApplication.isRefresh,
		// so the car counts as bound and the button is hidden.
		if (requestCode == 1000 && resultCode == 1000) {
			 mActionBar.getRightButton().setVisibility(View.GONE);
		}
	}
}
