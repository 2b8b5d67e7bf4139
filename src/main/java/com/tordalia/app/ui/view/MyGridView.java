package com.tordalia.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A GridView that shows all its rows, for use inside a scroll view: the one of
 * com.tordalia.app.ui.widget under this package's name.
 */
public class MyGridView extends com.tordalia.app.ui.widget.MyGridView {

	public MyGridView(Context context) {
		super(context);
	}

	public MyGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
