package com.tordalia.oxygen.xthird.viewpage;

/**
 * A pager adapter that gives each page an icon for its tab.
 */
public interface IconPagerAdapter {
	/** The drawable resource of the page's tab icon (a selector shows the selected state). */
	int getIconResId(int index);

	int getCount();
}
