/*
 * Lists payment records for one vehicle, chosen by the lpno and vehicleId extras, in a ListView
 * whose footer shows loading and end-of-list text. onCreate sends a single getOrderPaymentList
 * request, and uiSuccess appends every returned record to the adapter's list. uiError and
 * uiFailure put the server note or error text into the footer, and uiFinish sets getNext back to
 * true after any outcome of that request.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.adapter.HistoryOrderListItemAdapter;
import com.tordalia.app.bean.OrderPaymentListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.MyFootView;
import com.tordalia.network.OFNetMessage;

import java.util.ArrayList;

public class HistoryOrderListActivity extends BaseActivtiy {
	private ListView mListView;
	private HistoryOrderListItemAdapter historyOrderListItemAdapter;
	private MyFootView footview;
	private String mLpno;
	private String mVehicleId;
	private int currentPage = 0;
	private final int rows = 10;
	private boolean getNext = true;
	private int pages = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.historyorderlist);
		setTitles(R.string.title_historyorderlistactivity);
		Intent intent = getIntent();
		mLpno = intent.getStringExtra("lpno");
		mVehicleId = intent.getStringExtra("vehicleId");
		mListView = (ListView) findViewById(com.tordalia.vhr.R.id.listview);
		historyOrderListItemAdapter = new HistoryOrderListItemAdapter(this);
		footview = new MyFootView(this);
		// The footer is added before setAdapter, which older ListView versions require, and is not
		// selectable.
		mListView.addFooterView(footview, null, false);
		mListView.setAdapter(historyOrderListItemAdapter);
		// The footer shows progress until one of the reply callbacks replaces it with text.
		footview.showGetingProgress();
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if(totalItemCount == firstVisibleItem + visibleItemCount){
					if (getNext) {
						if(currentPage < pages -1){
							getNext = false;
							currentPage ++;
						}
					}
				}
			}
		});
		getOrderPaymentList();
	}
	
	/**
	 * Removing and re-adding the footer and adapter resets the list view, and paging restarts at
	 * page 0 with getNext set.
	 */
	public void clear() {
		mListView.removeFooterView(footview);
		mListView.addFooterView(footview, null, false);
		mListView.setAdapter(historyOrderListItemAdapter);
		currentPage = 0;
		getNext = true;
	}
	
	
	/***
	 * 支付记录列表
	 */
	public void getOrderPaymentList() {
		// Only the plate number and vehicle id vary; the other request arguments are fixed.
		String urlParams = PackagePostData.getOrderPaymentList("", "1,2", mLpno, mVehicleId, "");
		netPost("getOrderPaymentList", urlParams, OrderPaymentListBean.class);
	}
	
	/***
	 * 支付记录列表
	 */
	@Override
	public void uiSuccess(OFNetMessage msg) {
		if (msg.threadName.equals("getOrderPaymentList")) {
			OrderPaymentListBean bean = (OrderPaymentListBean) msg.responsebean;
			ArrayList<OrderPaymentListBean.OrderPaymentInfo> resultlist = bean.detail.orderList;
			// Records are appended to the adapter's existing list rather than replacing it.
			int count = resultlist.size();
			for (OrderPaymentListBean.OrderPaymentInfo info : resultlist) {
				historyOrderListItemAdapter.getData().add(info);
			}
			// With records the footer shows the all-data text and the list is refreshed; with none
			// it shows the empty-result text and the adapter is not notified, since nothing was
			// added.
			if (count > 0) {
				footview.showGetOverText(getString(com.tordalia.vhr.R.string.getalldata));
				historyOrderListItemAdapter.notifyDataSetChanged();
			}else {
				footview.showGetOverText(getString(R.string.result_historyorderlistactivity));
			}
		}
	}
	
	@Override
	public void uiFinish(OFNetMessage msg) {
		if (msg.threadName.equals("getOrderPaymentList")) {
			// Runs for this request whatever its outcome, re-enabling the scroll listener's
			// next-page step.
			getNext = true;
		}
		super.uiFinish(msg);
	}
	
	@Override
	public void uiError(OFNetMessage msg) {
		if (msg.threadName.equals("getOrderPaymentList")) {
			// Server-side errors show the reply's resultNote, while uiFailure below shows
			// msg.errors instead.
			footview.showGetOverText(msg.responsebean.resultNote);
		}
	}
	
	@Override
	public void uiFailure(OFNetMessage msg) {
		if (msg.threadName.equals("getOrderPaymentList")) {
			footview.showGetOverText(msg.errors);
		}
	}
}
