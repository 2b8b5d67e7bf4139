package com.tordalia.app.ui.view.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circle filled with water up to a level (0..1), its surface a sine wave that can be shifted
 * sideways. WaveHelper animates it.
 */
public class WaveView extends View {

	private static final int	DEFAULT_BEHIND_COLOR	= Color.parseColor("#28FFFFFF");
	private static final int	DEFAULT_FRONT_COLOR		= Color.parseColor("#3CFFFFFF");

	private float				mWaterLevelRatio		= 0.5f;
	private float				mWaveShiftRatio			= 0f;
	private float				mAmplitudeRatio			= 0.05f;
	private int					mBehindWaveColor		= DEFAULT_BEHIND_COLOR;
	private int					mFrontWaveColor			= DEFAULT_FRONT_COLOR;
	private int					mBorderColor			= Color.TRANSPARENT;
	private float				mBorderWidth			= 0;

	private final Paint			mWavePaint				= new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint			mBorderPaint			= new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path			mPath					= new Path();
	private final Path			mClip					= new Path();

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
		mWavePaint.setStyle(Paint.Style.FILL);
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}

	public float getWaterLevelRatio() {
		return mWaterLevelRatio;
	}

	/** 0 is empty, 1 is full. */
	public void setWaterLevelRatio(float waterLevelRatio) {
		mWaterLevelRatio = Math.max(0f, Math.min(1f, waterLevelRatio));
		invalidate();
	}

	public float getWaveShiftRatio() {
		return mWaveShiftRatio;
	}

	/** 0..1, the part of one wave length by which the waves are moved sideways. */
	public void setWaveShiftRatio(float waveShiftRatio) {
		mWaveShiftRatio = waveShiftRatio;
		invalidate();
	}

	public float getAmplitudeRatio() {
		return mAmplitudeRatio;
	}

	/** Wave height as a part of the view's height. */
	public void setAmplitudeRatio(float amplitudeRatio) {
		mAmplitudeRatio = amplitudeRatio;
		invalidate();
	}

	public void setWaveColor(int behindWaveColor, int frontWaveColor) {
		mBehindWaveColor = behindWaveColor;
		mFrontWaveColor = frontWaveColor;
		invalidate();
	}

	public void setBorder(int width, int color) {
		mBorderWidth = width;
		mBorderColor = color;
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
		float radius = Math.min(w, h) / 2f - mBorderWidth;
		mClip.reset();
		mClip.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClip);
		drawWave(canvas, w, h, mBehindWaveColor, mWaveShiftRatio + 0.25f);
		drawWave(canvas, w, h, mFrontWaveColor, mWaveShiftRatio);
		canvas.restore();
		if (mBorderWidth > 0) {
			mBorderPaint.setColor(mBorderColor);
			mBorderPaint.setStrokeWidth(mBorderWidth);
			canvas.drawCircle(w / 2f, h / 2f, radius + mBorderWidth / 2f, mBorderPaint);
		}
	}

	private void drawWave(Canvas canvas, int w, int h, int color, float shift) {
		float level = h * (1f - mWaterLevelRatio);
		float amplitude = h * mAmplitudeRatio;
		double omega = 2 * Math.PI / w;
		mPath.reset();
		mPath.moveTo(0, h);
		for (int x = 0; x <= w; x += 2) {
			float y = (float) (level + amplitude * Math.sin(omega * x + 2 * Math.PI * shift));
			mPath.lineTo(x, y);
		}
		mPath.lineTo(w, h);
		mPath.close();
		mWavePaint.setColor(color);
		canvas.drawPath(mPath, mWavePaint);
	}
}
