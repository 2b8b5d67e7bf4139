/*
 * Shows the user's vehicles in a list with a status footer and sends taps on to the add or edit
 * screens. Each onResume posts the "carBind" request for pageNo. uiSuccess stores the reply's
 * vehicle list in the static carInfoList, gives it to the adapter, and sets the footer to "all
 * data" or "no data" by its size. Error and failure replies empty the adapter. The add and edit
 * screens get the adapter itself through MyApplication.putToTransfer and are started with request
 * code 100.
 */
package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CarListAdapter;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.MyFootView;
import com.tordalia.network.OFNetMessage;

import java.util.ArrayList;

/**
 * 车辆绑定
 */
public class CarBindActivity extends BaseActivtiy implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener{
	
	private ListView carListView;
	/**
	 * Static, so the list outlives this screen. It is replaced by every response that carries a
	 * vehicle list, including an empty one.
	 */
	public static ArrayList<VehicleBean.Vehicle> carInfoList;
	public CarListAdapter adapter;
	
	private int pageNo = 0;
	private int pages = 0;
	private boolean getNext;
	private MyFootView footView;
	
	/**
	 * Paging in onScroll uses pageNo, pages and getNext; requestInfoData sends pageNo as the page
	 * to fetch.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carbind_main);
		setTitles(getString(R.string.vechilemanage));
		setRightBtn(R.string.addvehicle_title, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Puts the live adapter in the application's transfer store before starting the
				// add screen with request code 100, the code onActivityResult checks.
				MyApplication.putToTransfer(CarListAdapter.CAR_ADAPTER, adapter);
				Intent intent = new Intent(CarBindActivity.this,CarAddActivity.class);
				startActivityForResult(intent, 100);
			}
		});
		
		carListView = (ListView) findViewById(R.id.carInfoListView);
		carListView.setOnScrollListener(this);
		
		footView = new MyFootView(this);
		// The footer goes on before setAdapter and is marked unselectable, so it shows load status
		// without being a clickable row.
		carListView.addFooterView(footView, null, false);
		
		adapter = new CarListAdapter(this);
		carListView.setAdapter(adapter);
		carListView.setOnItemClickListener(this);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the list after returning from the add or edit
		// screens, as well as on first show.
		requestInfoData();
	}
	
	public void requestInfoData() {
		footView.showGetingProgress();
		String param = PackagePostData.getGrantedVehicleList(pageNo);
		netPost("carBind", param, VehicleBean.class);
	}
	
	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		String threadName = msg.threadName;
		if ("carBind".equals(threadName)) {
			VehicleBean vehicleBean = (VehicleBean) msg.responsebean;
			// A null response leaves the previous list on screen instead of clearing it.
			if (vehicleBean != null && vehicleBean.detail.vehicleList != null) {
				carInfoList = vehicleBean.detail.vehicleList;
			}
			
			// Guarantees a non-null list for the adapter and the size check, for example when the
			// very first reply has no list.
			if (carInfoList == null ) {
				carInfoList = new ArrayList<VehicleBean.Vehicle>();
			}
			
			adapter.setDataSource(carInfoList);
			
			int count = carInfoList.size();
			if (count > 0) {
				footView.showGetOverText(getString(com.tordalia.vhr.R.string.getalldata));
			} else {
				footView.showGetOverText(getString(R.string.noData));
			}
			adapter.notifyDataSetChanged();
		}

    }
	
	@Override
	public void uiError(OFNetMessage msg) {
		adapter.setDataSource(null);
		// Error and failure share this handling: the adapter is emptied, set on the list again and
		// redrawn, and the footer shows "no data".
		carListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();	
		footView.showGetOverText(getString(R.string.noData));
	}
	
	@Override
	public void uiFailure(OFNetMessage msg) {
		adapter.setDataSource(null);
		carListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();	
		footView.showGetOverText(getString(R.string.noData));
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		int lastVisibleIndex = firstVisibleItem + visibleItemCount;
		// Asks for the next page only when the last visible row reaches the end, pageNo is not the
		// last page index (pages - 1) and getNext is set. Clearing getNext before the request
		// keeps repeated scroll callbacks from posting duplicate requests.
		if (totalItemCount > 0 && pageNo != pages - 1) {
			if (lastVisibleIndex >= totalItemCount) {
				if (getNext) {
					getNext = false;
					requestInfoData();
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 100){
			if(resultCode==Activity.RESULT_OK){
				// The footer follows the adapter's current row count rather than carInfoList,
				// because the add screen was given this adapter.
				int count = adapter.getCount();
				if (count > 0) {
					footView.showGetOverText(getString(com.tordalia.vhr.R.string.getalldata));
				} else {
					footView.showGetOverText(getString(R.string.noData));
				}
				adapter.notifyDataSetChanged();
			}
		}
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = null;
		// An isbind of "0" opens the unbound-vehicle screen and any other value opens the bound
		// one. Both get the tapped vehicle and the adapter through the transfer store.
		if(adapter.getItem(position).isbind.equals("0")){
			intent = new Intent(this, CarSetNoActivity.class);
		}else{
			intent  = new Intent(this, CarSetHasActivity.class);
		}
		
		MyApplication.putToTransfer("carInfo", adapter.getItem(position));
		MyApplication.putToTransfer("carAdapter", adapter);
		startActivityForResult(intent, 100);
	}
}
