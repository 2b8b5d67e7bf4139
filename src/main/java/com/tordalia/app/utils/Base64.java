/*
 * Wraps android.util.Base64 under the same flag names. The only difference is that a null input to
 * encodeToString yields an empty string.
 */
package com.tordalia.app.utils;

/**
 * Base64 coding with the platform's flags (DEFAULT, NO_PADDING, NO_WRAP, CRLF, URL_SAFE).
 */
public class Base64 {

	public static final int DEFAULT = android.util.Base64.DEFAULT;
	public static final int NO_PADDING = android.util.Base64.NO_PADDING;
	public static final int NO_WRAP = android.util.Base64.NO_WRAP;
	public static final int CRLF = android.util.Base64.CRLF;
	public static final int URL_SAFE = android.util.Base64.URL_SAFE;

	public static String encodeToString(byte[] input, int flags) {
		// This keeps a null input from reaching the platform call.
		if (input == null) {
			return "";
		}
		return android.util.Base64.encodeToString(input, flags);
	}

	public static byte[] encode(byte[] input, int flags) {
		return android.util.Base64.encode(input, flags);
	}

	public static byte[] decode(String str, int flags) {
		return android.util.Base64.decode(str, flags);
	}
}
