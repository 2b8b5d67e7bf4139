/*
 * Passes each debug, info, warning or error message to Logs under the fixed tag RoadNet, so
 * callers give only the text.
 */
package com.tordalia.myyAggregation.net;

/**
 * Short log helper under one fixed tag.
 */
public class L {
	private static final String TAG = "RoadNet";

	public static void d(String msg) {
		Logs.d(TAG, msg);
	}

	public static void i(String msg) {
		Logs.i(TAG, msg);
	}

	public static void w(String msg) {
		Logs.w(TAG, msg);
	}

	public static void e(String msg) {
		Logs.e(TAG, msg);
	}
}
