package com.tordalia.myyAggregation.search.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The search screen's tab strip over its pager; the strip itself is the app's
 * com.tordalia.oxygen.xthird.viewpage.TabPageIndicator.
 */
public class TabPageIndicator extends com.tordalia.oxygen.xthird.viewpage.TabPageIndicator {

	public TabPageIndicator(Context context) {
		super(context);
	}

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
