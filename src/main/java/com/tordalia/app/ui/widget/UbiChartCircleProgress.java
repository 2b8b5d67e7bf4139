/*
 * A circular gauge built from two bitmaps read from the CustomInstrumentPanelProgress attributes.
 * The bitmap at index 1 is drawn whole as the background. The one at index 0 is then drawn clipped
 * to a pie sector that starts at mInitAngle and sweeps in proportion to curProgress between
 * minValue and maxValue. The view's size is fixed at the background width in both dimensions.
 * minValue and maxValue both default to 0, and they must be set to different values before
 * drawing, or the sweep divides by zero.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.apai.xfinder4personal.R;

public class UbiChartCircleProgress extends View {

	private float curProgress = 0;
	/**
	 * The start angle is in degrees, measured clockwise from the 3 o'clock direction, as Canvas
	 * arcs use.
	 */
	private int mInitAngle = 150;

	Bitmap mforeBitmap;
	Bitmap mbackBitmap;
	int radius;
	private int maxValue;
	private int minValue;

	public UbiChartCircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Software rendering is used from API 12 on, because the canvas.clipPath call in onDraw is
		// not supported by hardware acceleration on older Android versions.
		if (Build.VERSION.SDK_INT > 11) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomInstrumentPanelProgress);

		Drawable parc = ta.getDrawable(0);
		Drawable barc = ta.getDrawable(1);

		// Both attributes must be BitmapDrawables. Any other drawable type fails this cast.
		mforeBitmap = ((BitmapDrawable) parc).getBitmap();
		mbackBitmap = ((BitmapDrawable) barc).getBitmap();

		setWillNotDraw(false);
		// The circle's centre is (radius, radius), which matches both bitmaps being drawn at the
		// origin.
		radius = mbackBitmap.getWidth() / 2;

		if (ta != null) {
			ta.recycle();
		}
	}

	public float getCurProgress() {
		return curProgress;
	}

	public void setCurProgress(float curProgress) {
		this.curProgress = curProgress;
		// postInvalidate lets progress updates come from any thread; onDraw then reads the new
		// value.
		postInvalidate();
	}

	public void setInitAngle(int initAngle) {
		this.mInitAngle = initAngle;
	}

	public void setMaxValue(int value) {
		this.maxValue = value;
	}

	public void setMinValue(int value) {
		this.minValue = value;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's measure specs and always takes the background bitmap's size.
		int width = 2 * radius;
		int height = 2 * radius;
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(mbackBitmap, 0, 0, null);

		// The end angle is the start plus the progress share of a full turn. With min 0, max 100,
		// progress 25 and start 150, the end is 150 + 360 * 25 / 100 = 240, a quarter turn
		// clockwise.
		getSectorClipCanvas(canvas, radius, radius, radius, mInitAngle,
				mInitAngle + 360 * (curProgress - minValue) / (maxValue - minValue));
		canvas.drawBitmap(mforeBitmap, 0, 0, null);
	}

	/*
	 * 获取指定角度范围的的扇形裁剪区域画布
	 * 
	 * ox,oy:圆心坐标
	 * 
	 * r:半径
	 * 
	 * startAngle: 起始角度
	 * 
	 * endAngle: 结束角度
	 */

	private void getSectorClipCanvas(Canvas canvas, float ox, float oy, float r, float startAngle, float endAngle) {

		// Combines the triangle from the centre to the two arc ends with the region of the arc
		// between them to form the clip. The foreground is drawn only inside this clip.
		Path path = new Path();
		double sx = ox + r * Math.cos(startAngle * Math.PI / 180);
		double sy = oy + r * Math.sin(startAngle * Math.PI / 180);
		path.moveTo(ox, oy + 0); // 最后就是生成闭合路径的效果
		path.lineTo((float) sx, (float) sy);
		double ssx = ox + r * Math.cos(endAngle * Math.PI / 180);
		double ssy = oy + r * Math.sin(endAngle * Math.PI / 180);
		path.lineTo((float) ssx, (float) ssy);
		path.close();

		RectF oval = new RectF(ox - r, oy - r, ox + r, oy + r);
		// The sweep is the difference between the two angles, for example 240 - 150 = 90 degrees.
		path.addArc(oval, startAngle, endAngle - startAngle);

		canvas.clipPath(path);

	}

	/**
	 * Only drops the references, so the bitmaps can be garbage-collected. It does not call
	 * Bitmap.recycle().
	 */
	public void recycleBitmap() {
		if ((mbackBitmap != null) && (!(mbackBitmap.isRecycled()))) {
			mbackBitmap = null;
		}
		if ((mforeBitmap != null) && (!(mforeBitmap.isRecycled()))) {
			mforeBitmap = null;
		}
	}
}
