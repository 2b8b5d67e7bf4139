/*
 * Builds a translucent dialog from custom_emissions, centred on screen, with a zoom animation.
 * Clearing FLAG_DIM_BEHIND keeps the screen behind it undimmed. It only sets up the window and
 * adds no behaviour of its own.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.apai.napeiCarcouplet.R;

public class EmissionWriteDialog extends Dialog {
	public EmissionWriteDialog(Context context) {
		super(context,R.style.ThemeTranslucentDialog);
		setContentView(R.layout.custom_emissions);
		Window window = getWindow();
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams params =window.getAttributes();   
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
		window.setWindowAnimations(R.style.AlertDialogAnimationZoom);
	}
}
