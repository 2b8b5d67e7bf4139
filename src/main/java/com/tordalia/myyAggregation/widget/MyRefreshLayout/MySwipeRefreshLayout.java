package com.tordalia.myyAggregation.widget.MyRefreshLayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The module's pull-to-refresh: the app's MySwipeRefreshLayout, which refreshes only on a mainly
 * vertical pull. Its OnRefreshListener is the support library's.
 */
public class MySwipeRefreshLayout extends com.tordalia.app.ui.widget.MyRefreshLayout.MySwipeRefreshLayout {

	public MySwipeRefreshLayout(Context context) {
		super(context);
	}

	public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
