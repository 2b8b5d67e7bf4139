/*
 * A pull-to-refresh ListView container with an empty-message text and a progress view. It maps
 * pull gestures to page requests sent to a RefreshDataListener, and its page numbers can start at
 * a value set by setFirstPage. Pulling down restarts at firstPage. Pulling up advances pageNo and
 * requests it while it does not exceed the count given to setPages. Calling onRefreshComplete
 * after a load stops the animation, sets the footer labels from pageNo, firstPage and pages, and
 * hides the progress view. Unlike the plain container, it sets no last-updated label.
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

public class SpecialPullListVeiwContainer extends RelativeLayout implements PullToRefreshBase.OnRefreshListener2<ListView> {
	PullToRefreshListView mRListView;
	Context mContext;
	private View vProgressContainer;
	private TextView vEmptytxt;
	
	public SpecialPullListVeiwContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		final LayoutInflater factory = LayoutInflater.from(context);
		factory.inflate(R.layout.lib_pulllist_container, this);
		
		mContext = context;
		mRListView = (PullToRefreshListView) findViewById(R.id.rlistview);
		vEmptytxt = (TextView) findViewById(R.id.internalEmpty);
		vProgressContainer = findViewById(R.id.progressContainer);
		// Registers this container so that pulls in both directions reach the two refresh
		// callbacks below.
		mRListView.setOnRefreshListener(this);
	}
	
	public interface RefreshDataListener {
		void getCurrentPageData(int currentPage);
	}
	
	/**
	 * With pages 1 and firstPage 0, refreshBottomLabels shows the no-more text from pageNo 0 until
	 * setPages is called.
	 */
	int pages = 1;
	int pageNo = 0;
	int firstPage; // 首页页码，默认为 0
	
	RefreshDataListener mRefreshDataLisener;
	
	public void setRefreshDataListener(RefreshDataListener mRefreshDataLisener) {
		this.mRefreshDataLisener = mRefreshDataLisener;
	}
	
	/**
	 * Also moves pageNo to the new first page. Calling it before the first load makes later
	 * pull-ups count on from there.
	 */
	public void setFirstPage(int firstPage) {
		this.firstPage = firstPage;
		setPageNo(firstPage);
	}
	
	public void setPageNo(int pageno) {
		pageNo = pageno;
	}
	
	public int getPageNo() {
		return pageNo;
	}

	public void setPages(int pages) {
		this.pages = pages;
		// Updates the footer labels at once, so the no-more text matches the new total.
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
		// The arguments (false, true) select only the footer loading layout, so the header keeps
		// its labels.
		ILoadingLayout endLables = mRListView.getLoadingLayoutProxy(false, true);

		// Offset by firstPage. With pages 3, no-more shows from pageNo firstPage + 2 on.
		if (pageNo >= firstPage + pages - 1) {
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
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down always restarts at firstPage and requests that page.
		setPageNo(firstPage);
		if (mRefreshDataLisener != null) {
			mRefreshDataLisener.getCurrentPageData(firstPage);
		}
	}
	
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The counter moves before the check and stays moved. With firstPage 1 and pages 3,
		// successive pull-ups request pages 2 and 3. The next pull sets 4, which exceeds pages, so
		// no request is made.
		setPageNo(pageNo + 1);
		if (pageNo <= pages) {
			if (mRefreshDataLisener != null) {
				mRefreshDataLisener.getCurrentPageData(getPageNo());
			}
		} else {
			// No request is made here, so nothing else will end the refresh. Posting
			// onRefreshComplete 100 ms later on this thread's Handler stops the footer's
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
