/*
 * Wraps android.util.Log at five levels, writing only while DEBUG is true; a null message is
 * dropped.
 */
package com.tordalia.network;

import android.util.Log;

/**
 * Log front of the network layer; writes only while DEBUG is on.
 */
public class MyLog {
	/**
	 * Public and mutable; setting it false silences every level at once.
	 */
	public static boolean DEBUG = true;

	public static void v(String tag, String msg) {
		if (DEBUG && msg != null)
			Log.v(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (DEBUG && msg != null)
			Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		if (DEBUG && msg != null)
			Log.i(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (DEBUG && msg != null)
			Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (DEBUG && msg != null)
			Log.e(tag, msg);
	}
}
