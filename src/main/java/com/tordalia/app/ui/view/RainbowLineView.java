/*
 * Paints the whole view as a vertical gradient of one-pixel horizontal stripes, each colored by a
 * helper from its row index and the view height.
 */
package com.tordalia.app.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.tordalia.app.utils.BusinessUtils;

public class RainbowLineView extends View{

	public RainbowLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RainbowLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RainbowLineView(Context context) {
		super(context);
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		int height = getHeight();
		int width = getWidth();
		Paint paint = new Paint();
		// Row i-1 gets the color for i, so with height 100 the loop paints rows 0 to 98 using
		// indexes 1 to 99.
		for (int i = 1; i < height; i++) {
			Rect rect = new Rect(0, i - 1, width, i);
			paint.setColor(BusinessUtils.findColorByProportionTwo(i, height));
			canvas.drawRect(rect, paint);
		}

	}

}
