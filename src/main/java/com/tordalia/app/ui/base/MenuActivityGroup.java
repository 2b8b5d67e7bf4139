package com.tordalia.app.ui.base;

import android.app.ActivityGroup;
import android.view.View;

/**
 * Host of a group of screens with a side menu. A screen inside it opens or closes the menu with
 * toggle() (BaseActivtiy.setRightMenu()).
 */
public class MenuActivityGroup extends ActivityGroup {

	private View	mMenu;
	private boolean	mMenuShowing;

	/** The view that holds the menu. */
	public void setMenu(View menu) {
		mMenu = menu;
		showMenuState();
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	/** Opens the menu when it is closed, closes it when it is open. */
	public void toggle() {
		mMenuShowing = !mMenuShowing;
		showMenuState();
	}

	private void showMenuState() {
		if (mMenu != null) {
			mMenu.setVisibility(mMenuShowing ? View.VISIBLE : View.GONE);
		}
	}
}
