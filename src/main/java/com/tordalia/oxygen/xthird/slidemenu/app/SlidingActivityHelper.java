package com.tordalia.oxygen.xthird.slidemenu.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.tordalia.oxygen.xthird.slidemenu.SlidingMenu;

/**
 * Does the sliding-menu work for an activity that implements SlidingActivityBase: the activity
 * calls onCreate, registers its content and menu views, then calls onPostCreate, which puts the
 * SlidingMenu into the window around the content. Whether the menu was open is kept across
 * onSaveInstanceState.
 */
public class SlidingActivityHelper {
	private static final String KEY_MENU_OPEN = "SlidingActivityHelper.open";

	private final Activity mActivity;
	private SlidingMenu mSlidingMenu;
	private View mViewAbove;
	private View mViewBehind;
	private boolean mBroadcasting = false;
	private boolean mOnPostCreateCalled = false;
	private boolean mEnableSlide = true;

	public SlidingActivityHelper(Activity activity) {
		mActivity = activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		mSlidingMenu = new SlidingMenu(mActivity);
	}

	public void onPostCreate(Bundle savedInstanceState) {
		if (mViewBehind == null || mViewAbove == null) {
			throw new IllegalStateException("Both setBehindContentView must be called "
					+ "in onCreate in addition to setContentView.");
		}
		mOnPostCreateCalled = true;
		mSlidingMenu.attachToActivity(mActivity, mEnableSlide ? SlidingMenu.SLIDING_WINDOW : SlidingMenu.SLIDING_CONTENT);
		boolean open = savedInstanceState != null && savedInstanceState.getBoolean(KEY_MENU_OPEN, false);
		if (open) {
			mSlidingMenu.showMenu(false);
		} else {
			mSlidingMenu.showContent(false);
		}
	}

	/** Whether the action bar slides with the content; here the whole content slides. */
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
		if (mOnPostCreateCalled) {
			throw new IllegalStateException("enableSlidingActionBar must be called in onCreate.");
		}
		mEnableSlide = slidingActionBarEnabled;
	}

	/** Looks the id up in the menu view and the content. */
	public View findViewById(int id) {
		View v;
		if (mSlidingMenu != null) {
			v = mSlidingMenu.findViewById(id);
			if (v != null) {
				return v;
			}
		}
		if (mViewBehind != null) {
			v = mViewBehind.findViewById(id);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putBoolean(KEY_MENU_OPEN, mSlidingMenu.isMenuShowing());
	}

	public void registerAboveContentView(View v, LayoutParams params) {
		if (!mBroadcasting) {
			mViewAbove = v;
		}
	}

	public void setContentView(View v) {
		mBroadcasting = true;
		mActivity.setContentView(v);
		mBroadcasting = false;
	}

	public void setBehindContentView(View view, LayoutParams layoutParams) {
		mViewBehind = view;
		mSlidingMenu.setMenu(mViewBehind);
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	public void toggle() {
		mSlidingMenu.toggle();
	}

	public void showContent() {
		mSlidingMenu.showContent();
	}

	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	public void showSecondaryMenu() {
		mSlidingMenu.showSecondaryMenu();
	}
}
