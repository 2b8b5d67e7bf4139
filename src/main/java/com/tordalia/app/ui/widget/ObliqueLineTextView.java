/*
 * Draws a red diagonal line over a TextView's normal rendering when the direction is 0, which is
 * also its initial value.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class ObliqueLineTextView extends TextView{
	private int length;
	private Paint mPaint=new Paint();
	private Paint mTextPaint=new Paint();
	private String mText;
	private int mDirection;
	private int mTop;
	private int mRight;
	private int mBottom;
	private int mLeft;
	public ObliqueLineTextView(Context context) {
		this(context,null);
	}
	public ObliqueLineTextView(Context context, AttributeSet attrs,int defStyleAttr) {
		super(context, attrs,defStyleAttr);
		initPaint();
	}
	public ObliqueLineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		mTop=top;
		mRight=right;
		mBottom=bottom;
		mLeft=left;
		// The line length is the view's height, taken from the layout bounds.
		length=mBottom-mTop;
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With a height of 60, the line runs from (60,0) to (0,60), across the top-left 60-by-60
		// square; other directions draw nothing.
		switch (mDirection) {
		case 0:
			canvas.drawLine(length, 0, 0, length, mPaint);
			break;

		default:
			break;
		}
	}
	private void initPaint() {
		mPaint.setColor(Color.RED);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setStrokeWidth(3f);
		
		mTextPaint.setColor(Color.GRAY);
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setStrokeWidth(3f);
		mTextPaint.setTextSize(36f);
	}
	/**
	 * Stores the direction and invalidates the view so onDraw runs again.
	 */
	public void drawDirectionLine(int direction){
		mDirection=direction;
		invalidate();
	}
}
