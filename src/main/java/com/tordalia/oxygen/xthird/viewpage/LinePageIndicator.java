/*
 * Draws one short horizontal line per pager page, centred in the view, with the selected paint for
 * the current page and the unselected paint for the rest. setViewPager registers the view as the
 * pager's page listener. onPageSelected then stores the new page and redraws, and each pager
 * callback is passed on to the listener set by setOnPageChangeListener. The page count is read
 * from the pager's adapter at draw and measure time, so after the adapter changes,
 * notifyDataSetChanged asks for both again.
 */
package com.tordalia.oxygen.xthird.viewpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of short lines, one per page of a ViewPager, centred; the current page's line is
 * highlighted.
 */
public class LinePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint mPaintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private float mLineWidth;
	private float mGapWidth;

	public LinePageIndicator(Context context) {
		this(context, null);
	}

	public LinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Sizes are fixed in dp: 12 dp lines, 4 dp gaps and a 3 dp stroke, that is 24, 8 and 6
		// pixels at density 2.
		float density = getResources().getDisplayMetrics().density;
		mLineWidth = 12 * density;
		mGapWidth = 4 * density;
		float stroke = 3 * density;
		mPaintUnselected.setStrokeWidth(stroke);
		mPaintUnselected.setColor(0x88BBBBBB);
		mPaintSelected.setStrokeWidth(stroke);
		mPaintSelected.setColor(0xFF33B5E5);
	}

	public void setSelectedColor(int color) {
		mPaintSelected.setColor(color);
		invalidate();
	}

	public void setUnselectedColor(int color) {
		mPaintUnselected.setColor(color);
		invalidate();
	}

	private int getCount() {
		// Zero without a pager or adapter, which makes onDraw draw nothing.
		return mViewPager != null && mViewPager.getAdapter() != null ? mViewPager.getAdapter().getCount() : 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		// The page count may have shrunk since the last selection; the last line is then drawn as
		// selected.
		if (mCurrentPage >= count) {
			mCurrentPage = count - 1;
		}
		float lineAndGap = mLineWidth + mGapWidth;
		// Example at density 2 with 3 pages: lines of 24 and gaps of 8 give 3 * 32 - 8 = 88 px. In
		// a 200 px wide view without padding, left is 56 and the lines run 56–80, 88–112 and
		// 120–144.
		float total = count * lineAndGap - mGapWidth;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
		// The lines sit on the vertical middle of the padded area.
		float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float dx1 = left + i * lineAndGap;
			canvas.drawLine(dx1, y, dx1 + mLineWidth, y, i == mCurrentPage ? mPaintSelected : mPaintUnselected);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Unless the width is exact, the view asks for the lines, gaps and padding plus one pixel
		// for the truncated fraction, and for one line's width when there are no pages. AT_MOST
		// caps this at the offered size.
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			int count = Math.max(getCount(), 1);
			int w = (int) (getPaddingLeft() + getPaddingRight() + count * mLineWidth + (count - 1) * mGapWidth) + 1;
			width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(w, width) : w;
		}
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			// Height is the stroke width plus the vertical padding plus one pixel.
			int h = (int) (mPaintSelected.getStrokeWidth() + getPaddingTop() + getPaddingBottom()) + 1;
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(h, height) : h;
		}
		setMeasuredDimension(width, height);
	}

	public void setViewPager(ViewPager viewPager) {
		if (mViewPager == viewPager) {
			return;
		}
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = viewPager;
		// There is no adapter check here; getCount treats a missing adapter as zero pages.
		mViewPager.addOnPageChangeListener(this);
		mCurrentPage = mViewPager.getCurrentItem();
		// Layout is requested because the measured width depends on the page count.
		requestLayout();
		invalidate();
	}

	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		mViewPager.setCurrentItem(item);
		// The current page is also set directly, so the highlighted line follows even if the pager
		// sends no onPageSelected.
		mCurrentPage = item;
		invalidate();
	}

	/** Redraws for a changed page count. */
	public void notifyDataSetChanged() {
		requestLayout();
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Scroll progress is only forwarded; the highlighted line jumps on onPageSelected rather
		// than sliding.
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}
}
