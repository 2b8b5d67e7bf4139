/*
 * Feedback menu screen: four text entries open the suggestion or cooperation screen, dial a
 * hotline, or start a service-renewal lookup. The renewal path first needs a default car, then
 * posts a carBind request; uiSuccess stores the returned vehicle list in the static carInfoList,
 * loads it into the adapter, and picks the next screen from the list size and binding flag.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CarListAdapter;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.network.OFNetMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class FeedbackActivity extends BaseActivtiy implements View.OnClickListener {
	TextView	suggestion_tv;
	TextView	cooperation_tv;
	TextView	hotline_tv;
	TextView	service_tv;
	public CarListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_feed_back);
		setTitles(R.string.feed_back);
		initView();
		initData();
		setListener();
	}

	private void initView() {
		suggestion_tv = (TextView) findViewById(R.id.suggestion_tv);
		cooperation_tv = (TextView) findViewById(R.id.cooperation_tv);
		hotline_tv = (TextView) findViewById(R.id.hotline_tv);
		service_tv = (TextView) findViewById(R.id.service_tv);
	}

	private void initData() {
		adapter = new CarListAdapter(this);
	}

	private void setListener() {
		suggestion_tv.setOnClickListener(this);
		cooperation_tv.setOnClickListener(this);
		hotline_tv.setOnClickListener(this);
		service_tv.setOnClickListener(this);
	}

	/**
	 * Static, so the last vehicle list outlives this activity and is reused when a later
	 * response brings none.
	 */
	public static ArrayList<VehicleBean.Vehicle> carInfoList;

	/**
	 * Shows a progress HUD tagged carBind and posts under the same thread name, which uiSuccess
	 * matches to handle the reply.
	 */
	public void requestInfoData() {
		String param = PackagePostData.getGrantedVehicleList(0);
		showProgressHUD("", "carBind");
		netPost("carBind", param, VehicleBean.class);
	}

	@Override
	public void onClick(View v) {
		Intent i;
		switch (v.getId()) {
			case R.id.suggestion_tv:
				i = new Intent(FeedbackActivity.this, SuggestionActivity.class);
				startActivity(i);
				break;
			case R.id.cooperation_tv:
				i = new Intent(FeedbackActivity.this, CooperationActivity.class);
				startActivity(i);
				break;
			case R.id.hotline_tv:
				AndroidUtils.startDial(FeedbackActivity.this, "4000000000");
				break;
			case R.id.service_tv:
				 // Without a default car only a toast is shown; no request is sent and the
				 // analytics event is not recorded.
				 if(MyApplication.getDefaultCar()==null){
						Toast.makeText(FeedbackActivity.this,R.string.sffa_toast_msg, Toast.LENGTH_SHORT).show();
						return;
					}
				requestInfoData();
				MobclickAgent.onEvent(getApplicationContext(), "eventid_servicerenew");
				break;
		}

	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		Intent intent = null;
		if ("carBind".equals(msg.threadName)) {
			VehicleBean vehicleBean = (VehicleBean) msg.responsebean;
			// Any list replaces the stored one, even an empty one; a missing list keeps the
			// previous value.
			if (vehicleBean != null && vehicleBean.detail.vehicleList != null) {
				carInfoList = vehicleBean.detail.vehicleList;
			}
			// Guarantees a non-null list for the adapter when neither this response nor any
			// earlier one supplied one.
			if (null == carInfoList) {
				carInfoList = new ArrayList<>();
			}
			adapter.setDataSource(carInfoList);
			adapter.notifyDataSetChanged();
			// Exactly one vehicle: if its isbind is "0" only a toast shows and nothing opens;
			// otherwise CarSetHasActivity opens. Zero or two or more vehicles open
			// ServiceRenewalActivity, e.g. an empty list goes straight to renewal.
			if (null != carInfoList && carInfoList.size() == 1) {
				if(carInfoList.get(0).isbind.equals("0")){
					Toast.makeText(FeedbackActivity.this,R.string.sffa_isbind_toast_msg, Toast.LENGTH_SHORT).show();
					return;
				}
				intent = new Intent(FeedbackActivity.this, CarSetHasActivity.class);
				// The adapter's item 0 is the single vehicle in carInfoList; it and the adapter
				// itself are handed to the next screen through MyApplication's transfer store
				// rather than the intent.
				MyApplication.putToTransfer("carInfo", adapter.getItem(0));
				MyApplication.putToTransfer("carAdapter", adapter);
			} else {
				intent = new Intent(FeedbackActivity.this, ServiceRenewalActivity.class);
			}
			startActivity(intent);
		}
	}
}
