/*
 * Wraps InputMethodManager to show or hide the soft keyboard for one EditText.
 */
package com.tordalia.roadlens.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows or hides the soft keyboard for a text field.
 */
public class KeyBoardUtil {

	public static void openKeybord(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Focus is requested first because showSoftInput works only on the focused view.
		editText.requestFocus();
		if (imm != null) {
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public static void closeKeybord(EditText editText, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// Hiding goes through the field's window token, so the field need not have focus;
			// flags 0 sets no condition.
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}
}
