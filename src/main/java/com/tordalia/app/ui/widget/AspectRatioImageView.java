package com.tordalia.app.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView as wide as its parent allows whose height is its width divided by the aspect
 * ratio (width / height). A ratio of 0 leaves the measuring to ImageView.
 */
public class AspectRatioImageView extends ImageView {

	private float	mAspectRatio	= 0f;

	public AspectRatioImageView(Context context) {
		super(context);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setAspectRatio(float aspectRatio) {
		if (mAspectRatio != aspectRatio) {
			mAspectRatio = aspectRatio;
			requestLayout();
		}
	}

	public float getAspectRatio() {
		return mAspectRatio;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mAspectRatio > 0) {
			int width = getMeasuredWidth();
			setMeasuredDimension(width, (int) (width / mAspectRatio));
		}
	}
}
