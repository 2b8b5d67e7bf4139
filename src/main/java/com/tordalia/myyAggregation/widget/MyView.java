package com.tordalia.myyAggregation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring around the release button of the phone-camera screen: the arc grows clockwise from the
 * top as the progress goes from 0 to 1 (the time left before the pictures are sent by
 * themselves).
 */
public class MyView extends View {

	private final Paint	mPaint	= new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF	mOval	= new RectF();
	private float		mProgress;

	public MyView(Context context) {
		this(context, null);
	}

	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
	}

	/** Progress from 0 to 1; values outside are clamped. */
	public void setProgress(float progress) {
		if (progress < 0) {
			progress = 0;
		} else if (progress > 1) {
			progress = 1;
		}
		mProgress = progress;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float half = mPaint.getStrokeWidth() / 2;
		float size = Math.min(getWidth(), getHeight());
		float left = (getWidth() - size) / 2;
		float top = (getHeight() - size) / 2;
		mOval.set(left + half, top + half, left + size - half, top + size - half);
		canvas.drawArc(mOval, -90, 360 * mProgress, false, mPaint);
	}
}
