/*
 * Extends DrawerLayout so that it takes over mostly sideways drags from its children. It records
 * where a gesture starts, and it intercepts once a move goes further sideways than the touch slop
 * and further sideways than vertically. All other events, and moves that don't qualify, fall
 * through to DrawerLayout's own interception.
 */
package com.tordalia.vhr.ui.widget;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class MyDrawerLayout extends DrawerLayout {
	private float mLastMotionX;

	private float mLastMotionY;

	private float mInitialMotionX;

	private float mInitialMotionY;

	/**
	 * Each constructor sets this to the platform's density-scaled touch slop in pixels.
	 */
	private int touchSlop = 0;

	public MyDrawerLayout(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public MyDrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	public MyDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		final int action = MotionEventCompat.getActionMasked(ev);
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			mInitialMotionX = ev.getX();
			mInitialMotionY = ev.getY();
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			mLastMotionX = ev.getX();
			mLastMotionY = ev.getY();
			float deltaX = Math.abs(mLastMotionX - mInitialMotionX);
			float deltaY = Math.abs(mLastMotionY - mInitialMotionY);
			// The cast truncates, so with a slop of 16 a deltaX of 16.9 does not count. A deltaX
			// of 20 with a deltaY of 5 intercepts, while a deltaX of 20 with a deltaY of 25 does
			// not.
			if ((int) deltaX > touchSlop) {
				if (deltaX > deltaY) {

					return true;
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			// The gesture has ended; the next one sets its start point on ACTION_DOWN.
			mInitialMotionX = 0;
			mInitialMotionY = 0;

		}

		}

		return super.onInterceptTouchEvent(ev);
	}

}
