package com.tordalia.app.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * A radio button drawn as a filter tab: its label on a background that changes when checked.
 */
public class OFTabBarButton extends RadioButton {

	public OFTabBarButton(Context context) {
		super(context);
	}

	public OFTabBarButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageDrawables(String label, int normalBg, int checkedBg) {
		Resources resource = getResources();
		Drawable normalDrawable = resource.getDrawable(normalBg);
		Drawable checkedDrawable = resource.getDrawable(checkedBg);
		StateListDrawable drawables = new StateListDrawable();
		// The first matching state wins, so the checked entry comes first.
		drawables.addState(new int[] { android.R.attr.state_checked }, checkedDrawable);
		drawables.addState(new int[] { -android.R.attr.state_checked }, normalDrawable);
		setButtonDrawable(android.R.color.transparent);
		setBackground(drawables);
		setGravity(Gravity.CENTER);
		int pad = (int) (8 * resource.getDisplayMetrics().density);
		setPadding(pad, pad, pad, pad);
		setText(label);
		setTextColor(Color.DKGRAY);
	}
}
