/*
 * A LinearLayout that inflates a swipe-refresh container holding a vertical RecyclerView and turns
 * each pull gesture into a request for the next page. The host sets the adapter and a
 * RefreshDataListener, keeps currentPage and totalPage up to date, and calls refreshEnd once the
 * data has arrived to hide the spinner. When there is no next page, or no listener is set, the
 * widget stops the spinner itself.
 */
package com.tordalia.myyAggregation.widget.MyRefreshLayout;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.tordalia.myyAggregation.R;

public class MyPulltoRefresh extends LinearLayout{

    private final String TAG = getClass().getSimpleName();
    int currentPage = 0;
    int totalPage = 1;
    MySwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    RefreshDataListener listener;

    public MyPulltoRefresh(Context context) {
        super(context);
    }

    public MyPulltoRefresh(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public MyPulltoRefresh(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The layout is inflated without attaching it and then added by hand, so its root becomes
        // this layout's only child.
        View view = LayoutInflater.from(context).inflate(R.layout.myy_mypulltorefresh, this, false);
        addView(view);
        swipeRefreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.myy_mypulltorefresh_mySwipeRefresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.myy_mypulltorefresh_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each item gets a 25-pixel gap below it and no other offset.
                outRect.set(0, 0, 0, 25);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new MySwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                if(listener != null) {
                    // Pages count from zero: with totalPage 3 and currentPage 1 the listener is
                    // asked for page 2, while with the defaults (0 and 1) the check is 1 > 1, so
                    // nothing is requested.
                    if(totalPage > currentPage + 1) {
                        listener.refreshData(currentPage + 1);
                    }else{
                        // no more pages: just stop the refresh indicator after a short delay
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }, 1000);
                    }
                }else{
                    // With no listener there is nothing to load, so the spinner stops at once
                    // rather than after the delay.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter){
        recyclerView.setAdapter(adapter);
    }

    public void setCurrentPage(int pageNum){
        // Set this after each page loads so that the next pull asks for pageNum + 1.
        currentPage = pageNum;
    }


    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void refreshEnd(){
        // The path that calls refreshData never stops the spinner, so the listener side must call
        // this when loading finishes.
        swipeRefreshLayout.setRefreshing(false);
    }

    public void setRefreshDataListener(RefreshDataListener listener){
        this.listener = listener;
    }

    public interface RefreshDataListener{
        void refreshData(int pageNum);
    }
}
