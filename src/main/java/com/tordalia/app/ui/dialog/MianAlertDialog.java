/*
 * Wraps an AlertDialog.Builder behind chainable setters, builds the dialog only on the first
 * show(), and then reuses that same dialog for every later show(), isShowing() and dismiss() call.
 */
package com.tordalia.app.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The notice the main screen shows: a title, a message and up to two buttons.
 */
public class MianAlertDialog {

	private final AlertDialog.Builder	mBuilder;
	private AlertDialog					mDialog;

	public MianAlertDialog(Context context) {
		mBuilder = new AlertDialog.Builder(context);
	}

	public MianAlertDialog setTitles(int titleId) {
		mBuilder.setTitle(titleId);
		return this;
	}

	public MianAlertDialog setMessage(CharSequence message) {
		mBuilder.setMessage(message);
		return this;
	}

	public MianAlertDialog setMessage(int messageId) {
		mBuilder.setMessage(messageId);
		return this;
	}

	public MianAlertDialog setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
		mBuilder.setPositiveButton(text, listener);
		return this;
	}

	public MianAlertDialog setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		mBuilder.setNegativeButton(text, listener);
		return this;
	}

	public void show() {
		// The dialog is built only once, so setter calls made after the first show() no longer
		// change what is displayed.
		if (mDialog == null) {
			mDialog = mBuilder.create();
		}
		if (!mDialog.isShowing()) {
			mDialog.show();
		}
	}

	public boolean isShowing() {
		return mDialog != null && mDialog.isShowing();
	}

	/**
	 * Dismissing keeps the built dialog, so a later show() displays it again without rebuilding
	 * it.
	 */
	public void dismiss() {
		if (mDialog != null) {
			mDialog.dismiss();
		}
	}
}
