/*
 * Base screen for paged lists. A subclass calls initParams with its adapter, which wires the list,
 * a footer and an endless-scroll listener, then fires the first getList. Each reply's page number
 * and page count are copied into pageNo and pages; page 0 replaces the adapter data and later
 * pages append. getNext gates paging: the scroll listener clears it before requesting the next
 * page and uiFinish sets it again, so scrolling keeps one page request in flight at a time.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.adapter.AbstractPathLikeListAdapter;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.MyFootView;
import com.tordalia.network.OFNetMessage;

import java.util.List;

/**
 * 
 * @param <T> 列表项类型
 */
public abstract class AbstractPathLikeListActivity<T> extends BaseActivtiy {

	protected MyFootView mFootView;
	protected AbstractPathLikeListAdapter<T> mAdapter;
	protected ListView mListview;
	protected int leftActionbarWidth = 0;

	protected int pageNo;
	protected int pages;
	protected boolean getNext;
	private View view;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.public_car_list);
	}

	/**
	 * Must run after the action bar exists; it sets the left button's width to the given dimension
	 * in pixels.
	 */
	protected void initLeftArea(int leftActionbarWidthResId) {
		// 初始化左部区域
		leftActionbarWidth = getResources().getDimensionPixelSize(leftActionbarWidthResId);
		RelativeLayout.LayoutParams leftparams = (RelativeLayout.LayoutParams) mActionBar.getLeftBtn().getLayoutParams();
		leftparams.width = leftActionbarWidth;
		mActionBar.getLeftBtn().setLayoutParams(leftparams);
	}

	protected void initParams(int titleResId, AbstractPathLikeListAdapter<T> adapter) {
		setTitles(titleResId);
		mListview = (ListView) findViewById(com.tordalia.vhr.R.id.listview);
		view = findViewById(R.id.view);
		mAdapter = adapter;
		mFootView = new MyFootView(AbstractPathLikeListActivity.this);

		mFootView.getRefreshButton().setOnClickListener(initRrefreshBtnListener());
		// The footer is added as not selectable, so taps on it never reach onListItemClick.
		mListview.addFooterView(mFootView, null, false);
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onListItemClick(parent, view, position, id);
			}
		});
		mListview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Loads the next page once the last row is visible. pageNo < pages - 1 stops at
				// the last page; with pages 3, for example, nothing loads after pageNo 2. getNext
				// starts false, so scrolling cannot page before the first reply finishes.
				if (totalItemCount == firstVisibleItem + visibleItemCount && pageNo < pages - 1 && getNext) {
					getNext = false;
					pageNo++;
					getList();
				}
			}
		});
		getList();
	}

	protected void onListItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	protected View.OnClickListener initRrefreshBtnListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				getList();
			}
		};

	}

	protected abstract void getList();

	public void uiSuccess(OFNetMessage msg, List<T> resList) {
		pageNo = msg.responsebean.pageNo;
		pages = msg.responsebean.pages;
		// Page 0 means a fresh load, so the old rows are dropped before the new ones are added.
		if (pageNo == 0) {
			mAdapter.getData().clear();
		}
		mAdapter.getData().addAll(resList);

		if (pageNo + 1 == pages) {
			mFootView.showGetOverText(getString(com.tordalia.vhr.R.string.getalldata));
		}
		// An empty result replaces the all-data text with the no-data text.
		if (resList.isEmpty()) {
			mFootView.showGetOverText(getString(com.tordalia.vhr.R.string.no_data));
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void uiError(OFNetMessage msg) {
		mFootView.showGetOverText(msg.responsebean.resultNote);
	}

	@Override
	public void uiFailure(OFNetMessage msg) {
		// A failed first page offers a refresh button that reruns getList; later pages only show
		// the server note.
		if (pageNo == 0) {
			mFootView.showRefreshButton(msg.errors);
		} else {
			mFootView.showGetOverText(msg.responsebean.resultNote);
		}
	}

	@Override
	public void uiFinish(OFNetMessage msg) {
		super.uiFinish(msg);
		getNext = true;
	}

}
