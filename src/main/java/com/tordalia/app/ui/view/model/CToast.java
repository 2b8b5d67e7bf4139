package com.tordalia.app.ui.view.model;

import android.content.Context;
import android.widget.Toast;

/**
 * One toast for the whole app: a new message replaces the one on screen instead of queueing
 * behind it.
 */
public class CToast {

	private static CToast	instance;
	private Toast			mToast;

	private CToast() {
	}

	public static synchronized CToast getInstance() {
		if (instance == null) {
			instance = new CToast();
		}
		return instance;
	}

	public void show(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public void show(Context context, String text, int duration) {
		if (context == null) {
			return;
		}
		if (mToast != null) {
			mToast.cancel();
		}
		mToast = Toast.makeText(context.getApplicationContext(), text, duration);
		mToast.show();
	}

	public void cancel() {
		if (mToast != null) {
			mToast.cancel();
			mToast = null;
		}
	}
}
