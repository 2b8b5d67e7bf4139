/*
 * Lists the models of the default car's brand and passes a chosen one to the store list. onCreate
 * sets up the list first and then reads brandId. Without a brand id it shows the empty label and
 * sends nothing. Otherwise it posts vehicleProductInfoV3: uiSuccess replaces the list with the
 * reply's dataList, and uiFinish sets the empty label after success or failure.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CarProductListAdapter;
import com.tordalia.app.bean.VehicleProductInfoV2Bean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;

/**
 * The models on sale of the default car's brand ("vehicleProductInfoV3"). A model opens the list
 * of stores that sell it, where a test drive can be booked.
 */
public class VehicleTypeListActivity extends BaseActivtiy {

	private static final String NET_PRODUCTS = "vehicleProductInfoV3";

	private CarProductListAdapter adapter;
	private TextView tv_empty;
	/**
	 * Read once in onCreate and sent with each tapped model, so the store list gets both the brand
	 * id and the product id.
	 */
	private String brandId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vehicle_type_list);
		setTitles(R.string.salemodels_4s);
		tv_empty = (TextView) findViewById(R.id.tv_vehicle_type_empty);
		ListView lv = (ListView) findViewById(R.id.lv_vehicle_type);
		adapter = new CarProductListAdapter(this);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VehicleProductInfoV2Bean.SeriesInfo item = adapter.getItem(position);
				Intent intent = new Intent(VehicleTypeListActivity.this, BrandStoreListActivity.class);
				intent.putExtra("brandId", brandId);
				intent.putExtra("productId", item.id);
				startActivity(intent);
			}
		});
		// The click listener is already set, but with no brand the list stays empty, so no row can
		// be tapped.
		CarInfo car = MyApplication.getDefaultCar();
		brandId = car == null ? null : car.brandId;
		if (TextUtils.isEmpty(brandId)) {
			tv_empty.setVisibility(View.VISIBLE);
			return;
		}
		showProgressHUD("", NET_PRODUCTS);
		// The second argument is sent empty.
		netPost(NET_PRODUCTS, PackagePostData.vehicleProductInfoV3(brandId, ""), VehicleProductInfoV2Bean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if (NET_PRODUCTS.equals(msg.threadName)) {
			VehicleProductInfoV2Bean bean = (VehicleProductInfoV2Bean) msg.responsebean;
			// Cleared even when the reply carries no data, so a null bean, detail or list leaves
			// the list empty.
			adapter.getData().clear();
			if (bean != null && bean.detail != null && bean.detail.dataList != null) {
				adapter.getData().addAll(bean.detail.dataList);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
		if (NET_PRODUCTS.equals(msg.threadName)) {
			// Runs after a failure too, so a failed request with nothing listed shows the empty
			// label.
			tv_empty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		}
	}
}
