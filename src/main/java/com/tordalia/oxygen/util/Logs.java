package com.tordalia.oxygen.util;

import android.util.Log;

/**
 * The toolkit's log front. Nothing is written while DEBUG is off; a null message is written as
 * "null" instead of throwing.
 */
public class Logs {
	public static boolean DEBUG = true;

	public static void v(String tag, String msg) {
		if (DEBUG)
			Log.v(tag, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		if (DEBUG)
			Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (DEBUG)
			Log.i(tag, String.valueOf(msg));
	}

	public static void w(String tag, String msg) {
		if (DEBUG)
			Log.w(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (DEBUG)
			Log.e(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (DEBUG)
			Log.e(tag, String.valueOf(msg), tr);
	}
}
