/*
 * Shows one page at a time of vehicle search results for a query handed over in the launching
 * intent, lets the user pick one row and returns that row to the caller. The "flag" extra chooses
 * a plate, alias or mobile-number search, and the "mobile" extra holds the query text for all
 * three. Both the first load in onCreate and each pull-container page request go through
 * netSearchVehicle. uiSuccess replaces the list with the returned page and preselects its first
 * row, uiFinish stops the refresh indicator, and Send puts the selected row into the result under
 * "searchList".
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.adapter.ShakeSearchListAdapter;
import com.tordalia.app.bean.NavigateTaskMapVehicle;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.PullListVeiwContainer;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.network.OFNetMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 对车辆进行搜索功能
 */
public class SearchCarListActivity extends BaseActivtiy {
	/**
	 * The row whose status is "1". It stays null until a page arrives or a row is tapped, and Send
	 * refuses to finish while it is null.
	 */
	private NavigateTaskMapVehicle.DetailEntity.VehicleListEntity selectSearchRes;

	private ListView lvSearch;

	private ShakeSearchListAdapter shakeSearchListAdapter;
	private List<NavigateTaskMapVehicle.DetailEntity.VehicleListEntity> searchReses;

	private TextView tvCancel;
	private TextView tvSend;

	private PullListVeiwContainer mPullContainer;

	private int mPageNo = 0;

	/**
	 * Values matched against the "flag" extra. Because the extra defaults to 0, a missing flag
	 * means a plate search.
	 */
	private static final int SEARCH_LPNO = 0;
	private static final int SEARCH_LPNO_ALIAS = 1;
	private static final int SEARCH_MOBILE = 2;

	private String lpnoOrMobile;

	private int mSearchFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_car_list);
		setTitles(getString(R.string.search_result));

		mPullContainer = (PullListVeiwContainer) findViewById(R.id.pullContainer);
		mPullContainer.setRefreshDataListener(new PullListVeiwContainer.RefreshDataListener() {

			@Override
			public void getCurrentPageData(int pageNo) {
				netSearchVehicle(false, pageNo);
			}
		});

		lvSearch = mPullContainer.getListView();
		tvSend = (TextView) findViewById(R.id.tv_send_object);
		tvCancel = (TextView) findViewById(R.id.tv_no);
		searchReses = new ArrayList<NavigateTaskMapVehicle.DetailEntity.VehicleListEntity>();
		shakeSearchListAdapter = new ShakeSearchListAdapter(SearchCarListActivity.this, searchReses);
		lvSearch.setAdapter(shakeSearchListAdapter);
		lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions are one ahead of searchReses, so position 0 is ignored and
				// position n maps to element n-1.
				if (position - 1 >= 0) {
					// Tapping the row that is already selected does nothing. Otherwise the loop
					// clears the old "1" and marks the tapped element: tapping position 3 selects
					// element 2.
					if (!searchReses.get(position - 1).status.equals("1")) {
						for (int i = 0; i < searchReses.size(); i++) {
							if (searchReses.get(i).status.equals("1"))
								searchReses.get(i).status = "0";
							if (i == position - 1) {
								searchReses.get(i).status = "1";
								selectSearchRes = searchReses.get(i);
							}
						}
						shakeSearchListAdapter.notifyDataSetChanged();
					}
				}
			}
		});

		tvSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectSearchRes == null) {
					Toast.makeText(SearchCarListActivity.this, R.string.no_send_object, Toast.LENGTH_LONG).show();
					return;
				}
				// The launching intent is reused, so its extras go back to the caller together
				// with "searchList".
				Intent intent = getIntent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("searchList", selectSearchRes);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mSearchFlag = getIntent().getIntExtra("flag", 0);
		lpnoOrMobile = getIntent().getStringExtra("mobile");

		netSearchVehicle(false, mPageNo);
	}

	/**
	 * Each mode checks the query and shows a toast instead of sending a request when it is
	 * invalid, and a flag outside the three values sends nothing. The query fills only one
	 * argument slot: first for a plate, second for a mobile number, third for an alias. Every
	 * caller here passes continueNavi as false.
	 */
	private void netSearchVehicle(boolean continueNavi, int pageNo) {
		if (mSearchFlag == SEARCH_LPNO) {
			if (TextUtils.isEmpty(lpnoOrMobile)) {
				Toast.makeText(SearchCarListActivity.this, R.string.vehicleIdnotnull, Toast.LENGTH_SHORT).show();
				return;
			}
			showProgressHUD(null, "searchVehicle4xfinder4personal");
			netPost("searchVehicle4xfinder4personal", PackagePostData.navigateTaskMapVehicleListSearch(lpnoOrMobile, null, null, pageNo), NavigateTaskMapVehicle.class, continueNavi);
		} else if (mSearchFlag == SEARCH_MOBILE) {
			if (TextUtils.isEmpty(lpnoOrMobile) || !CheckUtil.checkPhone(lpnoOrMobile)) {
				Toast.makeText(SearchCarListActivity.this, R.string.mobile_error, Toast.LENGTH_SHORT).show();
				return;
			}
			showProgressHUD(null, "searchVehicle4xfinder4personal");
			netPost("searchVehicle4xfinder4personal", PackagePostData.navigateTaskMapVehicleListSearch(null, lpnoOrMobile, null, pageNo), NavigateTaskMapVehicle.class, continueNavi);
		} else if (mSearchFlag == SEARCH_LPNO_ALIAS) {
			if (TextUtils.isEmpty(lpnoOrMobile)) {
				Toast.makeText(SearchCarListActivity.this, R.string.hint_input_navi_vehicle_alias, Toast.LENGTH_SHORT).show();
				return;
			}
			showProgressHUD(null, "searchVehicle4xfinder4personal");
			netPost("searchVehicle4xfinder4personal", PackagePostData.navigateTaskMapVehicleListSearch(null, null, lpnoOrMobile, pageNo), NavigateTaskMapVehicle.class, continueNavi);
		}
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		// The thread name is the request name used in netSearchVehicle.
		if ("searchVehicle4xfinder4personal".equals(msg.threadName)) {
			NavigateTaskMapVehicle bean = (NavigateTaskMapVehicle) msg.responsebean;
			List<NavigateTaskMapVehicle.DetailEntity.VehicleListEntity> objList = bean.detail.vehicleList;
			// An empty page keeps the rows already shown and only shows a toast.
			if (objList != null && objList.size() > 0) {
				mPullContainer.setPages(bean.pages);
				// A new page replaces the rows instead of being appended. Its first row is
				// preselected, so Send works without a tap.
				searchReses.clear();
				for (int i = 0; i < objList.size(); i++) {
					NavigateTaskMapVehicle.DetailEntity.VehicleListEntity res = objList.get(i);
					res.status = "0";
					if (i == 0) {
						res.status = "1";
						selectSearchRes = res;
					}
					searchReses.add(res);
				}
				shakeSearchListAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(SearchCarListActivity.this, getString(R.string.no_search_car), Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		// Runs on every finished request, so the refresh indicator stops after failures as well.
		mPullContainer.onRefreshComplete();
		super.uiFinish(msg);
	}
}
