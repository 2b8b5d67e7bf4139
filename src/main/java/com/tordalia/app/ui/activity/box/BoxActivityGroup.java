package com.tordalia.app.ui.activity.box;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.view.View;

/**
 * Host of the owner's tool box screens with a side menu. A screen inside it opens or
 * closes the menu with toggle() (BaseActivtiy.setRightMenu()).
 */
public class BoxActivityGroup extends ActivityGroup {

	private View	mMenu;
	private boolean	mMenuShowing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/** The view that holds the menu. */
	public void setMenu(View menu) {
		mMenu = menu;
		if (mMenu != null) {
			mMenu.setVisibility(mMenuShowing ? View.VISIBLE : View.GONE);
		}
	}

	public boolean isMenuShowing() {
		return mMenuShowing;
	}

	/** Opens the menu when it is closed, closes it when it is open. */
	public void toggle() {
		mMenuShowing = !mMenuShowing;
		if (mMenu != null) {
			mMenu.setVisibility(mMenuShowing ? View.VISIBLE : View.GONE);
		}
	}
}
