/*
 * Lists stores for a product, loaded with the "getCityStore" request, and opens
 * OrderCarDriveActivity for the store the user taps. onCreate reads the brandId and productId
 * extras, sets up the sticky list and its adapter, and sends the request. uiSuccess flattens the
 * response's cities and their stores into StoreInfo rows. Each row carries its city's id and name.
 * The rows are added to the adapter's data. uiSuccess, uiError and uiFailure all end in the error
 * text view: it is hidden when rows exist, and shows "no data", the server note or the failure
 * text otherwise.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.StoreListAdapter;
import com.tordalia.app.bean.GetCityStoreListBean;
import com.tordalia.app.info.StoreInfo;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersListView;

import java.util.ArrayList;

public class BrandStoreListActivity extends BaseActivtiy {
	private StickyListHeadersListView mListview;
	TextView vTxt_error;
	private StoreListAdapter mAdapter;
	String brandId;
	String productId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storelist);
		setTitles(R.string.select4s);
		mActionBar.hideCar();
		brandId=getIntent().getStringExtra("brandId");
		productId=getIntent().getStringExtra("productId");
		mListview = (StickyListHeadersListView) findViewById(R.id.stickylistview);
		mAdapter = new StoreListAdapter(BrandStoreListActivity.this);
		mListview.setAdapter(mAdapter);
		vTxt_error=(TextView) findView(R.id.txt_error);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(BrandStoreListActivity.this,OrderCarDriveActivity.class);
				// The adapter's row at the tapped position is sent on whole, together with the
				// productId this screen was opened with.
				StoreInfo info=mAdapter.getItem(position);
				intent.putExtra("info", info);
				intent.putExtra("productId",productId);
				startActivity(intent);
				
			}
		});
		getList();
		// The list is still empty at this point; rows only arrive in uiSuccess.
		mAdapter.notifyDataSetChanged();
	}

	private void getList() {

		// The operator id is the default car's vspId. It falls back to operatorCorpId when there
		// is no default car or the car's vspId is the empty string. For example, a default car
		// with vspId "" sends operatorCorpId.
		String vspId = "";
		if (MyApplication.getDefaultCar() == null) {
			vspId = MyApplication.getPref().operatorCorpId;
		} else {
			vspId = MyApplication.getDefaultCar().vspId;
		}
		if ("".equals(vspId)) {
			vspId = MyApplication.getPref().operatorCorpId;
		}
		// The progress HUD uses the same tag, "getCityStore", as the request that follows.
		showProgressHUD(null, "getCityStore");
		netPost("getCityStore", PackagePostData.getCityStore(vspId, MyApplication.getPref().cityId,productId), GetCityStoreListBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		GetCityStoreListBean beans=(GetCityStoreListBean) msg.responsebean;
		ArrayList<GetCityStoreListBean.City> cityList=beans.detail.cityList;
		for (int i = 0; i < cityList.size(); i++) {
			GetCityStoreListBean.City ctemp=cityList.get(i);
			String cityId=ctemp.cityId;
			String cityName=ctemp.cityName;
			ArrayList<GetCityStoreListBean.Store> storeList=ctemp.storeList;
			for (int j = 0; j < storeList.size(); j++) {
				GetCityStoreListBean.Store temp=storeList.get(j);
				StoreInfo info=new StoreInfo();
				info.cityId=cityId;
				info.cityName=cityName;
				info.storeId=temp.storeId;
				info.storeName=temp.storeName;
				info.salePhone=temp.salePhone;
				info.servicePhone=temp.servicePhone;
				info.rescuePhone=temp.rescuePhone;
				// Rows are appended to the existing data, not replacing it, so a second response
				// would add to the earlier rows.
				mAdapter.getData().add(info);
			}
		}

		// This counts the rows the list holds, so cities whose storeList is empty do not hide the
		// error text.
		int count=mAdapter.getData().size();
		if (count <= 0) {
			showErrorView(getString(R.string.no_data_error));
		}else{
			vTxt_error.setVisibility(View.GONE);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void uiError(OFNetMessage msg) {
		showErrorView(msg.responsebean.resultNote);
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		showErrorView(msg.errors);
	}

	private void showErrorView(String error) {
		vTxt_error.setVisibility(View.VISIBLE);
		vTxt_error.setText(error);
	}

}
