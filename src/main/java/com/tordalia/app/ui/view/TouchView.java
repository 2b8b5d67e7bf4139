/*
 * Lowers the image's alpha to 0.6 on touch down and restores it to 1 on up or cancel, then passes
 * every event to ImageView so clicks still fire. Being clickable makes the view receive the whole
 * gesture.
 */
package com.tordalia.app.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A tappable image that dims while it is pressed.
 */
public class TouchView extends ImageView {

	public TouchView(Context context) {
		super(context);
		setClickable(true);
	}

	public TouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setAlpha(0.6f);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			setAlpha(1f);
			break;
		default:
			break;
		}
		return super.onTouchEvent(event);
	}
}
