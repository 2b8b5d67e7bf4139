/*
 * Wraps a pull-to-refresh ListView together with an empty-message text and a progress view, and
 * turns pull gestures into page requests sent to a RefreshDataListener. Pulling down resets the
 * zero-based page counter to 0. Pulling up advances the counter and asks for that page only while
 * it is below the count given to setPages. After a page loads, calling setPages and
 * onRefreshComplete ends the refresh animation, switches the footer labels to the no-more text on
 * the last page, and hides the progress view. The header's last-updated label shows the time of
 * construction or of the latest pull.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PullListVeiwContainer extends RelativeLayout implements PullToRefreshBase.OnRefreshListener2<ListView> {
	PullToRefreshListView mRListView;
	Context mContext;
	private View vProgressContainer;
	private TextView vEmptytxt;
	
	public PullListVeiwContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		final LayoutInflater factory = LayoutInflater.from(context);
		factory.inflate(R.layout.lib_pulllist_container, this);
		
		mContext = context;
		mRListView = (PullToRefreshListView) findViewById(R.id.rlistview);
		vEmptytxt = (TextView) findViewById(R.id.internalEmpty);
		vProgressContainer = findViewById(R.id.progressContainer);
		// Registers this container so that pulls in both directions reach onPullDownToRefresh and
		// onPullUpToRefresh below.
		mRListView.setOnRefreshListener(this);
		setDate();
	}
	
	public interface RefreshDataListener {
		void getCurrentPageData(int currentPage);
	}
	
	/**
	 * Both counters start at 0, so until setPages is called, refreshBottomLabels sees 0 >= -1 and
	 * shows the no-more text.
	 */
	int pages = 0;
	int pageNo = 0;
	
	RefreshDataListener mRefreshDataLisener;
	
	public void setRefreshDataListener(RefreshDataListener mRefreshDataLisener) {
		this.mRefreshDataLisener = mRefreshDataLisener;
	}
	
	public void setPageNo(int pageno) {
		pageNo = pageno;
	}
	
	public int getPageNo() {
		return pageNo;
	}

	/**
	 * Updates the footer labels at once, so the no-more text matches the new total.
	 */
	public void setPages(int pages) {
		this.pages = pages;
		refreshBottomLabels();
	}
	
	public void showEmpty(String s) {
		vEmptytxt.setVisibility(View.VISIBLE);
		vEmptytxt.setText(s);
	}
	
	public void hideEmpty() {
		vEmptytxt.setVisibility(View.GONE);
	}
	
	public  PullToRefreshListView getPullListView() {
		return mRListView;
	}
	
	public  ListView getListView() {
		return mRListView.getRefreshableView();
	}
	
	public void showProgressContainer() {
		vProgressContainer.setVisibility(View.VISIBLE);
	}
	
	public void hideProgressContainer() {
		vProgressContainer.setVisibility(View.GONE);
	}
	
	public void onRefreshComplete() {
		mRListView.onRefreshComplete();
		refreshBottomLabels();
		hideProgressContainer();
	}
	
	public void refreshBottomLabels() {
		// The arguments (false, true) select only the footer, the pull-from-end loading layout,
		// and leave the header labels alone.
		ILoadingLayout endLables = mRListView.getLoadingLayoutProxy(false, true);

		// The last zero-based page is pages - 1. With pages 3, pageNo 2 puts the no-more text on
		// the pull, refreshing and release labels alike.
		if (pageNo >= pages - 1) {
			String currentLable = mContext.getString(R.string.pull_to_refresh_from_bottom_pull_label_no_more);
			endLables.setPullLabel(currentLable);
			endLables.setRefreshingLabel(currentLable);
			endLables.setReleaseLabel(currentLable);
		} else {
			endLables.setPullLabel(mContext.getString(R.string.pull_to_refresh_from_bottom_pull_label));
			endLables.setRefreshingLabel(mContext.getString(R.string.pull_to_refresh_from_bottom_refreshing_label));
			endLables.setReleaseLabel(mContext.getString(R.string.pull_to_refresh_from_bottom_release_label));
		}
	}
	
	private void setDate() {
		// Formats the current time as yyyy-MM-dd HH:mm for the last-updated label. This runs at
		// construction and again on every pull.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		mRListView.getLoadingLayoutProxy().setLastUpdatedLabel(str);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down always restarts from page 0 and requests it, whatever the current page is.
		setPageNo(0);
		setDate();
		if (mRefreshDataLisener != null) {
			mRefreshDataLisener.getCurrentPageData(0);
		}
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The counter moves before the check and stays moved. With pages 3 and pageNo 1, a pull-up
		// sets 2 and requests page 2. The next pull sets 3, which fails pageNo < pages, so no
		// request is made.
		setPageNo(pageNo + 1);
		setDate();
		if (pageNo < pages) {
			if (mRefreshDataLisener != null) {
				mRefreshDataLisener.getCurrentPageData(getPageNo());
			}
		} else {
			// No request is made here, so the listener will not end the refresh. Posting
			// onRefreshComplete 100 ms later, on this thread's Handler, is what stops the footer's
			// refreshing state.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					onRefreshComplete();
				}
			}, 100);
		}
	}

}
