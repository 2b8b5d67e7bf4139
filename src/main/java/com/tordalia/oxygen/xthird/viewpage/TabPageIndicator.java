/*
 * Shows one TabView per pager page inside a horizontal scroll view, draws a coloured bar under the
 * selected tab and scrolls to keep that tab centred. setViewPager must come first: it registers
 * the view as the pager's page listener and calls notifyDataSetChanged, which rebuilds the tabs
 * from the adapter's titles and, for an IconPagerAdapter, its icons. setCurrentItem handles every
 * selection, from taps and from onPageSelected alike: it moves the pager, marks the tab, queues
 * the centring scroll and redraws the bar. onMeasure decides on each pass whether the tabs share
 * the width equally or keep their own widths and scroll.
 */
package com.tordalia.oxygen.xthird.viewpage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A scrollable row of tabs, one per page of a ViewPager, titled by the pager adapter's page
 * titles. The selected tab is marked selected (its text colour changes) and underlined, and is
 * scrolled into the middle. Tapping a tab shows its page.
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private final LinearLayout mTabLayout;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mSelectedTabIndex;
	/**
	 * The pending centring scroll, or null. It is kept so that a newer selection can cancel it and
	 * so that it can be posted again after reattaching.
	 */
	private Runnable mTabSelector;
	private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Height of the selection bar is 2 dp, which is 4 px at density 2.
	 */
	private int mIndicatorHeight;

	private final OnClickListener mTabClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			TabView tabView = (TabView) view;
			// A tap scrolls the pager to the page with animation. If the pager already shows that
			// page, setCurrentItem is called directly so the tab is still centred and marked.
			int oldSelected = mViewPager.getCurrentItem();
			int newSelected = tabView.index;
			mViewPager.setCurrentItem(newSelected);
			if (oldSelected == newSelected) {
				setCurrentItem(newSelected);
			}
		}
	};

	public TabPageIndicator(Context context) {
		this(context, null);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		setWillNotDraw(false);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The bar takes the selected-state colour of the tabs' default text colours, so it matches
		// the selected title.
		mIndicatorPaint.setColor(TabView.DEFAULT_COLORS.getColorForState(new int[] { android.R.attr.state_selected }, 0));
		mIndicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// When the tabs fit, they share the width equally.
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// The tabs can only be stretched when the width is exact; otherwise they keep their
		// natural widths.
		setFillViewport(widthMode == MeasureSpec.EXACTLY);
		int childCount = mTabLayout.getChildCount();
		if (childCount > 0 && widthMode == MeasureSpec.EXACTLY) {
			int total = 0;
			for (int i = 0; i < childCount; i++) {
				View child = mTabLayout.getChildAt(i);
				// Each tab is measured with no limit to find its natural width.
				child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				total += child.getMeasuredWidth();
			}
			// Example: in 300 px, tabs of 80, 90 and 70 px (240 in all) fit, so each gets weight
			// 1, that is 100 px. Tabs of 400 px in all keep their wrap_content widths and the row
			// scrolls. The changed layout params take effect in the super.onMeasure call that
			// follows.
			boolean fits = total <= MeasureSpec.getSize(widthMeasureSpec);
			for (int i = 0; i < childCount; i++) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabLayout.getChildAt(i).getLayoutParams();
				lp.width = fits ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
				lp.weight = fits ? 1 : 0;
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The bar is drawn after the children so it lies over the tabs. The check skips it when
		// there are no tabs.
		if (mSelectedTabIndex < mTabLayout.getChildCount()) {
			View tab = mTabLayout.getChildAt(mSelectedTabIndex);
			canvas.drawRect(tab.getLeft(), getHeight() - mIndicatorHeight, tab.getRight(), getHeight(), mIndicatorPaint);
		}
	}

	private void animateToTab(final int position) {
		final View tabView = mTabLayout.getChildAt(position);
		if (tabView == null) {
			return;
		}
		// Only the latest selection is centred; an earlier pending scroll is dropped.
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
		mTabSelector = new Runnable() {
			public void run() {
				// Posted so that tab positions are read after layout. The scroll puts the tab's
				// centre on the view's centre: a tab at left 400 and 100 wide in a 300 px view
				// gives 400 - 100 = 300.
				final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
				smoothScrollTo(scrollPos, 0);
				mTabSelector = null;
			}
		};
		post(mTabSelector);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A centring scroll that was cancelled on detaching is posted again once the view is back
		// in a window.
		if (mTabSelector != null) {
			post(mTabSelector);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mTabSelector != null) {
			removeCallbacks(mTabSelector);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) {
			mListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (mListener != null) {
			mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}

	public void setViewPager(ViewPager view) {
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = view;
		// Read before notifyDataSetChanged so the rebuilt tabs open on the pager's page.
		mSelectedTabIndex = view.getCurrentItem();
		view.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	/** Rebuilds the tabs from the pager adapter. */
	public void notifyDataSetChanged() {
		mTabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
		final int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			CharSequence title = adapter.getPageTitle(i);
			TabView tabView = new TabView(getContext());
			tabView.index = i;
			tabView.setFocusable(true);
			tabView.setOnClickListener(mTabClickListener);
			tabView.setText(title == null ? "" : title);
			if (iconAdapter != null) {
				tabView.setIcon(iconAdapter.getIconResId(i));
			}
			// Tabs start at wrap_content width; onMeasure switches them to equal weights when they
			// fit.
			mTabLayout.addView(tabView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		// Fewer pages after a rebuild pull the selection to the last page, or to 0 when there are
		// none.
		if (mSelectedTabIndex >= count) {
			mSelectedTabIndex = Math.max(count - 1, 0);
		}
		setCurrentItem(mSelectedTabIndex);
		// The tab count changed, so onMeasure must decide again whether the tabs fit.
		requestLayout();
	}

	public void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		mSelectedTabIndex = item;
		// When the item differs, the pager calls onPageSelected, which re-enters this method with
		// the same item. The pager then sees no change, so the re-entry goes no further.
		mViewPager.setCurrentItem(item);
		final int tabCount = mTabLayout.getChildCount();
		for (int i = 0; i < tabCount; i++) {
			final View child = mTabLayout.getChildAt(i);
			final boolean isSelected = (i == item);
			// The selected state switches the tab's text colour through its ColorStateList.
			child.setSelected(isSelected);
			if (isSelected) {
				animateToTab(item);
			}
		}
		// Redraws so the bar moves under the new tab.
		invalidate();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}
}
