package com.tordalia.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Dots under a looping carousel, which also turns the pages. A looping adapter holds a copy of
 * the last page in front and of the first page at the end ([C, A, B, C, A]); reaching a copy jumps to
 * the real page, so the dots count the real pages only. startPagerTask() moves to the next page
 * every delay.
 */
public class LoopCirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private ViewPager		mViewPager;
	private long			mDelayTime		= 3000;
	private boolean			mRunning;
	private final Handler	mHandler		= new Handler(Looper.getMainLooper());
	private final Paint		mPaintFill		= new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint		mPaintPage		= new Paint(Paint.ANTI_ALIAS_FLAG);
	private float			mRadius;
	private float			mGap;

	private final Runnable	mNextPage		= new Runnable() {
		@Override
		public void run() {
			if (!mRunning || mViewPager == null || mViewPager.getAdapter() == null) {
				return;
			}
			int count = mViewPager.getAdapter().getCount();
			if (count > 1) {
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
			}
			mHandler.postDelayed(this, mDelayTime);
		}
	};

	public LoopCirclePageIndicator(Context context) {
		this(context, null);
	}

	public LoopCirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mRadius = 3 * density;
		mGap = 6 * density;
		mPaintFill.setColor(Color.WHITE);
		mPaintPage.setColor(0x66FFFFFF);
	}

	public void setViewPager(ViewPager viewPager) {
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = viewPager;
		if (viewPager != null) {
			viewPager.addOnPageChangeListener(this);
		}
		requestLayout();
		invalidate();
	}

	public void setDelayTime(long delayTime) {
		if (delayTime > 0) {
			mDelayTime = delayTime;
		}
	}

	public void setFillColor(int color) {
		mPaintFill.setColor(color);
		invalidate();
	}

	public void setPageColor(int color) {
		mPaintPage.setColor(color);
		invalidate();
	}

	public void startPagerTask() {
		mHandler.removeCallbacks(mNextPage);
		mRunning = true;
		mHandler.postDelayed(mNextPage, mDelayTime);
	}

	public void stopPagerTask() {
		mRunning = false;
		mHandler.removeCallbacks(mNextPage);
	}

	private int getAdapterCount() {
		if (mViewPager == null) {
			return 0;
		}
		PagerAdapter adapter = mViewPager.getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	/** The number of real pages (without the two copies of a looping adapter). */
	private int getRealCount() {
		int count = getAdapterCount();
		return count > 2 ? count - 2 : count;
	}

	private int getRealPosition() {
		if (mViewPager == null) {
			return 0;
		}
		int count = getAdapterCount();
		int item = mViewPager.getCurrentItem();
		if (count <= 2) {
			return item;
		}
		if (item == 0) {
			return count - 3;
		}
		if (item == count - 1) {
			return 0;
		}
		return item - 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getRealCount();
		int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + Math.max(0, count - 1) * mGap + 1);
		int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getRealCount();
		if (count <= 1) {
			return;
		}
		float total = count * 2 * mRadius + (count - 1) * mGap;
		float left = (getWidth() - total) / 2f + mRadius;
		float cy = getHeight() / 2f;
		int current = getRealPosition();
		for (int i = 0; i < count; i++) {
			float cx = left + i * (2 * mRadius + mGap);
			canvas.drawCircle(cx, cy, mRadius, i == current ? mPaintFill : mPaintPage);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		if (mRunning) { // a page turned by hand stays its full delay, as one turned by the task
			startPagerTask();
		}
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state != ViewPager.SCROLL_STATE_IDLE || mViewPager == null) {
			return;
		}
		int count = getAdapterCount();
		if (count <= 2) {
			return;
		}
		// On a copy page, jump to the real one.
		int item = mViewPager.getCurrentItem();
		if (item == 0) {
			mViewPager.setCurrentItem(count - 2, false);
		} else if (item == count - 1) {
			mViewPager.setCurrentItem(1, false);
		}
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mNextPage);
	}
}
