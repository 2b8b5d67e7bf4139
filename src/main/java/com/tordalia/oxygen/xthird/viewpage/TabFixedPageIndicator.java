package com.tordalia.oxygen.xthird.viewpage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of equally wide tabs that fills its width, one per page of a ViewPager, each with the
 * page's icon (IconPagerAdapter) over its title. Tapping a tab shows its page.
 */
public class TabFixedPageIndicator extends LinearLayout {
	private final FixedTabStrip mStrip;

	public TabFixedPageIndicator(Context context) {
		this(context, null);
	}

	public TabFixedPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mStrip = new FixedTabStrip(this);
	}

	public void setViewPager(ViewPager view) {
		mStrip.setViewPager(view);
	}

	public void setViewPager(ViewPager view, int initialPosition) {
		mStrip.setViewPager(view);
		mStrip.setCurrentItem(initialPosition);
	}

	public void notifyDataSetChanged() {
		mStrip.notifyDataSetChanged();
	}

	public void setCurrentItem(int item) {
		mStrip.setCurrentItem(item);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mStrip.setOnPageChangeListener(listener);
	}
}
