/*
 * Lists public vehicles around a point passed in as latitude and longitude extras, paging through
 * the base list activity. getList posts "findVehicleListByPoint" for the current pageNo, and the
 * reply's vehicle list goes to the base class's uiSuccess. Tapping a row hands the vehicle to a
 * single-car map screen, and the refresh button starts again from page 0.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CarForPublicListAdapter;
import com.tordalia.app.bean.VehicleListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.network.OFNetMessage;

public class CarForPublicListActivity extends AbstractPathLikeListActivity<VehicleListBean.Vehicle> {
	
	/**
	 * Intent extra keys that callers use to pass the search point; getList reads them back as
	 * strings.
	 */
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initLeftArea(R.dimen.actionbar_leftbtn_width_publiccarlist);
		initParams(R.string.public_car_list_title, new CarForPublicListAdapter(this,leftActionbarWidth));
		
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped vehicle goes through the application's transfer store under
				// "show_car". The OPEN_VEHICLE flag tells the map screen which mode to open in.
				MyApplication.putToTransfer("show_car", ((CarForPublicListAdapter)mAdapter).getItem(position));
				Intent intent  = new Intent(CarForPublicListActivity.this, SingleCarMapActivity.class);
				intent.putExtra("vehicleflag", SingleCarMapActivity.OPEN_VEHICLE);
				startActivity(intent);
			}
			
		});

		mActionBar.setRefreshBtn(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reset();
			}
		});
	}

	/**
	 * Stops further paging, empties the rows shown, redraws, and then asks again for page 0.
	 */
	protected void reset() {
		getNext=false;
		pageNo = 0;
		CarForPublicListAdapter adapter = (CarForPublicListAdapter) mAdapter;
		adapter.getData().clear();
		adapter.notifyDataSetChanged();
		getList();
	}

	@Override
	protected void getList() {
		// Only one request by point is kept in flight; each new call cancels the previous one.
		cancelNet("findVehicleListByPoint");
		if(getIntent()!=null){
			String longitude = getIntent().getStringExtra(LONGITUDE);
			String latitude = getIntent().getStringExtra(LATITUDE);
			mFootView.showGetingProgress();
			netPost("findVehicleListByPoint", PackagePostData.findVehicleListByPoint(latitude,longitude,pageNo), VehicleListBean.class);
		}

	}
	
	@Override
	public void uiSuccess(OFNetMessage msg) {
		VehicleListBean fListbean = (VehicleListBean) msg.responsebean;
		super.uiSuccess(msg, fListbean.detail.vehicleList);
	}

}
