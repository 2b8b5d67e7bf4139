package com.tordalia.myyAggregation.net;

import android.util.Log;

/**
 * Log helper of the road-lens sharing module; quiet when DEBUG is off.
 */
public class Logs {
	public static boolean DEBUG = true;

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

	public static void v(String tag, String msg) {
		if (DEBUG)
			Log.v(tag, String.valueOf(msg));
	}
}
