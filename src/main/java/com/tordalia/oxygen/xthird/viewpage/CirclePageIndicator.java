/*
 * setViewPager registers this view as the pager's page-change listener; onPageScrolled and
 * onPageSelected store the page and scroll fraction and invalidate. onDraw spaces the circles
 * three radii apart, centred in the padded area, draws each as a page fill plus an outline, then
 * one filled circle at the fractional position between pages. onMeasure sizes the view to the
 * circles when width or height is not exact. Each page callback reaches the listener from
 * setOnPageChangeListener after the indicator has updated.
 */
package com.tordalia.oxygen.xthird.viewpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of small circles, one per page of a ViewPager, centred; the current page's circle is
 * filled and follows the pager while it is dragged.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * 3 dp in pixels.
	 */
	private float mRadius;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mCurrentPage;
	private float mPageOffset;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mRadius = 3 * density;
		mPaintPageFill.setStyle(Paint.Style.FILL);
		// Transparent by default, so onDraw skips the page fill until setPageColor gives it some
		// alpha.
		mPaintPageFill.setColor(0x00000000);
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setColor(0xFFDDDDDD);
		mPaintStroke.setStrokeWidth(density);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(0xFFFFFFFF);
	}

	public void setFillColor(int color) {
		mPaintFill.setColor(color);
		invalidate();
	}

	public void setPageColor(int color) {
		mPaintPageFill.setColor(color);
		invalidate();
	}

	public void setStrokeColor(int color) {
		mPaintStroke.setColor(color);
		invalidate();
	}

	private int getCount() {
		// 0 without a pager or adapter, and then nothing is drawn.
		return mViewPager != null && mViewPager.getAdapter() != null ? mViewPager.getAdapter().getCount() : 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		// Clamps after the page count shrinks so the filled circle stays on the last circle.
		if (mCurrentPage >= count) {
			mCurrentPage = count - 1;
		}
		float threeRadius = mRadius * 3;
		// Distance from the first to the last centre: 5 pages at radius 6 give 4 * 18 = 72 px, and
		// left is where the first centre goes so the row is centred.
		float total = (count - 1) * threeRadius;
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		// The inner fill sits inside the stroke; a stroke width of 0 makes it equal to mRadius,
		// and then the outline is skipped.
		float pageFillRadius = mRadius - mPaintStroke.getStrokeWidth() / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + i * threeRadius;
			if (mPaintPageFill.getAlpha() > 0) {
				canvas.drawCircle(cx, cy, pageFillRadius, mPaintPageFill);
			}
			if (pageFillRadius != mRadius) {
				canvas.drawCircle(cx, cy, mRadius, mPaintStroke);
			}
		}
		// The fill slides between centres: page 1 with offset 0.5 sits halfway between the second
		// and third circles.
		float cx = left + (mCurrentPage + mPageOffset) * threeRadius;
		canvas.drawCircle(cx, cy, mRadius, mPaintFill);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
			// At least one circle wide even with no pages; count * 2r covers the diameters plus
			// (count - 1) * r for the gaps, and 1 for rounding: 5 pages at radius 6 give 60 + 24 +
			// 1 = 85 plus padding.
			int count = Math.max(getCount(), 1);
			int w = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + (count - 1) * mRadius + 1);
			// AT_MOST takes the smaller size; UNSPECIFIED takes the wanted size.
			width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(w, width) : w;
		}
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			int h = (int) (2 * mRadius + getPaddingTop() + getPaddingBottom() + 1);
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(h, height) : h;
		}
		setMeasuredDimension(width, height);
	}

	public void setViewPager(ViewPager view) {
		// Binding the same pager again would register this listener a second time.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			// The old pager stops sending callbacks here.
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = view;
		mViewPager.addOnPageChangeListener(this);
		mCurrentPage = mViewPager.getCurrentItem();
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
		mCurrentPage = item;
		invalidate();
	}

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
		// During a drag, position is the page on the left and positionOffset is the fraction moved
		// towards the next one.
		mCurrentPage = position;
		mPageOffset = positionOffset;
		invalidate();
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		mCurrentPage = position;
		// Clears any fraction left from scrolling so the fill sits on the selected circle.
		mPageOffset = 0;
		invalidate();
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}
}
