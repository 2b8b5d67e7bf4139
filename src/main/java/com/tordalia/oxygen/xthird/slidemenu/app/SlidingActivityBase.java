package com.tordalia.oxygen.xthird.slidemenu.app;

import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.tordalia.oxygen.xthird.slidemenu.SlidingMenu;

/**
 * What an activity with a sliding menu offers; it hands each call to its SlidingActivityHelper.
 */
public interface SlidingActivityBase {
	void setBehindContentView(View view, LayoutParams layoutParams);

	void setBehindContentView(View view);

	void setBehindContentView(int layoutResID);

	SlidingMenu getSlidingMenu();

	void toggle();

	void showContent();

	void showMenu();

	void showSecondaryMenu();

	void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);
}
