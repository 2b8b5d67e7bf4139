package com.tordalia.oxygen.xthird.viewpage;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The fixed tab row (see TabFixedPageIndicator) inside a RelativeLayout, with a text colour list
 * for the tabs and a badge per tab. getIcs returns the row holding the tab TextViews.
 */
public class TabRelativeFixedPageIndicator extends RelativeLayout {
	private final LinearLayout mIcsLayout;
	private final FixedTabStrip mStrip;

	public TabRelativeFixedPageIndicator(Context context) {
		this(context, null);
	}

	public TabRelativeFixedPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mIcsLayout = new LinearLayout(context);
		mIcsLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mIcsLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mStrip = new FixedTabStrip(mIcsLayout);
	}

	/** The row of tabs; its children are the tabs' TextViews in page order. */
	public LinearLayout getIcs() {
		return mIcsLayout;
	}

	public void setColorList(ColorStateList colors) {
		mStrip.setColorList(colors);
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

	/**
	 * Shows a badge on the tab at index.
	 *
	 * @param count a number to show in the badge; 1 or less shows a plain dot
	 * @param type  0 for the badge over the tab (the only kind there is)
	 */
	public void setMessage(int index, int count, int type) {
		mStrip.showBadge(index, Math.max(0, count > 1 ? count : 0));
	}

	/** Hides the badge of the tab at index. */
	public void setMessage(int index) {
		mStrip.hideBadge(index);
	}
}
