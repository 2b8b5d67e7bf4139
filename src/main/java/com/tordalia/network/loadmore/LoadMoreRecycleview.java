/*
 * RecyclerView that adds a footer row and asks a LoadingListener for the next page when an idle
 * scroll leaves the last row in view. setLoadMoreFooter must run before setAdapter, which wraps
 * the caller's adapter so the footer sits at position adapter.getItemCount(). The wrapper also
 * forwards the inner adapter's change events. isLoadingData, isLoadingFail and isHasMoreData gate
 * new loads, and the caller resets them through loadComplete after each page. Tapping the footer
 * after a failure retries with onLoadMore(false).
 */
package com.tordalia.network.loadmore;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class LoadMoreRecycleview extends RecyclerView {

    private boolean loadingMoreEnabled = true;

    private WsWrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    /**
     * Set true when a load starts, by scroll or footer tap; only loadComplete clears it.
     */
    private boolean isLoadingData = false;
    /**
     * While true, scrolling never starts a load, so the footer tap becomes the only way to retry.
     */
    private boolean isLoadingFail = false;
    /** 底部是否有更多数据 */
    private boolean isHasMoreData = true;

    private LoadMoreFooterView mFootView;

    @Nullable
    View mEmptyView;

    public interface LoadingListener {
        void onLoadMore(boolean loadMore);
    }

    public LoadMoreRecycleview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecycleview(Context context) {
        this(context, null);
    }

    /**
     * 设置是否可以加载更多
     */
    public void setLoadingMoreEnable(boolean loadingMoreEnabled) {
        this.loadingMoreEnabled = loadingMoreEnabled;
    }

    public void setmLoadingListener(LoadingListener loadingListener) {
        this.mLoadingListener = loadingListener;
    }

    /**
     * The click listener is attached to the given footer, so a footer must be passed.
     */
    public void setLoadMoreFooter(@Nullable LoadMoreFooterView loadMoreFooter) {
        this.mFootView = loadMoreFooter;
        mFootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retries only after a failed load. isLoadingFail stays set until loadComplete
                // reports success, and mLoadingListener must already be set.
                if (isLoadingFail) {
                    isLoadingData = true;
                    mFootView.setLoadingStatus();
                    mLoadingListener.onLoadMore(false);
                }
            }
        });
    }

    public LoadMoreFooterView getFootView() {
        return mFootView;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        doLoadMore(state);
    }

    private void doLoadMore(int state) {
        // Starts a check only when scrolling stops, no load is running, the last load did not
        // fail, and both this view's and SwipeRefreshMoreView's load-more flags allow it.
        if (state == RecyclerView.SCROLL_STATE_IDLE && mLoadingListener != null && !isLoadingData && loadingMoreEnabled && !isLoadingFail && SwipeRefreshMoreView.isDoMore) {
            RecyclerView.LayoutManager layoutManager = getLayoutManager();
            // The layout manager must be a LinearLayoutManager, or this cast throws.
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            int lastVisibleItemPosition = linearManager.findLastVisibleItemPosition();

            // Loads only when the footer is visible, the list overflows the screen, and more data
            // exists. For example, 20 items plus the footer make 21, and with 8 children and last
            // position 20 it loads. When no more data exists, the footer shows the all-loaded text.
            if (layoutManager.getChildCount() > 0 && lastVisibleItemPosition >= layoutManager.getItemCount() - 1 && layoutManager.getItemCount() > layoutManager.getChildCount() && isHasMoreData) {
                isLoadingData = true;
                if (mFootView != null) {
                    mFootView.setLoadingStatus();
                }
                mLoadingListener.onLoadMore(true);
            } else if (!isHasMoreData) {
                // Reached when idle and every gate passes but the last page said no more data
                // exists.
                mFootView.setNoHasMoreStatus();
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The footer is needed because the wrapper needs it as its last row.
        if (mFootView == null) {
            throw new NullPointerException("the footview is null");
        }

        mWrapAdapter = new WsWrapAdapter(adapter, mFootView);

        super.setAdapter(mWrapAdapter);
        // The observer is registered on the inner adapter, so its change events are mirrored onto
        // the wrapper.
        adapter.registerAdapterDataObserver(mDataObserver);
    }

    /**
     * A failure forces isHasMoreData back to true, so a later retry can still load. For example,
     * loadComplete(false, false) leaves isHasMoreData true and isLoadingFail true.
     */
    public void loadComplete(boolean isSuccess, boolean isHasMore) {
        isLoadingData = false;
        isLoadingFail = !isSuccess;
        isHasMoreData = isSuccess ? isHasMore : true;
    }

    /**
     * Inner positions equal wrapper positions because the footer is last, so ranges are forwarded
     * unchanged. Only a full change re-checks the empty view.
     */
    private final RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyItemMoved(fromPosition, toPosition);
        }
    };

    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    private class SimpleViewHolder extends ViewHolder {
        public SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class WsWrapAdapter extends Adapter<ViewHolder> {
        /**
         * The inner adapter's own view types must not use -3, or its rows would be treated as the
         * footer.
         */
        private static final int TYPE_FOOTER = -3;

        private Adapter adapter;
        private LoadMoreFooterView mFootView;

        public WsWrapAdapter(Adapter adapter, LoadMoreFooterView footView) {
            if (adapter == null) {
                throw new NullPointerException("adapter is null");
            }
            this.adapter = adapter;
            this.mFootView = footView;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(mFootView);
            }

            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position < adapter.getItemCount()) {
                adapter.onBindViewHolder(holder, position);
            } else {
                // Hides the footer when the wrapper count is exactly one more than the children
                // attached. For example, 3 items give a count of 4; with 3 children laid out, the
                // footer is hidden.
                if (getItemCount() == LoadMoreRecycleview.this.getChildCount() + 1) {
                    mFootView.setVisibility(GONE);
                } else {
                    mFootView.setVisibility(VISIBLE);
                }
            }

            // 设置加载背景状态
            if (!isLoadingData && isLoadingFail) {
                mFootView.setLoadFailureStatus();
            } else if (!isLoadingData && !isHasMoreData) {
                mFootView.setNoHasMoreStatus();
            }
        }

        @Override
        public int getItemCount() {
            // Always one extra row for the footer, so an empty inner adapter gives 1.
            int count = adapter.getItemCount() + 1;
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == adapter.getItemCount()) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position);
        }
    }

    private void checkIfEmpty() {
        if (mEmptyView != null) {
            // The count must exceed 1 because the footer is always counted. For example, 0 items
            // give a count of 1, which shows the empty view and hides the list.
            boolean emptyViewVisible = getAdapter() != null && getAdapter().getItemCount() > 1 ? false : true;
            mEmptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    public void setEmptyView(@Nullable View mEmptyView) {
        if (mEmptyView != null) {
            // The empty view stays hidden until a later full data change runs checkIfEmpty.
            mEmptyView.setVisibility(View.GONE);
        }
        this.mEmptyView = mEmptyView;
    }
}
