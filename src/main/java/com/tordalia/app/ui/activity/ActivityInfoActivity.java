/*
 * Abstract list screen of news or activity items for a menu group named by the subclass. On create
 * it requests the department scope, and that reply decides whether the search bar appears. List
 * pages come from getMarketingActivity, which posts the page in currentPage and empties the data
 * when that page is 0. Replies update currentPage and pages, and the scroll listener requests the
 * next page while pages remain, with getNext blocking further requests until a list reply
 * finishes. Tapping an item opens ActivityInfoDetailsActivity with its infoId and the menu id.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.ActivityInfoListItemAdapter;
import com.tordalia.app.bean.ActivityInfoBean;
import com.tordalia.app.bean.CmsDeptScopeBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.widget.MyFootView;
import com.tordalia.network.OFNetMessage;

import java.util.ArrayList;

public abstract class ActivityInfoActivity extends MenuPathActivity {

	private ActivityInfoListItemAdapter activityInfoListItemAdapter;

	/**
	 * Zero-based page index sent with each list request and overwritten by the page number in each
	 * reply.
	 */
	private int currentPage = 0;

	private ListView activityInfoListView;

	private final int rows = 10;

	private MyFootView footview;

	/**
	 * Cleared when a scroll-triggered request starts; uiFinish sets it again, but only for list
	 * replies.
	 */
	private boolean getNext = true;

	private int pages = 0;

	private String menuId;

	private View searchbarview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activityinfo);

		initArcMenu();

		// Cached for list requests and detail intents; uiSuccess calls getMenuGroupId again for
		// the scope check.
		menuId = getMenuGroupId();

		searchbarview = findViewById(R.id.searchbarview);

		activityInfoListView = (ListView) findViewById(com.tordalia.vhr.R.id.listview);

		activityInfoListItemAdapter = new ActivityInfoListItemAdapter(this);

		footview = new MyFootView(ActivityInfoActivity.this);

		activityInfoListView.addFooterView(footview, null, false);

		activityInfoListView.setAdapter(activityInfoListItemAdapter);

		// The progress footer shows from the start, before any list request is posted.
		footview.showGetingProgress();

		getCmsDeptScope();

		activityInfoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				ActivityInfoBean.BrandsNews brandsNews = ((ActivityInfoBean.BrandsNews) arg0.getAdapter().getItem(arg2));
				Intent intent = new Intent(ActivityInfoActivity.this, ActivityInfoDetailsActivity.class);
				intent.putExtra("newsId", brandsNews.infoId);
				intent.putExtra("menuId", menuId);
				startActivity(intent);
			}
		});

		activityInfoListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			public void onScroll(AbsListView view, int first, int visibleItem, int total) {
				// Requests another page when the last row is visible, no request is pending and
				// pages remain; with pages 4, for example, currentPage runs from 0 to 3. The
				// default car's authId is sent as the store id, or an empty id when no default car
				// is set, and the brand id is always empty here.
				if ((total == first + visibleItem) && getNext) {
					if (currentPage < pages - 1) {
						getNext = false;
						currentPage++;
						String authId;
						if (MyApplication.getDefaultCar()==null){
							authId = "";
						}else{
							authId = MyApplication.getDefaultCar().authId;
						}
						getMarketingActivity(authId, "");
					}
				}
			}
		});
	}

	public abstract String getMenuGroupId();

	/**
	 * Re-adding the footer and adapter and resetting currentPage and getNext means the next
	 * getMarketingActivity call drops the old rows.
	 */
	public void clear() {
		activityInfoListView.removeFooterView(footview);
		activityInfoListView.addFooterView(footview, null, false);
		activityInfoListView.setAdapter(activityInfoListItemAdapter);
		currentPage = 0;
		getNext = true;
	}

	public void getMarketingActivity(String storeId, String brandId) {
		// Page 0 empties the adapter at once, so old rows vanish while the new page loads.
		if (currentPage == 0) {
			activityInfoListItemAdapter.getData().clear();
			activityInfoListItemAdapter.notifyDataSetChanged();
		}

		footview.showGetingProgress();

		String operatorCorpId;
		
		// The corp id comes from the default car's vspId, or from preferences when no default car
		// is set or its vspId is empty.
		if (MyApplication.getDefaultCar()==null){
			operatorCorpId = MyApplication.getPref().operatorCorpId;
		}else{
			operatorCorpId = MyApplication.getDefaultCar().vspId;
		}
		

		if ("".equals(operatorCorpId)) {
			operatorCorpId = MyApplication.getPref().operatorCorpId;
		}

		String params = PackagePostData.cmsInfoListV1(menuId, brandId, operatorCorpId, storeId, currentPage);
		netPost("getActivityInfoList", params, ActivityInfoBean.class);
	}

	public void getCmsDeptScope() {

		String operatorDeptId;

		// The dept id uses the same fallback: the default car's authId if set and not empty, else
		// preferences.
		if (MyApplication.getDefaultCar()!=null){
			operatorDeptId = MyApplication.getDefaultCar().authId;
		}else{
			operatorDeptId = MyApplication.getPref().operatorDeptId;	
		}
		

		if ("".equals(operatorDeptId)) {
			operatorDeptId = MyApplication.getPref().operatorDeptId;
		}

		String params = PackagePostData.cmsDeptScope(operatorDeptId);
		netPost("cmsDeptScope", params, CmsDeptScopeBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {

		if (msg.threadName.equals("getActivityInfoList")) {

			ActivityInfoBean activityInfoBean = (ActivityInfoBean) msg.responsebean;
			// Rows are appended here; clearing happens only when a page 0 request is sent.
			currentPage = activityInfoBean.pageNo;
			pages = activityInfoBean.pages;
			// 结果集
			ArrayList<ActivityInfoBean.BrandsNews> resultlist = activityInfoBean.detail.dataList;
			int count = resultlist.size();
			for (ActivityInfoBean.BrandsNews activity : resultlist) {
				activityInfoListItemAdapter.getData().add(activity);
			}

			// A non-empty page shows progress while pages remain, else the all-data text. An empty
			// page shows the no-message text and skips the adapter refresh.
			if (count > 0) {
				if (currentPage < pages - 1) {
					footview.showGetingProgress();
				} else {
					footview.showGetOverText(getString(com.tordalia.vhr.R.string.getalldata));
				}
				activityInfoListItemAdapter.notifyDataSetChanged();
			} else {
				footview.showGetOverText(getString(R.string.no_msg));
			}

		} else if (msg.threadName.equals("cmsDeptScope")) {
			CmsDeptScopeBean bean = (CmsDeptScopeBean) msg.responsebean;
			// Menu group "1" checks carsOnsaleScope and other groups check activityScope; any
			// value other than "2" shows the search bar, and "2" leaves it as laid out.
			if (getMenuGroupId().equals("1")) {
				if (!bean.detail.carsOnsaleScope.equals("2")) {
					searchbarview.setVisibility(View.VISIBLE);
				}
			} else {
				if (!bean.detail.activityScope.equals("2")) {
					searchbarview.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		// Only list replies reopen paging, so the scope reply cannot unblock a page request that
		// is still pending.
		if (msg.threadName.equals("getActivityInfoList")) {
			getNext = true;
		}

		super.uiFinish(msg);
	}

	@Override
	public void uiError(OFNetMessage msg) {

		// Errors and failures of the scope request change nothing on screen; list errors show the
		// server note and list failures show the error text.
		if (msg.threadName.equals("getActivityInfoList")) {
			footview.showGetOverText(msg.responsebean.resultNote);
		}
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		if (msg.threadName.equals("getActivityInfoList")) {
			footview.showGetOverText(msg.errors);
		}
	}
}
