/*
 * Builds and drives a row of tabs inside a LinearLayout it is given, so TabFixedPageIndicator and
 * TabRelativeFixedPageIndicator share one implementation. setViewPager must come first: it
 * registers the strip as the pager's page listener and calls notifyDataSetChanged, which rebuilds
 * one TabView per adapter page. Selection flows both ways through setCurrentItem: a tap moves the
 * pager, and the pager's onPageSelected marks the matching tab selected. Each pager callback is
 * passed on to the listener set through setOnPageChangeListener.
 */
package com.tordalia.oxygen.xthird.viewpage;

import android.content.res.ColorStateList;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The shared part of the fixed tab indicators: fills a LinearLayout with equally wide tabs, one per
 * page (icon from an IconPagerAdapter above the page title), keeps the selected tab in step with
 * the ViewPager and shows a tapped tab's page.
 */
class FixedTabStrip implements ViewPager.OnPageChangeListener {
	/**
	 * setColorList casts every child to TabView, so nothing else may be added to this layout.
	 */
	final LinearLayout tabLayout;
	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private int mSelectedTabIndex;
	/**
	 * Kept so that tabs built later by notifyDataSetChanged get the colours last given to
	 * setColorList.
	 */
	private ColorStateList mColors = TabView.DEFAULT_COLORS;

	private final View.OnClickListener mTabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// A tap moves the pager without animation. When the tab is already the pager's page
			// the pager reports no change, so setCurrentItem is called directly to refresh the tab
			// selection.
			int newSelected = ((TabView) view).index;
			int oldSelected = mViewPager.getCurrentItem();
			mViewPager.setCurrentItem(newSelected, false);
			if (oldSelected == newSelected) {
				setCurrentItem(newSelected);
			}
		}
	};

	FixedTabStrip(LinearLayout tabLayout) {
		this.tabLayout = tabLayout;
	}

	void setColorList(ColorStateList colors) {
		mColors = colors;
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			((TabView) tabLayout.getChildAt(i)).setTextColor(colors);
		}
	}

	void setViewPager(ViewPager view) {
		// Binding the same pager again does nothing, so the tabs are not rebuilt.
		if (mViewPager == view) {
			return;
		}
		if (mViewPager != null) {
			mViewPager.removeOnPageChangeListener(this);
		}
		// An adapter is required because notifyDataSetChanged reads its page count and titles.
		if (view.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}
		mViewPager = view;
		// Read before the rebuild so the tabs open on the pager's current page.
		mSelectedTabIndex = view.getCurrentItem();
		view.addOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	void notifyDataSetChanged() {
		tabLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		// Icons are set only when the adapter also implements IconPagerAdapter.
		IconPagerAdapter iconAdapter = adapter instanceof IconPagerAdapter ? (IconPagerAdapter) adapter : null;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			TabView tab = new TabView(tabLayout.getContext());
			tab.index = i;
			tab.setTextColor(mColors);
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			if (iconAdapter != null) {
				tab.setIcon(iconAdapter.getIconResId(i));
			}
			tab.setOnClickListener(mTabClickListener);
			// Width 0 with weight 1 gives every tab an equal share of the row, whatever its title
			// length.
			tabLayout.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		// After a rebuild with fewer pages, the old selection is pulled to the last page: index 5
		// with 3 pages becomes 2, and with no pages it becomes 0.
		if (mSelectedTabIndex >= count) {
			mSelectedTabIndex = Math.max(0, count - 1);
		}
		setCurrentItem(mSelectedTabIndex);
		tabLayout.requestLayout();
	}

	void setCurrentItem(int item) {
		if (mViewPager == null) {
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		mSelectedTabIndex = item;
		// When the item changes, the pager calls onPageSelected, which runs this method again with
		// the same item. That second call leaves the pager unchanged, so the re-entry ends there.
		mViewPager.setCurrentItem(item, false);
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			tabLayout.getChildAt(i).setSelected(i == item);
		}
	}

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	/** Shows a badge on the tab at index: count > 0 shows the number, 0 a dot. */
	void showBadge(int index, int count) {
		// An index past either end gives a null child, which the instanceof check skips, so the
		// call does nothing.
		View tab = tabLayout.getChildAt(index);
		if (tab instanceof TabView) {
			((TabView) tab).showBadge(count);
		}
	}

	void hideBadge(int index) {
		View tab = tabLayout.getChildAt(index);
		if (tab instanceof TabView) {
			((TabView) tab).hideBadge();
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
		// The matching tab is selected before the outside listener hears of the page change.
		setCurrentItem(position);
		if (mListener != null) {
			mListener.onPageSelected(position);
		}
	}
}
