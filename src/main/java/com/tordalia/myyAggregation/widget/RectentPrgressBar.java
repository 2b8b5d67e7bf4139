package com.tordalia.myyAggregation.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Flat bar that fills from left to right over a set duration. When it is full (and was not
 * stopped first) the callback's animateEnd runs.
 */
public class RectentPrgressBar extends View {

	public interface ProgressCallBack {
		void animateEnd();
	}

	private final Paint			mPaint		= new Paint(Paint.ANTI_ALIAS_FLAG);
	private long				mDuration	= 10000;
	private float				mProgress;
	private ValueAnimator		mAnimator;
	private ProgressCallBack	mCallBack;

	public RectentPrgressBar(Context context) {
		this(context, null);
	}

	public RectentPrgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(Color.parseColor("#FF9900"));
		mPaint.setStyle(Paint.Style.FILL);
	}

	public void setProgressCallBack(ProgressCallBack callBack) {
		mCallBack = callBack;
	}

	/** Time in milliseconds the bar takes to fill. */
	public void setDuration(long duration) {
		mDuration = duration;
	}

	/** Starts filling from empty; a running fill is stopped first. */
	public void startAnimator() {
		stopAnimator();
		mAnimator = ValueAnimator.ofFloat(0f, 1f);
		mAnimator.setDuration(mDuration);
		mAnimator.setInterpolator(new LinearInterpolator());
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mProgress = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		mAnimator.addListener(new AnimatorListenerAdapter() {
			private boolean mCancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				mCancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!mCancelled && mCallBack != null) {
					mCallBack.animateEnd();
				}
			}
		});
		mAnimator.start();
	}

	/** Stops the fill and empties the bar without calling back. */
	public void stopAnimator() {
		if (mAnimator != null) {
			mAnimator.cancel();
			mAnimator = null;
		}
		mProgress = 0;
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAnimator();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawRect(0, 0, getWidth() * mProgress, getHeight(), mPaint);
	}
}
