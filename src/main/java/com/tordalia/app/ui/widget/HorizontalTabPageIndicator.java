/*
 * Keeps a LinearLayout of TextView tabs inside a HorizontalScrollView, built from the ViewPager's
 * adapter by notifyDataSetChanged. A tab tap calls the pager's setCurrentItem. The pager's
 * onPageSelected callback then calls setCurrentItem here, which recolours the tabs and scrolls the
 * chosen one toward the centre. Tabs are built only in notifyDataSetChanged, so it must be called
 * again whenever the adapter's pages or titles change.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling row of tabs, one per page of a ViewPager (its page titles). A tap opens the page,
 * and the selected tab follows the pager.
 */
public class HorizontalTabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

	private final LinearLayout	mTabLayout;
	private ViewPager			mViewPager;
	private int					mSelectedIndex;
	/**
	 * Text colour of the selected tab; mNormalColor colours the rest. setTabColors can change
	 * both.
	 */
	private int					mSelectedColor	= Color.parseColor("#FF3F8EF0");
	private int					mNormalColor	= Color.parseColor("#FF666666");

	public HorizontalTabPageIndicator(Context context) {
		this(context, null);
	}

	public HorizontalTabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setTabColors(int selectedColor, int normalColor) {
		mSelectedColor = selectedColor;
		mNormalColor = normalColor;
		// Re-applies the colours to the tabs already built.
		setCurrentItem(mSelectedIndex);
	}

	public void setViewPager(ViewPager viewPager) {
		// The same pager is ignored, so this listener is not added to it twice.
		if (mViewPager == viewPager) {
			return;
		}
		if (mViewPager != null) {
			// Detaching from the old pager stops its page changes from moving these tabs.
			mViewPager.removeOnPageChangeListener(this);
		}
		mViewPager = viewPager;
		if (viewPager != null) {
			viewPager.addOnPageChangeListener(this);
		}
		notifyDataSetChanged();
	}

	/** Rebuilds the tabs from the pager's adapter. */
	public void notifyDataSetChanged() {
		// Old tabs are cleared before the null check, so a missing pager or adapter leaves an
		// empty row.
		mTabLayout.removeAllViews();
		if (mViewPager == null || mViewPager.getAdapter() == null) {
			return;
		}
		PagerAdapter adapter = mViewPager.getAdapter();
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(pad, 0, pad, 0);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the index captured when the tab was built; the pager's selection
					// callback then highlights the tab.
					mViewPager.setCurrentItem(index);
				}
			});
			mTabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		if (mSelectedIndex >= adapter.getCount()) {
			mSelectedIndex = adapter.getCount() - 1;
		}
		// The pager's current item, not the earlier mSelectedIndex, decides which tab is
		// highlighted.
		setCurrentItem(Math.max(0, mViewPager.getCurrentItem()));
		requestLayout();
	}

	public void setCurrentItem(int item) {
		mSelectedIndex = item;
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			TextView tab = (TextView) mTabLayout.getChildAt(i);
			// An item outside 0 to count-1 selects no tab, so all tabs take the normal colour.
			boolean selected = i == item;
			tab.setSelected(selected);
			tab.setTextColor(selected ? mSelectedColor : mNormalColor);
			if (selected) {
				final View child = tab;
				// Posted so the scroll runs after layout, when the tab's left edge and width are
				// known.
				post(new Runnable() {
					@Override
					public void run() {
						// Centres the tab. For example, a 200 px tab at left 900 in a 600 px wide
						// strip scrolls to 900 - (600 - 200) / 2 = 700. The scroll view clamps
						// targets below 0 or past the end.
						smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
					}
				});
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		setCurrentItem(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
