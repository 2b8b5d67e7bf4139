// Stand-in for the RVS viewer SDK (not served by any registry): internal.RvsLog, logcat output
// tagged with the class's simple name.
package com.taltavik.rvs.internal;

import android.util.Log;

public final class RvsLog {

	private RvsLog() {
	}

	private static String msg(String where, String what) {
		return what == null ? String.valueOf(where) : where + ": " + what;
	}

	public static void i(Class<?> c, String where, String what) {
		Log.i(c.getSimpleName(), msg(where, what));
	}

	public static void w(Class<?> c, String what) {
		Log.w(c.getSimpleName(), String.valueOf(what));
	}

	public static void w(Class<?> c, String where, String what) {
		Log.w(c.getSimpleName(), msg(where, what));
	}

	public static void e(Class<?> c, String where, String what) {
		Log.e(c.getSimpleName(), msg(where, what));
	}
}
