/*
 * A marquee text view that draws several strings side by side, scrolls them leftward across the
 * view in a loop and reports which string was tapped. init must run first: it measures each
 * string, sums the total run length with fixed gaps and picks a scroll speed from freq. onDraw
 * lays the strings out from the current scroll offset and records each one's horizontal span. Once
 * startScroll is called, onDraw also advances the offset and redraws every frame, and onTouchEvent
 * hit-tests a press against the recorded spans.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;

public class AutoScrollTextView extends TextView {
	public static final String TAG = AutoScrollTextView.class.getSimpleName();
	private static final float SPACE = 100;//跑马灯每个文本之间的空格
	private float textLength = 0f;// 文本长度
	private float eachtextLength = 0f;
	private float viewWidth = 0f;
	private float step = 0f;// 文本的横坐标
	private float y = 0f;// 文本的纵坐标
	private float temp_view_plus_text_length = 0.0f;// 用于计算的临时变量
	private float temp_view_plus_two_text_length = 0.0f;// 用于计算的临时变量
	public boolean isStarting = false;// 是否开始滚动
	private Paint paint = null;// 绘图样式
	
	long timestamp;
	
	private String datas[];
	private float postions[][];
	private float textlengs[]; 
	private TapTouchListener tapListener;
	
	public AutoScrollTextView(Context context) {
		super(context);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoScrollTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTapTouchListener(TapTouchListener l)
	{
		tapListener=l;
	}
	
	public void init(WindowManager windowManager, String[] data,String freq) {
		paint = getPaint();
		paint.setColor(Color.BLACK);
		datas=data;
		if(datas!=null){
			postions=new float[datas.length][2];
			textlengs=new float[datas.length];
			String text="";
			for (int i = 0; i < datas.length; i++) {
				text+=datas[i];
				textlengs[i]=paint.measureText(datas[i]);
			}
			setText(text);
			// For three strings measuring 50, 60 and 70 pixels, the total is 180 plus two gaps of
			// 100, or 380.
			textLength = paint.measureText(text) + SPACE*(datas.length-1);
			// A non-numeric freq makes parseInt throw NumberFormatException; higher values pick
			// later dimension resources, and anything above 10 takes the sixth.
			int freqI = Integer.parseInt(freq);
			//每次重绘滚动的距离
			if (freqI<=2) {
				eachtextLength = getContext().getResources().getDimension(R.dimen.eachtextLength1);
			}else if (2<freqI&&freqI<=4) {
				eachtextLength = getContext().getResources().getDimension(R.dimen.eachtextLength2);
			}else if (4<freqI&&freqI<=6) {
				eachtextLength = getContext().getResources().getDimension(R.dimen.eachtextLength3);
			}else if (6<freqI&&freqI<=8) {
				eachtextLength = getContext().getResources().getDimension(R.dimen.eachtextLength4);
			}else if (8<freqI&&freqI<=10) {
				eachtextLength = getContext().getResources().getDimension(R.dimen.eachtextLength5);
			}else {
				eachtextLength = getContext().getResources().getDimension(R.dimen.eachtextLength6);
			}
			
			// Before layout getWidth returns 0, so the display width is used instead when a
			// WindowManager is given.
			viewWidth = getWidth();

			if (viewWidth == 0) {
				if (windowManager != null) {
					Display display = windowManager.getDefaultDisplay();
					viewWidth = display.getWidth();
				}
			}
			// Starting step at textLength makes the first draw begin at viewWidth, the right edge.
			step = textLength;
			temp_view_plus_text_length = viewWidth + textLength;
			temp_view_plus_two_text_length = viewWidth + textLength * 2;
			// Baseline for drawText, one text size below the top padding.
			y = getTextSize() + getPaddingTop();
		}
	}

	public void startScroll() {
		isStarting = true;
		invalidate();
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean touchState = true;
		int action=event.getAction();
		Log.i("action", ""+action);
		// postions holds the spans from the last draw; before the first draw they are all 0, so no
		// press can match.
		if(action==MotionEvent.ACTION_DOWN && datas!=null)
		{
			int x=(int) event.getX();
			for (int i = 0; i < datas.length; i++) {
				if(x>postions[i][0]&&x<postions[i][1])
				{
					if(tapListener!=null)tapListener.tapTouch(i);
					return touchState;
				}
			}
		}
		touchState = super.onTouchEvent(event);
		return touchState;
	}
	@Override
	public void onDraw(Canvas canvas) {
		if(datas!=null){
			// With viewWidth 480 and textLength 380, the first start is 480. Each frame subtracts
			// eachtextLength, and once step passes 1240 the start falls below -380, the whole run
			// is off the left edge, and step resets so the text re-enters from the right.
			float startPos=temp_view_plus_text_length-step;
			for (int i = 0; i < datas.length; i++) {
				//累计每个文本的位置
				postions[i][0]=startPos;
				postions[i][1]=startPos+textlengs[i];
				startPos=postions[i][1]+SPACE;
				canvas.drawText(datas[i], postions[i][0], y, paint);
			}
			
			if (isStarting) {
				step += eachtextLength;// 文本滚动
				if(step>temp_view_plus_two_text_length)
					step=textLength;
				invalidate();
			}
		}
	}
	
	
	
	public interface TapTouchListener
	{
		public void tapTouch(int position);
	}
	
}
