package com.tordalia.oxygen.util;

import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson front shared by the app. The reading methods return null instead of throwing when the text
 * is empty or is not JSON of the asked shape.
 */
public class OFJsonUtil {
	private static final String TAG = "OFJsonUtil";
	private static final Gson gson = new Gson();

	public static String getJsonFromObject(Object obj) {
		return gson.toJson(obj);
	}

	public static <T> T getObjectFromJson(String json, Class<T> cls) {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			return gson.fromJson(json, cls);
		} catch (Exception e) {
			Log.e(TAG, "getObjectFromJson " + cls + ": " + e);
			return null;
		}
	}

	public static <T> T fromJson(String json, Type type) {
		if (json == null || json.length() == 0) {
			return null;
		}
		try {
			return gson.fromJson(json, type);
		} catch (Exception e) {
			Log.e(TAG, "fromJson " + type + ": " + e);
			return null;
		}
	}
}
