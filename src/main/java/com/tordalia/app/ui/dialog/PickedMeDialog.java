/*
 * Shows a fixed layout in a translucent dialog, centered, without dimming the window behind it and
 * with a zoom window animation.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.apai.napeiCarcouplet.R;

public class PickedMeDialog extends Dialog {

	public PickedMeDialog(Context context) {
		super(context, R.style.ThemeTranslucentDialog);
		setContentView(R.layout.pickedme_dialog);

		Window w = getWindow();
		// Clearing FLAG_DIM_BEHIND leaves the screen behind at full brightness.
		w.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		WindowManager.LayoutParams wl = w.getAttributes();
		wl.gravity = Gravity.CENTER;
		w.setAttributes(wl);
		
		w.setWindowAnimations(R.style.AlertDialogAnimationZoom);

	}

}
