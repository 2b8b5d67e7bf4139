/*
 * Turns a score into a ring. mValue holds the clamped target and mShown the value being drawn.
 * setValue makes the two equal at once. reStartValue lets a one-second animator feed mShown from 0
 * up to mValue, redrawing on each step. onDraw reads only mShown, so the arc and the number in the
 * middle move together. Both setters and onDetachedFromWindow cancel a running animator before
 * anything else changes mShown.
 */
package com.tordalia.vhr.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A score ring (0..100): a grey full circle with an arc in the main colour for the score, and
 * the score as text in the middle. reStartValue animates the arc from 0.
 */
public class CircleProgress extends View {

	private static final float MAX = 100f;
	private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mRect = new RectF();
	/**
	 * The clamped target score; getValue returns it even while the arc is still growing.
	 */
	private float mValue;
	/**
	 * The score actually drawn; it lags behind mValue while the animator runs.
	 */
	private float mShown;
	private ValueAnimator mAnimator;

	public CircleProgress(Context context) {
		super(context);
		init();
	}

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		mBgPaint.setStyle(Paint.Style.STROKE);
		// Widths and sizes are given in dp and multiplied by density, for example 6 dp at density
		// 2 gives 12 px.
		mBgPaint.setStrokeWidth(6 * density);
		mBgPaint.setColor(0xffdddddd);
		mArcPaint.setStyle(Paint.Style.STROKE);
		mArcPaint.setStrokeWidth(6 * density);
		mArcPaint.setStrokeCap(Paint.Cap.ROUND);
		mArcPaint.setColor(Color.GREEN);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(24 * density);
		mTextPaint.setColor(Color.GREEN);
	}

	public void setMainColor(int color) {
		mArcPaint.setColor(color);
		mTextPaint.setColor(color);
		invalidate();
	}

	/** Shows the score at once. */
	public void setValue(float value) {
		// Cancelling first stops a running animation from overwriting mShown after the jump.
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		mValue = clamp(value);
		mShown = mValue;
		invalidate();
	}

	/** Shows the score, the arc growing from 0. */
	public void reStartValue(float value) {
		mValue = clamp(value);
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		// Always starts from 0, even when a score is already shown: going from 80 to 90 sweeps
		// again from 0 to 90.
		mAnimator = ValueAnimator.ofFloat(0f, mValue);
		mAnimator.setDuration(1000);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mShown = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mAnimator.start();
	}

	public float getValue() {
		return mValue;
	}

	private static float clamp(float v) {
		// For example -5 becomes 0, 130 becomes 100 and 42.5 stays 42.5.
		return v < 0 ? 0 : (v > MAX ? MAX : v);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the animator so it no longer redraws a view that has left the window.
		if (mAnimator != null) {
			mAnimator.cancel();
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float stroke = mArcPaint.getStrokeWidth();
		float size = Math.min(getWidth(), getHeight());
		// Centres a square in the view and insets it by one stroke width so the stroke stays
		// inside. For example, a 200x100 view with a 12 px stroke gives size 100, left 62 and top
		// 12, and the ring spans 62 to 138 across and 12 to 88 down.
		float left = (getWidth() - size) / 2 + stroke;
		float top = (getHeight() - size) / 2 + stroke;
		mRect.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
		canvas.drawArc(mRect, 0, 360, false, mBgPaint);
		// The start angle of -90 is the top of the ring. Sweeps run clockwise, so a score of 25
		// draws 90 degrees, ending at the right side.
		canvas.drawArc(mRect, -90, 360 * mShown / MAX, false, mArcPaint);
		// Adds minus half of descent plus ascent (ascent is negative) to the centre, so the text's
		// middle, not its baseline, sits on the ring's centre.
		float textY = mRect.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
		canvas.drawText(String.valueOf(Math.round(mShown)), mRect.centerX(), textY, mTextPaint);
	}
}
