/*
 * Keeps the clear icon in the right compound-drawable slot only while the field is focused and not
 * empty. Focus changes and text changes each recompute it, and a tap released over that slot
 * empties the text. The view registers itself as its own focus listener, so a focus listener set
 * from outside is held and called after the icon is updated.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its right end (its right compound drawable, or the system's
 * clear icon), shown while it has focus and text; a tap on the icon empties the field.
 */
public class DeleteEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {

	private Drawable				mClearDrawable;
	private boolean					mHasFocus;
	private View.OnFocusChangeListener	mOuterFocusListener;

	public DeleteEditText(Context context) {
		super(context);
		init();
	}

	public DeleteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DeleteEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Index 2 of the compound drawables is the right one, so a drawable given there in the
		// layout becomes the clear icon.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		}
		// setCompoundDrawables draws a drawable only within its bounds, so the bounds are set once
		// here.
		mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		// super is called because this class's own setOnFocusChangeListener only stores the outer
		// listener.
		super.setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}

	@Override
	public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
		mOuterFocusListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The tap counts only if its x lies between the start of the right padding area, which
			// holds the icon, and the plain right padding, that is, over the icon itself.
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && event.getX() < (getWidth() - getPaddingRight());
			if (touchable) {
				// Setting empty text fires onTextChanged, which hides the icon while focused.
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		mHasFocus = hasFocus;
		// Losing focus always hides the icon. Gaining focus shows it only if text is already
		// there.
		setClearIconVisible(hasFocus && getText().length() > 0);
		if (mOuterFocusListener != null) {
			mOuterFocusListener.onFocusChange(v, hasFocus);
		}
	}

	public void setClearIconVisible(boolean visible) {
		Drawable right = visible ? mClearDrawable : null;
		Drawable[] d = getCompoundDrawables();
		setCompoundDrawables(d[0], d[1], right, d[3]);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int count, int after) {
		// Without focus, text changes such as setText from code leave the icon as it is.
		if (mHasFocus) {
			setClearIconVisible(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
