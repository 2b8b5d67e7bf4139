/*
 * Loads the service columns for the user's province and opens a merchant list when a service is
 * tapped. onCreate sets up the list, sends the "displayColumnService" request from initData, then
 * attaches the click listener. uiSuccess keeps only columns whose columnType is "0" and hands them
 * to ServiceAdapter. Clicks act only on type "0" items: they record the tap, log an analytics
 * event and start MerchantListActivity with the item's id and name.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.ServiceAdapter;
import com.tordalia.app.bean.DisplayColumnBean;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFNetMessage;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TravelItemActivity extends BaseActivtiy{
	
	ListView vListView;
	ServiceAdapter serviceAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel_item);
		setTitles(R.string.travel_car_item);
		initView();
		initData();
		setListener();
	}
	
	private void initView() {
		vListView = (ListView)findViewById(R.id.service_listview);
		serviceAdapter = new ServiceAdapter(this);
		serviceAdapter.hideTitle();
		vListView.setAdapter(serviceAdapter);
	}
	
	private void displayColumn(String provinceName, String provinceId) {
		String params = PackagePostData.displayColumnService2(provinceName, provinceId);
		showProgressHUD("", "displayColumnService");
		netPost("displayColumnService", params, DisplayColumnBean.class);
	}
	
	/**
	 * A missing or empty stored provinceId is sent as "". The province name always comes from
	 * LocManager.
	 */
	private void initData() {
		String provinceId = MyApplication.getPref().provinceId;
		if (!TextUtils.isEmpty(provinceId)) {
			displayColumn(LocManager.getInstance().getProvince(), provinceId);
		}else {
			displayColumn(LocManager.getInstance().getProvince(), "");
		}
	}
	
	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("displayColumnService".equals(msg.threadName)) {
			DisplayColumnBean bean = (DisplayColumnBean)msg.responsebean;
			List<DisplayColumnBean.DataList> filterData=new ArrayList<DisplayColumnBean.DataList>();
			// A null dataList leaves the adapter showing its previous data.
			if(bean.detail.dataList!=null){
				for (DisplayColumnBean.DataList data : bean.detail.dataList) {
					if ("0".equals(data.columnType)) {
						filterData.add(data);
					}
				}
				serviceAdapter.setData(filterData);
				serviceAdapter.notifyDataSetChanged();
			}
		}
	}
	
	private void setListener() {
		serviceAdapter.setOnGridViewClickListener(new ServiceAdapter.GridViewListener() {
			
			@Override
			public void onGridViewOnClick(DisplayColumnBean.ColumnData data,String columnType) {
				// The same "0" type used for filtering in uiSuccess; taps on any other type do
				// nothing.
				if ("0".equals(columnType)) {
					addaddFunctionClicks("3", "", data.name);
					Intent intent = new Intent(TravelItemActivity.this, MerchantListActivity.class);
					MobclickAgent.onEvent(TravelItemActivity.this, "eventid_aroundservice");
					intent.putExtra("id", data.id);
					intent.putExtra("name", data.name);
					startActivity(intent);
				}
			}
		});
	}
	
}
