// Stand-in for the xcoding commons library (not served by any registry): util.LogManager,
// logcat output tagged with the calling class's simple name.
package xcoding.commons.util;

import android.util.Log;

public final class LogManager {

	private LogManager() {
	}

	private static String tag(Class<?> c) {
		return c == null ? "LogManager" : c.getSimpleName();
	}

	public static void logD(Class<?> c, String msg) {
		Log.d(tag(c), String.valueOf(msg));
	}

	public static void logD(Class<?> c, String msg, Throwable t) {
		Log.d(tag(c), String.valueOf(msg), t);
	}

	public static void logE(Class<?> c, String msg) {
		Log.e(tag(c), String.valueOf(msg));
	}

	public static void logE(Class<?> c, String msg, Throwable t) {
		Log.e(tag(c), String.valueOf(msg), t);
	}
}
