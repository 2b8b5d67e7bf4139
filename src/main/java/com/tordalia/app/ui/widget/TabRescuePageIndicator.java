/*
 * Builds the tabs as TextViews in a horizontal LinearLayout inside the scroll view. Each tab is
 * tagged with its kind index, and setTabSelected compares those tags against the index rather than
 * child positions. Adding a tab reapplies the selection, and removeAllTabs resets it. The selected
 * tab is then centred by scrolling after layout. The ViewPager is only stored and handed back;
 * nothing here drives it.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row of rescue kinds over the rescue map. Tabs are added one by one with the index of
 * their kind; a tap selects the tab and tells the listener that index.
 */
public class TabRescuePageIndicator extends HorizontalScrollView {

	public interface OnSetCurrentItemListener {
		void onSetCurrentItem(int pos);
	}

	private final LinearLayout			mTabLayout;
	private ViewPager					mViewPager;
	private OnSetCurrentItemListener	mListener;
	/**
	 * -1 means that no tab has been selected since creation or since removeAllTabs.
	 */
	private int							mSelectedIndex	= -1;
	private int							mSelectedColor	= Color.parseColor("#FF3F8EF0");
	private int							mNormalColor	= Color.parseColor("#FF666666");

	public TabRescuePageIndicator(Context context) {
		this(context, null);
	}

	public TabRescuePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mTabLayout = new LinearLayout(context);
		mTabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mTabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager viewPager) {
		mViewPager = viewPager;
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	public void setOnSetCurrentItemListener(OnSetCurrentItemListener listener) {
		mListener = listener;
	}

	public int getTabSize() {
		return mTabLayout.getChildCount();
	}

	/**
	 * Adds a tab for the kind at index. total is the number of kinds; with few kinds the tabs
	 * share the width, with many they scroll.
	 */
	public void addTab(final int index, CharSequence text, int iconResId, int total) {
		TextView tab = new TextView(getContext());
		tab.setText(text);
		// The tag carries the kind index, which can differ from the tab's position in the row.
		tab.setTag(index);
		tab.setGravity(Gravity.CENTER);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		tab.setPadding(pad, 0, pad, 0);
		if (iconResId != 0) {
			tab.setCompoundDrawablesWithIntrinsicBounds(0, iconResId, 0, 0);
		}
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setTabSelected(index);
				if (mListener != null) {
					mListener.onSetCurrentItem(index);
				}
			}
		});
		LinearLayout.LayoutParams lp;
		int width = getResources().getDisplayMetrics().widthPixels;
		// With a screen width of 1080 and a total of 3, each tab is 360 px wide. A total of 0 or
		// more than 4 gives tabs at their content width.
		if (total > 0 && total <= 4) {
			lp = new LinearLayout.LayoutParams(width / total, LinearLayout.LayoutParams.MATCH_PARENT);
		} else {
			lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		}
		mTabLayout.addView(tab, lp);
		// The first tab added becomes selected. Later additions reapply the current selection, so
		// the new tab gets the normal colour.
		if (mSelectedIndex < 0) {
			setTabSelected(index);
		} else {
			setTabSelected(mSelectedIndex);
		}
	}

	public void removeAllTabs() {
		mTabLayout.removeAllViews();
		// Resetting the selection lets the next addTab select its tab.
		mSelectedIndex = -1;
	}

	/** Marks the tab of the kind at index as selected. */
	public void setTabSelected(int index) {
		mSelectedIndex = index;
		for (int i = 0; i < mTabLayout.getChildCount(); i++) {
			TextView tab = (TextView) mTabLayout.getChildAt(i);
			// If the index matches no tag, every tab is drawn unselected, but mSelectedIndex still
			// keeps that index.
			boolean selected = Integer.valueOf(index).equals(tab.getTag());
			tab.setSelected(selected);
			tab.setTextColor(selected ? mSelectedColor : mNormalColor);
			if (selected) {
				final View child = tab;
				// The scroll is posted because tab positions are known only after layout.
				post(new Runnable() {
					@Override
					public void run() {
						// This centres the tab. With a view 1000 wide and a tab at left 1200 that
						// is 200 wide, the scroll goes to 1200 − 400 = 800.
						smoothScrollTo(child.getLeft() - (getWidth() - child.getWidth()) / 2, 0);
					}
				});
			}
		}
	}

	public int getSelectedIndex() {
		return mSelectedIndex;
	}
}
