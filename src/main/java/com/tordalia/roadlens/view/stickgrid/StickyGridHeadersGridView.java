/*
 * Plain GridView subclass that adds no behavior; both constructors only pass their arguments on to
 * GridView.
 */
package com.tordalia.roadlens.view.stickgrid;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grid of the recordings.
 */
public class StickyGridHeadersGridView extends GridView {
	public StickyGridHeadersGridView(Context context) {
		super(context);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
