package com.tordalia.app.utils;

import android.os.Handler;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

public class ScrollPositioner {
	private static final int SCROLL_DURATION = 20; // ms

	int mTargetPosition = -1;
	int mExtraScroll;
	GridView mGrid;
	private static final int DIR_UP = 1;
	private static final int DIR_DOWN = 2;
	int mDirection = -1;
	int mLastSeenPosition = -1;

	

	Handler mHandler = new Handler();
	Runnable mScroller = new Runnable() {

		@Override
		public void run() {
			switch (mDirection) {
			case DIR_UP: {
				int firstPos = mGrid.getFirstVisiblePosition();
				if (firstPos == mLastSeenPosition) {
					// Not moved -- see if it needs to be scrolled more.
					mHandler.postDelayed(mScroller, SCROLL_DURATION);
					break;
				}
				View v = mGrid.getChildAt(0);
				if (v == null) {
					break;
				}
				int top = v.getTop();
				int extra = firstPos > 0 ? mExtraScroll : mGrid.getPaddingTop();
				mGrid.smoothScrollBy(top - extra, SCROLL_DURATION);
				mLastSeenPosition = firstPos;
				if (firstPos > mTargetPosition) {
					mHandler.postDelayed(mScroller, SCROLL_DURATION);
				}
				break;
			}

			case DIR_DOWN: {
				int lastViewIndex = mGrid.getChildCount() - 1;
				if (lastViewIndex < 0) {
					break;
				}
				int lastPos = mGrid.getFirstVisiblePosition() + lastViewIndex;
				if (lastPos == mLastSeenPosition) {
					// No new views have come into view since the last
					// intermediate scroll position was set.
					// We might not be at the bottom yet, so post
					// another scroll.
					mHandler.postDelayed(mScroller, SCROLL_DURATION);
					break;
				}
				View v = mGrid.getChildAt(lastViewIndex);
				int lastViewHeight = v.getHeight();
				int lastViewTop = v.getTop();
				int lastViewPixelsShowing = mGrid.getHeight() - lastViewTop;
				int extra = lastPos < mGrid.getAdapter().getCount() - 1 ? mExtraScroll : mGrid.getPaddingBottom();
				mGrid.smoothScrollBy(lastViewHeight - lastViewPixelsShowing + extra, SCROLL_DURATION);
				mLastSeenPosition = lastPos;
				if (lastPos < mTargetPosition) {
					// Still haven't made it to the location we
					// want. Scroll more.
					mHandler.postDelayed(mScroller, SCROLL_DURATION);
				}
				break;
			}
			default:
				break;
			}
		}
	};

	public ScrollPositioner(GridView grid) {
		super();
		mGrid = grid;
		mExtraScroll = ViewConfiguration.get(mGrid.getContext())
				.getScaledFadingEdgeLength();
	}

	public void scrollToPosition(int position) {
		mHandler.removeCallbacks(mScroller);
		mTargetPosition = position;
		mLastSeenPosition = -1;
		if (position < mGrid.getFirstVisiblePosition()) {
			// Scrolling up.
			mDirection = DIR_UP;
		} else if (position > mGrid.getLastVisiblePosition()) {
			// Scroll down.
			mDirection = DIR_DOWN;
		} else {
			// Target is inside the visible range.
			return;
		}
		mHandler.post(mScroller);
	}

}
