/*
 * Wraps one EditText that fills the row and forwards text, hint, selection, filter, focus and
 * enabled calls to it. A single TextWatcher, kept in mWatcher, sends each change to the one
 * listener in mListener. It makes the raw calls first when the listener also implements
 * myTextWatcherListener, then calls afterMyEditTextChanged with the finished string.
 */
package com.tordalia.app.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * An edit field of the car edit forms: a wrapped EditText whose text comes back as a String, with
 * helpers for length, number and decimal input. The listener hears every change with the field it
 * came from; a listener that is also a myTextWatcherListener hears the raw TextWatcher calls too.
 */
public class MyEditText extends LinearLayout {

	public interface myTextWatcherChangedListener {
		void afterMyEditTextChanged(MyEditText myEditText, String s);
	}

	public interface myTextWatcherListener {
		void beforeTextChanged(CharSequence s, int start, int count, int after);

		void onTextChanged(CharSequence s, int start, int before, int count);

		void afterTextChanged(Editable s);
	}

	private EditText						mEditText;
	private myTextWatcherChangedListener	mListener;
	private TextWatcher						mWatcher;

	public MyEditText(Context context) {
		super(context);
		init(context, null);
	}

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(HORIZONTAL);
		// Attributes written on this tag are passed to the inner EditText too, so its text, hint
		// and input settings come from the same layout entry.
		mEditText = attrs == null ? new EditText(context) : new EditText(context, attrs);
		// The inner field drops any id it read from the attributes, so it does not share this
		// view's id.
		mEditText.setId(NO_ID);
		mEditText.setBackground(null);
		// Width 0 with weight 1 makes the field take all of the row's width.
		mEditText.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		setPadding(0, 0, 0, 0);
		setBackground(null);
		addView(mEditText);
		mEditText.addTextChangedListener(mWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				if (mListener instanceof myTextWatcherListener) {
					((myTextWatcherListener) mListener).beforeTextChanged(s, start, count, after);
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (mListener instanceof myTextWatcherListener) {
					((myTextWatcherListener) mListener).onTextChanged(s, start, before, count);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The raw afterTextChanged call runs before afterMyEditTextChanged, and both see
				// the same content.
				if (mListener instanceof myTextWatcherListener) {
					((myTextWatcherListener) mListener).afterTextChanged(s);
				}
				if (mListener != null) {
					mListener.afterMyEditTextChanged(MyEditText.this, s.toString());
				}
			}
		});
	}

	public EditText getEditText() {
		return mEditText;
	}

	public void setTextWatcherListener(myTextWatcherChangedListener listener) {
		mListener = listener;
	}

	public String getText() {
		return mEditText.getText().toString();
	}

	public void setText(CharSequence text) {
		mEditText.setText(text);
	}

	public void setHint(CharSequence hint) {
		mEditText.setHint(hint);
	}

	public void setHint(int resId) {
		mEditText.setHint(resId);
	}

	public void setTextColor(int color) {
		mEditText.setTextColor(color);
	}

	public void setSelection(int index) {
		// Clamped to the text length, so an index past the end puts the cursor at the end; a
		// negative index is passed on unchanged.
		mEditText.setSelection(Math.min(index, mEditText.length()));
	}

	public int getSelectionStart() {
		return mEditText.getSelectionStart();
	}

	public int getSelectionEnd() {
		return mEditText.getSelectionEnd();
	}

	public void setLines(int lines) {
		// Single-line for 0 or 1 lines. setLines runs after setSingleLine, so the requested count
		// is the last one applied.
		mEditText.setSingleLine(lines <= 1);
		mEditText.setLines(lines);
	}

	public void setMaxLength(int length) {
		// Replaces every filter, including those set by setFilters().
		mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });
	}

	/** Setting a type keeps the text: the field re-sets it when its single-line state changes, unheard. */
	public void setInputType(int type) {
		mEditText.removeTextChangedListener(mWatcher);
		mEditText.setInputType(type);
		mEditText.addTextChangedListener(mWatcher);
	}

	public void setRawInputType(int type) {
		mEditText.setRawInputType(type);
	}

	/** Numbers with a decimal point. */
	public void setNumber() {
		// Digits and a decimal point only. There is no signed flag, so no minus sign is offered.
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
	}

	/** Decimal input: at most one point and one digit after it (e.g. an engine size "1.6"). */
	public void setFilters() {
		// Two filters run in order: the pattern filter, then a LengthFilter(5). The pattern
		// already keeps the text to at most 5 characters, as in "123.4".
		mEditText.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				// Builds the text as it would read after the edit: the part kept before dstart,
				// the new source slice, then the rest after dend.
				String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
				// An emptied field is always allowed.
				if (result.length() == 0) {
					return null;
				}
				// Allows up to three digits, then optionally a point and at most one digit, so
				// "1.6", "12." and ".5" pass. Text such as "1.65" or "1234" is refused by
				// returning empty text, which drops the edit.
				if (!result.matches("\\d{0,3}(\\.\\d?)?")) {
					return "";
				}
				return null;
			}
		}, new InputFilter.LengthFilter(5) });
	}

	public void setFilters(InputFilter[] filters) {
		mEditText.setFilters(filters);
	}

	@Override
	public void setFocusable(boolean focusable) {
		// Both the wrapper and the inner field change, since typing goes to the inner field.
		super.setFocusable(focusable);
		mEditText.setFocusable(focusable);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		mEditText.setEnabled(enabled);
	}

	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
		// Focus requests go straight to the inner field, and its result is returned.
		return mEditText.requestFocus(direction, previouslyFocusedRect);
	}
}
