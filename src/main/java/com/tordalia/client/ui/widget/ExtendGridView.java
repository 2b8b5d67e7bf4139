package com.tordalia.client.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that takes the height of all its rows, for use inside a scrolling screen.
 */
public class ExtendGridView extends GridView {

	public ExtendGridView(Context context) {
		super(context);
	}

	public ExtendGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ExtendGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
