/*
 * Builds an order hub screen with two grids of fixed order-status cells and several rows, each
 * opening its own order screen. A tapped grid cell opens the same screen as its row and passes the
 * cell's 1-based position. The renewal row needs a default car. It then posts a "carBind" request,
 * and uiSuccess, matching that thread name, stores the returned vehicles in the static
 * carInfoList, loads them into the shared CarListAdapter and picks the next screen by list size.
 * onCreate must call initView before initData and setListener, since both use the views it looks
 * up.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CarListAdapter;
import com.tordalia.app.adapter.OrderGridViewAdapter;
import com.tordalia.app.bean.OrderType;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFNetMessage;
import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.fragment.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AllOrderActivity extends BaseActivtiy {

	/**
	 * Clickable rows, each opening a different order screen in setListener.
	 */
	private RelativeLayout agency_order_rl,renewal_service_rl,shop_order_rl,miao_order_rl;
	private RelativeLayout illegal_rl;
	private GridView shop_order_gridview, illegal_order_gridview;
	private OrderGridViewAdapter shopAdapter, illegalAdapter;

	/**
	 * Static, so the vehicle list outlives this activity and is shared by every instance until a
	 * later response with a list replaces it.
	 */
	public static ArrayList<VehicleBean.Vehicle> carInfoList;
	/**
	 * Built in initData but filled only in uiSuccess, then handed to CarSetHasActivity through
	 * MyApplication's transfer map.
	 */
	public CarListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_order);
		setTitles(R.string.my_all_order);
		// Order matters: the two grid builders and the listeners dereference the views found here.
		initView();
		initData();
		setListener();
	}

	private void initView() {
		shop_order_rl= (RelativeLayout) this.findViewById(R.id.shop_order_rl);
		shop_order_gridview=(GridView) this.findViewById(R.id.shop_order_gridview);
		illegal_rl= (RelativeLayout) this.findViewById(R.id.illegal_rl);
		illegal_order_gridview= (GridView) this.findViewById(R.id.illegal_order_gridview);
		miao_order_rl= (RelativeLayout) findViewById(R.id.miao_order_rl);
		renewal_service_rl= (RelativeLayout) findViewById(R.id.renewal_service_rl);
		agency_order_rl=(RelativeLayout) findViewById(R.id.agency_order_rl);
	}

	private void initData() {
		adapter = new CarListAdapter(this);
		// Both grids get fixed local lists; no request is made to fill them.
		getOderType();
		getIllegalType();
	}

	private void setListener() {
		shop_order_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AllOrderActivity.this, MyOrderActivity.class);
				startActivity(intent);
			}
		});
		shop_order_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AllOrderActivity.this, MyOrderActivity.class);
				// Grid positions are 0-based, so the extra is shifted by one: the third cell
				// (index 2) sends position 3, leaving the plain row click with no extra.
				intent.putExtra("position", position + 1);
				startActivity(intent);
			}
		});

		illegal_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AllOrderActivity.this, TrafficOrderActivity.class);
				startActivity(intent);
			}
		});

		illegal_order_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(AllOrderActivity.this, TrafficOrderActivity.class);
				// The traffic screen reads this under the key "index", not "position" as the shop
				// grid uses.
				intent.putExtra("index", position + 1);
				startActivity(intent);
			}
		});
		miao_order_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the record page through BaseFragment's helper with a title string, a
				// fragment type constant and the current user id.
				BaseFragment.startVerticalActivity(
						AllOrderActivity.this, 
						AllOrderActivity.this.getString(com.tordalia.vhr.R.string.isbuymyy), 
						Constants.TYPE_FRAGMENT_GLANCE_PKG_RECORD,
						MyApplication.getPref().userId);

			}
		});
		renewal_service_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a default car only a toast shows and no request is sent.
				if (MyApplication.getDefaultCar() == null) {
					Toast.makeText(AllOrderActivity.this, R.string.sffa_toast_msg, Toast.LENGTH_SHORT).show();
				} else {
					// Only the request is sent here; the screen change waits for the "carBind"
					// response in uiSuccess.
					requestInfoData();
					MobclickAgent.onEvent(AllOrderActivity.this.getBaseContext(), "eventid_servicerenew");

				}
			}
		});

		agency_order_rl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AllOrderActivity.this, AgencyOrderActivity.class);
				startActivity(intent);
			}
		});
	}
	
	/**
	 * The cell order is significant, because a tapped index plus one is what MyOrderActivity
	 * receives (for example, the refund cell sends 5).
	 */
	private void getOderType(){
		shopAdapter = new OrderGridViewAdapter(this);
		List<OrderType> shopDatas = new ArrayList<OrderType>();
		OrderType ot1=new OrderType(R.drawable.user_icon_dfk, R.string.no_payment_prder,"");
		shopDatas.add(ot1);
		OrderType ot2=new OrderType(R.drawable.user_icon_dxf, R.string.not_consume,"");
		shopDatas.add(ot2);
		OrderType ot3=new OrderType(R.drawable.user_icon_dfh, R.string.not_eliver_goods,"");
		shopDatas.add(ot3);
		OrderType ot4=new OrderType(R.drawable.user_icon_dqr, R.string.not_sure,"");
		shopDatas.add(ot4);
		OrderType ot5=new OrderType(R.drawable.user_icon_tkth, R.string.not_refund,"");
		shopDatas.add(ot5);

		shopAdapter.setData(shopDatas);
		shop_order_gridview.setAdapter(shopAdapter);
	}
	/**
	 * Three cells, so taps send index values 1 to 3.
	 */
	private void getIllegalType(){
		illegalAdapter = new OrderGridViewAdapter(this);
		List<OrderType> illegalDatas = new ArrayList<OrderType>();
		OrderType ot6=new OrderType(R.drawable.user_icon_dfk, R.string.to_be_paid,"");
		illegalDatas.add(ot6);
		OrderType ot7=new OrderType(R.drawable.user_icon_clz, R.string.in_process,"");
		illegalDatas.add(ot7);
		OrderType ot8=new OrderType(R.drawable.user_icon_ywc, R.string.has_been_completed,"");
		illegalDatas.add(ot8);
		illegalAdapter.setData(illegalDatas);
		illegal_order_gridview.setAdapter(illegalAdapter);

	}
	public void requestInfoData() {
		// Posted under the thread name "carBind", which uiSuccess matches; VehicleBean is the
		// class the response is parsed into.
		String param = PackagePostData.getGrantedVehicleList(0);
		netPost("carBind", param, VehicleBean.class);
	}
	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if ("carBind".equals(msg.threadName)) {
			VehicleBean vehicleBean = (VehicleBean) msg.responsebean;
			// Any response with a list replaces the stored one, even when that list is empty. A
			// null one keeps whatever an earlier request left.
			if (vehicleBean != null && vehicleBean.detail.vehicleList != null) {
				carInfoList = vehicleBean.detail.vehicleList;
				
			}
			// When no response has ever carried a list, an empty one is made so the adapter and
			// size check below have a list.
			if (carInfoList == null) {
				carInfoList = new ArrayList<VehicleBean.Vehicle>();
			}
			adapter.setDataSource(carInfoList);
			adapter.notifyDataSetChanged();
			
			Intent intent;
			// Exactly one vehicle goes straight to its settings screen unless its isbind is "0",
			// which only shows a toast. Zero vehicles, or two and more, open
			// ServiceRenewalActivity instead.
			if (carInfoList != null&& carInfoList.size() == 1) {
				if (carInfoList.get(0).isbind.equals("0")) {
					Toast.makeText(AllOrderActivity.this, R.string.sffa_isbind_toast_msg, Toast.LENGTH_SHORT).show();
					return;
				}
				intent = new Intent(AllOrderActivity.this, CarSetHasActivity.class);
				// The item and the adapter go through the application's transfer map rather than
				// intent extras.
				MyApplication.putToTransfer("carInfo", adapter.getItem(0));
                MyApplication.putToTransfer("carAdapter", adapter);
			} else {
				intent = new Intent(AllOrderActivity.this, ServiceRenewalActivity.class);
			}
			startActivity(intent);
		}
	}
}
