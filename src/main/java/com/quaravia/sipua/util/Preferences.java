package com.quaravia.sipua.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;

/**
 * Settings of the SIP user agent and the VDR SDK (SIP server address and port, Wi-Fi AP server,
 * saved account, last call id), kept in one SharedPreferences file.
 */
public final class Preferences {
	private static final String PREFS_NAME = "sipua_preferences";

	private Preferences() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).apply();
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	/**
	 * The host of the app's one server setting (MyApplication.APP_URL, else the string resource
	 * server_url). Used as the SIP server host until setCenterServer stores another one.
	 */
	public static String getDefaultHost(Context context) {
		String url = MyApplication.APP_URL;
		if (TextUtils.isEmpty(url)) {
			url = context.getString(R.string.server_url);
		}
		String host = Uri.parse(url).getHost();
		return host == null ? "" : host;
	}
}
