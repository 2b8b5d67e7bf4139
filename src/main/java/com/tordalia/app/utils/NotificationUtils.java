package com.tordalia.app.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;

import com.apai.napeiCarcouplet.R;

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

	/** The app's one notification channel: Android 8 and later drop notifications without one. */
	public static final String CHANNEL_ID = "app_notifications";

	/** Creates the channel (once is enough; again changes nothing) and returns its id. */
	public static String channel(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.notifications), NotificationManager.IMPORTANCE_DEFAULT));
		}
		return CHANNEL_ID;
	}
}
