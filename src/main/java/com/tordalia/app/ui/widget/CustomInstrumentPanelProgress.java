/*
 * A dial gauge that maps a progress value between a configurable minimum and maximum onto a sector
 * of a full turn, starting at a settable angle. Both bitmaps come from styled XML attributes.
 * onDraw paints the background whole, clips to the sector and paints the foreground inside it.
 * setMinValue and setMaxValue must be called before drawing, since both default to 0.
 */
package com.tordalia.app.ui.widget;

import android.annotation.SuppressLint;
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

@SuppressLint("NewApi")
public class CustomInstrumentPanelProgress extends View {

	private float curProgress = 0;
	private int mInitAngle = 150;
	private int maxValue, minValue;

	Bitmap mforeBitmap, mbackBitmap;
	int radius;

	public CustomInstrumentPanelProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (Build.VERSION.SDK_INT > 11)
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// Attributes are read by index, 0 for the foreground and 1 for the background. Each must
		// be a BitmapDrawable or the cast throws ClassCastException.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomInstrumentPanelProgress);
		Drawable foreground_icon = a.getDrawable(0);
		Drawable background_icon = a.getDrawable(1);

		// 将Drawable转成bitmap,可强行转型
		mforeBitmap = ((BitmapDrawable) foreground_icon).getBitmap();
		mbackBitmap = ((BitmapDrawable) background_icon).getBitmap();
		setWillNotDraw(false);
		radius = mbackBitmap.getWidth() / 2;

		/**
		 * 最后记得将TypedArray对象回收
		 */
		a.recycle();
	}

	public float getCurProgress() {
		return curProgress;
	}

	public void setCurProgress(float curProgress) {
		this.curProgress = curProgress;
		postInvalidate();
	}

	/**
	 * Angle and range setters do not trigger a redraw; the new values show at the next draw.
	 */
	public void setInitAngle(int initAngle) {
		this.mInitAngle = initAngle;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(mbackBitmap, 0, 0, null);
		// With min 0, max 200 and progress 50, the sweep is 50 * 360 / 200 = 90, so the sector
		// spans 150 to 240 degrees. The division is done in float, so equal min and max give
		// infinity or NaN rather than an exception.
		getSectorClipCanvas(canvas, radius, radius, radius, mInitAngle, mInitAngle + ((curProgress - minValue) * 360) / (maxValue - minValue));
		canvas.drawBitmap(mforeBitmap, 0, 0, null);
	}

	/**
	 * The clip is the sector from startAngle clockwise to endAngle, centred at (radius,
	 * radius).
	 */
	private void getSectorClipCanvas(Canvas canvas, float center_X, float center_Y, float r, float startAngle, final float endAngle) {
		Path path = new Path();
		path.moveTo(center_X, center_Y); // center
		path.lineTo((float) (center_X + r * Math.cos(startAngle * Math.PI / 180)), (float) (center_Y + r * Math.sin(startAngle * Math.PI / 180)));
		path.lineTo((float) (center_X + r * Math.cos(endAngle * Math.PI / 180)), (float) (center_Y + r * Math.sin(endAngle * Math.PI / 180)));
		path.close();
		RectF rectF = new RectF(center_X - r, center_Y - r, center_X + r, center_Y + r);
		path.addArc(rectF, startAngle, endAngle - startAngle);
		canvas.clipPath(path);
	}

}
