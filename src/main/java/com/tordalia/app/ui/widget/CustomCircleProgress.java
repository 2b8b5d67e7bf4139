/*
 * Draws a percentage ring in three steps. It paints the background bitmap whole, clips the canvas
 * to a sector from twelve o'clock that sweeps progress percent of a full turn, and then paints the
 * foreground bitmap inside that sector. Setting the progress stores it and schedules a redraw.
 */
package com.tordalia.app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.apai.napeiCarcouplet.R;

@SuppressLint("NewApi")
public class CustomCircleProgress extends View {

	private int curProgress = 0;
	private int mInitAngle = -90;

	Bitmap mforeBitmap, mbackBitmap;
	int radius;

	public CustomCircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A software layer makes the path clip used in onDraw render without hardware
		// acceleration.
		if (Build.VERSION.SDK_INT > 11)
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mforeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.detect_index_bg_full);
		mbackBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.detect_index_bg_empty);
		setWillNotDraw(false);
		radius = mbackBitmap.getWidth() / 2;
	}

	public int getCurProgress() {
		return curProgress;
	}

	public void setCurProgress(int curProgress) {
		// postInvalidate schedules the redraw even when called off the UI thread.
		this.curProgress = curProgress;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(mbackBitmap, 0, 0, null);
		// Progress 50 gives -90 + 180 = 90 degrees, so the sector covers the right half, from top
		// to bottom.
		getSectorClipCanvas(canvas, radius, radius, radius, mInitAngle, mInitAngle + curProgress * 360 / 100);
		canvas.drawBitmap(mforeBitmap, 0, 0, null);
	}

	private void getSectorClipCanvas(Canvas canvas, float center_X, float center_Y, float r, float startAngle,
			final float endAngle) {
		// addArc receives end minus start as the real sweep.
		Path path = new Path();
		path.moveTo(center_X, center_Y); // center
		// Angles are in degrees, with 0 on the positive x axis, and they increase clockwise
		// because canvas y grows downward.
		path.lineTo((float) (center_X + r * Math.cos(startAngle * Math.PI / 180)), (float) (center_Y + r * Math.sin(startAngle * Math.PI / 180)));
		// 先走到圆上a点
		path.lineTo((float) (center_X + r * Math.cos(endAngle * Math.PI / 180)), (float) (center_Y + r * Math.sin(endAngle * Math.PI / 180)));
		// 最后回到center点，关闭弧线
		path.close();
		RectF rectF = new RectF(center_X - r, center_Y - r, center_X + r, center_Y + r);
		path.addArc(rectF, startAngle, endAngle - startAngle);
		// 对画布进行裁剪,注意path已经是一个扇形
		canvas.clipPath(path);
	}

}
