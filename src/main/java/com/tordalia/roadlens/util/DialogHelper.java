package com.tordalia.roadlens.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * Dialogs of the dash-cam screens.
 */
public class DialogHelper {

	/**
	 * Shows a dialog without title whose whole content is the layout.
	 */
	public static Dialog showCustomDialog(Context context, int layoutRes) {
		Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(layoutRes);
		dialog.show();
		return dialog;
	}
}
