/*
 * The checked flag lives only in mChecked. setChecked and toggle change it, push it down the child
 * tree, then call refreshDrawableState, which makes the framework rebuild the state through
 * onCreateDrawableState.
 */
package com.tordalia.app.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A list or grid item that can be checked: its checked state is passed to its drawable state
 * (state_checked selectors) and to its Checkable children.
 */
public class CheckableView extends LinearLayout implements Checkable {

	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	private boolean mChecked;

	public CheckableView(Context context) {
		super(context);
	}

	public CheckableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void setChecked(boolean checked) {
		// An unchanged value returns at once, so repeated calls neither walk the children nor
		// redraw.
		if (mChecked != checked) {
			mChecked = checked;
			setCheckedRecursive(this, checked);
			refreshDrawableState();
		}
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	private static void setCheckedRecursive(ViewGroup parent, boolean checked) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// A Checkable child is set but not descended into, so its own children are left to it;
			// only plain groups are searched further.
			if (child instanceof Checkable) {
				((Checkable) child).setChecked(checked);
			} else if (child instanceof ViewGroup) {
				setCheckedRecursive((ViewGroup) child, checked);
			}
		}
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is asked for so mergeDrawableStates has room for state_checked.
		int[] state = super.onCreateDrawableState(extraSpace + 1);
		if (mChecked) {
			mergeDrawableStates(state, CHECKED_STATE_SET);
		}
		return state;
	}
}
