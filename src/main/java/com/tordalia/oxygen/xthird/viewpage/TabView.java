/*
 * Renders one tab title, with an optional icon drawn above it and an optional red badge drawn over
 * its upper right part. The tab indicators set its index, text, icon and colours, and read the
 * index back when the tab is tapped.
 */
package com.tordalia.oxygen.xthird.viewpage;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One tab of the tab indicators: its title, an optional icon above it, and an optional badge in
 * the top right corner (a dot, or a number when one is given).
 */
class TabView extends TextView {
	/**
	 * A ColorStateList uses the first state set that matches, and the empty set matches any state,
	 * so it must stay last. Selected tabs therefore get the first colour and all others the
	 * second.
	 */
	static final ColorStateList DEFAULT_COLORS = new ColorStateList(
			new int[][] { new int[] { android.R.attr.state_selected }, new int[] {} },
			new int[] { 0xFF2F8FDD, 0xFF666666 });

	/**
	 * The tab's page position, read by the indicators' click listeners.
	 */
	int index;
	private boolean mShowBadge;
	private int mBadgeCount;
	private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBadgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	TabView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		setTextColor(DEFAULT_COLORS);
		// Padding is 16 dp at the sides and 8 dp above and below.
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		setPadding(pad * 2, pad, pad * 2, pad);
		setSingleLine(true);
		mBadgePaint.setColor(Color.RED);
		mBadgeTextPaint.setColor(Color.WHITE);
		mBadgeTextPaint.setTextAlign(Paint.Align.CENTER);
		mBadgeTextPaint.setTextSize(9 * getResources().getDisplayMetrics().scaledDensity);
	}

	void setIcon(int resId) {
		setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
	}

	/** count > 0 shows the number, 0 a plain dot. */
	void showBadge(int count) {
		mShowBadge = true;
		mBadgeCount = count;
		invalidate();
	}

	void hideBadge() {
		mShowBadge = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mShowBadge) {
			float density = getResources().getDisplayMetrics().density;
			// A numbered badge has a 7 dp radius and a dot has 4 dp. A count of zero or below
			// draws the dot.
			float r = (mBadgeCount > 0 ? 7 : 4) * density;
			// The centre sits two thirds of the way across the tab, for example x 80 in a 120 px
			// tab. The circle's top meets the top padding line.
			float cx = getWidth() / 2f + getWidth() / 6f;
			float cy = getPaddingTop() + r;
			canvas.drawCircle(cx, cy, r, mBadgePaint);
			if (mBadgeCount > 0) {
				// Counts above 99 show 99 so the text fits the circle.
				String text = mBadgeCount > 99 ? "99" : String.valueOf(mBadgeCount);
				// Ascent is negative, so this puts the middle of the text on the circle's centre.
				float y = cy - (mBadgeTextPaint.descent() + mBadgeTextPaint.ascent()) / 2;
				canvas.drawText(text, cx, y, mBadgeTextPaint);
			}
		}
	}
}
