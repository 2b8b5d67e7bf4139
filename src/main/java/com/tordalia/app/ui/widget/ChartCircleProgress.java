/*
 * Draws a circular percentage gauge in three steps. It paints a background bitmap, clips the
 * canvas to a pie sector that starts at the top and grows clockwise with the progress, and then
 * paints a foreground bitmap inside that sector. setCurProgress stores a value in percent and
 * schedules a redraw through postInvalidate, which can be called from any thread.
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
public class ChartCircleProgress extends View{

	private int curProgress = 0;
	private int mInitAngle = -90;

	Bitmap mforeBitmap,mbackBitmap;
	int radius;
	public ChartCircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		// On these versions the path clip in onDraw is rendered in software instead of through a
		// hardware layer.
		if(Build.VERSION.SDK_INT>11)
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mforeBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.dataroundyellow);
		mbackBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.dataroundgreen);
		setWillNotDraw(false);
		// Both bitmaps are drawn at (0, 0) with the sector centred at (radius, radius), so the
		// back image's width sets the circle.
		radius=mbackBitmap.getWidth()/2;
	}
	
	public int getCurProgress() {
		return curProgress;
	}
	
	public void setCurProgress(int curProgress) {
		this.curProgress = curProgress;
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(mbackBitmap, 0, 0, null);
		// This is integer arithmetic: progress 25 gives 9000 / 100 = 90 degrees, ending at 0, and
		// progress 33 gives 118 after truncation. Progress 0 gives an empty sector, so only the
		// background shows.
		getSectorClipCanvas(canvas, radius, radius, radius, mInitAngle, mInitAngle + curProgress * 360 / 100);
		canvas.drawBitmap(mforeBitmap, 0, 0, null);
	}
	
	/**
	 * 按扇形裁剪画布
	 * @param canvas
	 * @param center_X
	 * @param center_Y
	 * @param r
	 * @param startAngle
	 * @param endAngle
	 */
	private void getSectorClipCanvas(Canvas canvas, float center_X, float center_Y, float r, float startAngle,
			final float endAngle) {
		// endAngle is in degrees. The arc below sweeps end minus start, and the path becomes the
		// sector through the centre.
		Path path = new Path();
		path.moveTo(center_X, center_Y); // center
		path.lineTo((float) (center_X + r * Math.cos(startAngle * Math.PI / 180)),
				(float) (center_Y + r * Math.sin(startAngle * Math.PI / 180)));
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
