/*
 * Wraps a SwipeRefreshLayout around a load-more RecyclerView and turns both gestures into page
 * requests sent to one RefrenshMoreListener. Pulling down resets currentPage to FirstPage and asks
 * for page 0. Reaching the footer advances currentPage when the loader reports true, then requests
 * that page while it does not exceed pages. The caller supplies the page count through setPages
 * and shows failures with setErrortxt; the next refresh or load hides that text again. isDoMore is
 * static, so it gates pull-to-refresh for every instance at once.
 */
package com.tordalia.network.loadmore;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.network.R;

public class SwipeRefreshMoreView extends LinearLayout {

	RefrenshMoreListener refrenshMoreListener;
	SwipeRefreshLayout swipeRefreshLayout;
	LoadMoreRecycleview recyclerView;
	public static final int FirstPage = 0;
	
	int currentPage = 0;
	TextView errortxt;
	public static boolean isDoMore = true;
	/**
	 * Highest page index that load-more will still request, set by setPages; defaults to 1.
	 */
	int pages = 1;

	public SwipeRefreshMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);

		View view = LayoutInflater.from(context).inflate(R.layout.lib_swipe_container, this,false);
		addView(view);
		swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeRefreshLayout);
		recyclerView = (LoadMoreRecycleview)view.findViewById(R.id.loadrecyclerview);
		
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		
		swipeRefreshLayout.setColorSchemeResources(R.color.vpi__bright_foreground_disabled_holo_dark);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				currentPage = FirstPage;
				errortxt.setVisibility(View.GONE);
				if(refrenshMoreListener!=null){
					// With isDoMore false the spinner is switched off and no request is made.
					if(isDoMore){
						refrenshMoreListener.onRefresh(currentPage);
					}else{
						swipeRefreshLayout.setRefreshing(false);
					}
				}
				
			}
		});
		recyclerView.setLoadingMoreEnable(true);
		recyclerView.setLoadMoreFooter(new LoadMoreFooterView(context));
		recyclerView.setmLoadingListener(new LoadMoreRecycleview.LoadingListener() {
			
			@Override
			public void onLoadMore(boolean loadstatu) {
				// Only a true loadstatu advances the page; a false one requests the current page
				// again.
				if(loadstatu){
					currentPage += 1;
				}
				
				// Requests go up to and including index pages: with pages = 3 and currentPage at
				// 2, a true load moves to 3 and page 3 is still requested.
				if(currentPage<=pages)
					refrenshMoreListener.onRefresh(currentPage);
				errortxt.setVisibility(View.GONE);
			}
		});

		// errortxt is looked up after both listeners are attached; they read it only when a
		// gesture fires, later than this constructor.
		errortxt = (TextView) view.findViewById(R.id.errortxt);
	}
	public void setAdapter(RecyclerView.Adapter adapter){
		recyclerView.setAdapter(adapter);
	}
	public int getCurrentPage(){
		return currentPage;
	}
	public boolean isFirstPage(){
		return currentPage==FirstPage;
	}
	/**
	 * Uses pages - 1, a stricter bound than load-more: with pages = 3 this is true only for pages
	 * 0 and 1.
	 */
	public boolean isHasMore(){
		if(currentPage<(pages-1)){
			return true;
		}else{
			return false;
		}
	}
	public void setErrortxt(String errorinfo){
		errortxt.setText(errorinfo);
		errortxt.setVisibility(View.VISIBLE);
	}
	public void setPages(int pages) {
		this.pages = pages;
	}
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	
	public void setRefrenshMoreListener(RefrenshMoreListener refrenshlisterner) {
		this.refrenshMoreListener = refrenshlisterner;
	}
		public void manualRefresh(){
			// Posted so the spinner is turned on after the current layout pass. Page 0 is
			// requested and currentPage is reset to the first page.
			swipeRefreshLayout.post(new Runnable() {  
			    @Override  
				public void run() {    
			    	swipeRefreshLayout.setRefreshing(true);      
			    	currentPage = FirstPage;
			    	refrenshMoreListener.onRefresh(FirstPage);
			  }          
			});
		}
	
	public SwipeRefreshLayout getSwipeRefreshLayout() {
		return swipeRefreshLayout;
	}
	public LoadMoreRecycleview getRecyclerView() {
		return recyclerView;
	}
	public void setItemDecoration(){
		recyclerView.addItemDecoration( new LoadMoreSpaceItemDecoration());
	}
	
	public void setItemDecoration(RecyclerView.ItemDecoration itemDecoration){
		recyclerView.addItemDecoration(itemDecoration);
	}
	public void smoothToTop(){
		recyclerView.smoothScrollToPosition(0);
	}
	
	public interface RefrenshMoreListener {
		public void onRefresh(int pagenumber);
	}
}
