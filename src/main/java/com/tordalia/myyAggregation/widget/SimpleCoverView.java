/*
 * Sizes itself to half the vertical screen space left after a full-width 16:9 band, for example
 * ((1920−60) − 1080·9/16)/2 = 626 px.
 */
package com.tordalia.myyAggregation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tordalia.myyAggregation.util.ScreenUtil;

public class SimpleCoverView extends View {
	
	float screenHeight;
	float screenWidth;
	public SimpleCoverView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The status bar height is subtracted so only the usable area counts.
		screenHeight = ScreenUtil.getScreenHeight(context) - ScreenUtil.getStatusHeight(context);
		screenWidth = ScreenUtil.getScreenWidth(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = (int) ((screenHeight - screenWidth * 9.0f/16.0f)/2.0f);
		
		// Keeps the width the parent measured and replaces only the height.
		setMeasuredDimension(getMeasuredWidth(), height);
	}
	
}
