/*
 * A RelativeLayout that paints a white rectangle with a grey blurred shadow layer behind its
 * children. The rectangle starts 3 px below the top, so the shadow shows along the top edge.
 * onLayout stores the view's size, and onDraw rebuilds the rectangle path from it on each frame.
 * ViewGroup drawing calls onDraw before it draws the children, so the children appear on top of
 * the rectangle.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ShadowTopViewGroup extends RelativeLayout {
	Path path;
	Path shadowPath;
	Path blackPath;
	int right;
	int bottom;

	private Paint mPaint;
	private Paint blackPaint;

	public ShadowTopViewGroup(Context context) {
		super(context);
		init(context);
	}

	public ShadowTopViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ShadowTopViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Keeps the width and height, which serve as the extent of the shadow path.
		right = r - l;
		bottom = b - t;
	}

	private void init(Context context) {
		// ViewGroups skip onDraw by default. Clearing this flag makes the shadow drawing in onDraw
		// run.
		setWillNotDraw(false);
		path = new Path();
		shadowPath = new Path();
		blackPath = new Path();

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setDither(true);
		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Paint.Style.FILL);
		// Adds a blur radius of 3 px, with no offset, in grey around the white fill.
		mPaint.setShadowLayer(3, 0, 0, 0xff888888);

		blackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		blackPaint.setDither(true);
		blackPaint.setColor(Color.WHITE);
		blackPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private int measureSpec(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		int size = 200;

		if (specMode == MeasureSpec.AT_MOST) {
			size = Math.min(specSize, size);
		} else {
			size = specSize;
		}
		return size;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		shadowPath.reset();
		path.reset();
		// Starting at y = 3 leaves room inside the view for the 3 px shadow blur above the fill.
		shadowPath.moveTo(0, 3);
		shadowPath.lineTo(right, 3);
		shadowPath.lineTo(right, bottom);
		shadowPath.lineTo(0, bottom);

		path.moveTo(0, 10);
		path.lineTo(right, 10);

		// Only shadowPath is painted. The FILL style closes the open four-point path implicitly,
		// back to (0, 3).
		canvas.drawPath(shadowPath, mPaint);
	}

}
