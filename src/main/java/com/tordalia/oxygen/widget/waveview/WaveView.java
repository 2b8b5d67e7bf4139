/*
 * Draws a circle with its border and, inside it, two sine waves filled down to the bottom edge.
 * The three ratios set how high the water is, how tall the wave is and how far it has shifted
 * sideways. Each setter redraws only when the value changes. The behind wave is shifted a quarter
 * of a wave length from the front wave, so the two crests do not overlap.
 */
package com.tordalia.oxygen.widget.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle filled with water up to a level, with a moving wave on top. The level, the wave's
 * height and its sideways shift are ratios set by WaveHelper's animations.
 */
public class WaveView extends View {
	private static final float DEFAULT_AMPLITUDE_RATIO = 0.05f;

	/**
	 * Half full until set otherwise.
	 */
	private float mWaterLevelRatio = 0.5f;
	private float mAmplitudeRatio = DEFAULT_AMPLITUDE_RATIO;
	private float mWaveShiftRatio = 0f;
	private boolean mShowWave = true;

	private final Paint mBehindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mFrontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private final Path mClip = new Path();

	public WaveView(Context context) {
		super(context);
		init();
	}

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WaveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mBehindPaint.setColor(Color.parseColor("#2887BEE6"));
		mFrontPaint.setColor(Color.parseColor("#6687BEE6"));
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setColor(Color.parseColor("#4487BEE6"));
		// Two dp, turned into pixels with the screen density.
		mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setWaveColor(int behindColor, int frontColor) {
		mBehindPaint.setColor(behindColor);
		mFrontPaint.setColor(frontColor);
		invalidate();
	}

	public void setBorder(int width, int color) {
		mBorderPaint.setStrokeWidth(width);
		mBorderPaint.setColor(color);
		invalidate();
	}

	public float getWaterLevelRatio() {
		return mWaterLevelRatio;
	}

	/** 0 is empty, 1 is full. */
	public void setWaterLevelRatio(float ratio) {
		if (mWaterLevelRatio != ratio) {
			// Compared before clamping, so a value above 1 redraws when the level is below full.
			mWaterLevelRatio = Math.max(0f, Math.min(1f, ratio));
			invalidate();
		}
	}

	public float getAmplitudeRatio() {
		return mAmplitudeRatio;
	}

	public void setAmplitudeRatio(float ratio) {
		if (mAmplitudeRatio != ratio) {
			mAmplitudeRatio = ratio;
			invalidate();
		}
	}

	public float getWaveShiftRatio() {
		return mWaveShiftRatio;
	}

	/** 0..1, one full wave length per unit. */
	public void setWaveShiftRatio(float ratio) {
		if (mWaveShiftRatio != ratio) {
			mWaveShiftRatio = ratio;
			invalidate();
		}
	}

	public boolean isShowWave() {
		return mShowWave;
	}

	public void setShowWave(boolean showWave) {
		mShowWave = showWave;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		if (w == 0 || h == 0) {
			return;
		}
		float cx = w / 2f;
		float cy = h / 2f;
		// The radius is inset by the stroke width so the border stays inside the view; a 200 px
		// view with a 4 px stroke gives a radius of 96.
		float radius = Math.min(w, h) / 2f - mBorderPaint.getStrokeWidth();
		if (mShowWave) {
			canvas.save();
			mClip.reset();
			mClip.addCircle(cx, cy, radius, Path.Direction.CW);
			canvas.clipPath(mClip);
			// The level is a y coordinate from the top: with h = 200 and a ratio of 0.3 the water
			// line is at y = 140, and an amplitude ratio of 0.05 makes the wave 10 px tall each
			// side of it.
			float level = h * (1f - mWaterLevelRatio);
			float amplitude = h * mAmplitudeRatio;
			drawWave(canvas, w, h, level, amplitude, mWaveShiftRatio + 0.25f, mBehindPaint);
			drawWave(canvas, w, h, level, amplitude, mWaveShiftRatio, mFrontPaint);
			canvas.restore();
		}
		// A zero-width border is skipped.
		if (mBorderPaint.getStrokeWidth() > 0) {
			canvas.drawCircle(cx, cy, radius, mBorderPaint);
		}
	}

	private void drawWave(Canvas canvas, int w, int h, float level, float amplitude, float shift, Paint paint) {
		mPath.reset();
		mPath.moveTo(0, h);
		// One full sine period spans the width, so a shift of 1 looks the same as 0 and a
		// repeating 0-to-1 shift loops without a jump.
		double omega = 2 * Math.PI / w;
		// Sampled every 2 px; with an odd width the last sample falls short of w, and the
		// lineTo(w, h) after the loop closes the shape anyway.
		for (int x = 0; x <= w; x += 2) {
			float y = (float) (level + amplitude * Math.sin(omega * x + 2 * Math.PI * shift));
			mPath.lineTo(x, y);
		}
		mPath.lineTo(w, h);
		mPath.close();
		canvas.drawPath(mPath, paint);
	}
}
