package com.tordalia.app.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

/**
 * Notification look helpers.
 */
public class NotificationUtils {

	/**
	 * True when the phone's notifications have a dark background, told by the brightness of the
	 * system notification title colour.
	 */
	public static boolean isDarkNotificationTheme(Context context) {
		int titleColor = Color.BLACK;
		TypedArray a = null;
		try {
			a = context.obtainStyledAttributes(android.R.style.TextAppearance_Material_Notification_Title,
					new int[] { android.R.attr.textColor });
			titleColor = a.getColor(0, Color.BLACK);
		} catch (Exception e) {
			return false;
		} finally {
			if (a != null) {
				a.recycle();
			}
		}
		double luminance = (0.299 * Color.red(titleColor) + 0.587 * Color.green(titleColor) + 0.114 * Color.blue(titleColor)) / 255;
		return luminance > 0.5;
	}
}
