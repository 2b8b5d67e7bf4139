package com.tordalia.app.utils;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

/**
 * Gives buttons a pressed look built from their own pictures, so no separate pressed pictures
 * are needed.
 */
public class DrawableHelp {

	/** Colour laid over a picture while it is pressed. */
	private static final int PRESSED_DARK = 0x55000000;
	private static final int[] STATE_PRESSED = { android.R.attr.state_pressed };
	private static final int[] STATE_NORMAL = {};

	private static DrawableHelp instance;
	private final Context mContext;

	private DrawableHelp(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized DrawableHelp getInstance(Context context) {
		if (instance == null) {
			instance = new DrawableHelp(context);
		}
		return instance;
	}

	/**
	 * Background of a home menu button: the picture normalRes, with the highlight picture
	 * pressedRes laid over it while pressed.
	 */
	public void setHomeMenuBackground(View view, int normalRes, int pressedRes) {
		if (view == null) {
			return;
		}
		Drawable normal = ContextCompat.getDrawable(mContext, normalRes);
		Drawable pressedBase = ContextCompat.getDrawable(mContext, normalRes);
		Drawable highlight = ContextCompat.getDrawable(mContext, pressedRes);
		if (normal == null) {
			return;
		}
		StateListDrawable states = new StateListDrawable();
		if (pressedBase != null && highlight != null) {
			states.addState(STATE_PRESSED, new LayerDrawable(new Drawable[] { pressedBase, highlight }));
		}
		states.addState(STATE_NORMAL, normal);
		view.setBackgroundDrawable(states);
	}

	/**
	 * The view's background turns darker while pressed.
	 */
	public void setPressedBackground(View view) {
		if (view == null || view.getBackground() == null) {
			return;
		}
		view.setBackgroundDrawable(darkWhenPressed(view.getBackground()));
	}

	/**
	 * The view's picture (an ImageView's image, else its background) turns darker while pressed.
	 */
	public void setViewDrakBg(View view) {
		if (view == null) {
			return;
		}
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			ImageView iv = (ImageView) view;
			iv.setImageDrawable(darkWhenPressed(iv.getDrawable()));
			iv.setClickable(true);
		} else if (view.getBackground() != null) {
			view.setBackgroundDrawable(darkWhenPressed(view.getBackground()));
		}
	}

	private Drawable darkWhenPressed(Drawable drawable) {
		Drawable.ConstantState cs = drawable.getConstantState();
		Drawable normal = cs != null ? cs.newDrawable(mContext.getResources()).mutate() : drawable;
		Drawable pressed = cs != null ? cs.newDrawable(mContext.getResources()).mutate() : drawable;
		pressed.setColorFilter(PRESSED_DARK, PorterDuff.Mode.SRC_ATOP);
		StateListDrawable states = new StateListDrawable();
		states.addState(STATE_PRESSED, pressed);
		states.addState(STATE_NORMAL, normal);
		return states;
	}
}
