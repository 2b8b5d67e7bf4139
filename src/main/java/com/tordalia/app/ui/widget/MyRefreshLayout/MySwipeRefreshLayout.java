/*
 * Keeps horizontal gestures away from the refresh handling by watching each touch gesture from its
 * down event. The start point is recorded on ACTION_DOWN. Once a move goes sideways, the gesture
 * is marked horizontal and is no longer intercepted. Every other event goes to the standard
 * refresh handling.
 */
package com.tordalia.app.ui.widget.MyRefreshLayout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Pull-to-refresh that starts a refresh only on a mainly vertical pull, so that horizontal
 * pagers and lists inside it keep their sideways swipes.
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {

	/**
	 * Distance in pixels a finger must move before a move counts as horizontal.
	 */
	private final int	mTouchSlop;
	private float		mStartX;
	private float		mStartY;
	private boolean		mHorizontal;

	public MySwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStartX = ev.getX();
			mStartY = ev.getY();
			mHorizontal = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// After a gesture is marked horizontal, it is left to the children until it ends.
			if (mHorizontal) {
				return false;
			}
			float dx = Math.abs(ev.getX() - mStartX);
			float dy = Math.abs(ev.getY() - mStartY);
			// With a slop of 8, dx = 20 and dy = 5 marks the gesture horizontal, while dx = 6 does
			// not, because it is still inside the slop.
			if (dx > mTouchSlop && dx > dy) {
				mHorizontal = true;
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mHorizontal = false;
			break;
		default:
			break;
		}
		// Vertical pulls and gestures not yet decided go on to the normal refresh detection.
		return super.onInterceptTouchEvent(ev);
	}
}
