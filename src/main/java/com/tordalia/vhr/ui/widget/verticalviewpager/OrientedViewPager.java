package com.tordalia.vhr.ui.widget.verticalviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that pages horizontally or vertically. Vertically, the touch movement is turned
 * by 90 degrees before the pager sees it, and the page transformer (for example
 * VerticalStackTransformer) puts the pages above one another.
 */
public class OrientedViewPager extends ViewPager {

	public enum Orientation {
		HORIZONTAL, VERTICAL
	}

	private Orientation mOrientation = Orientation.HORIZONTAL;

	public OrientedViewPager(Context context) {
		super(context);
	}

	public OrientedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOrientation(Orientation orientation) {
		mOrientation = orientation;
		if (orientation == Orientation.VERTICAL) {
			setOverScrollMode(OVER_SCROLL_NEVER);
		}
	}

	public Orientation getOrientation() {
		return mOrientation;
	}

	/** Swaps the X and Y of the event, scaled to the view's size. */
	private MotionEvent swapXY(MotionEvent ev) {
		float width = getWidth();
		float height = getHeight();
		if (width <= 0 || height <= 0) {
			return ev;
		}
		float newX = (ev.getY() / height) * width;
		float newY = (ev.getX() / width) * height;
		ev.setLocation(newX, newY);
		return ev;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mOrientation == Orientation.HORIZONTAL) {
			return super.onInterceptTouchEvent(ev);
		}
		boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
		swapXY(ev);
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mOrientation == Orientation.HORIZONTAL) {
			return super.onTouchEvent(ev);
		}
		return super.onTouchEvent(swapXY(ev));
	}
}
