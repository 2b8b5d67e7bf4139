package com.tordalia.myyAggregation.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Parses an answer into its bean; null when the text does not fit.
 */
public class JSONBeanUtil {
	private static final Gson GSON = new Gson();
	private static final Gson GSON_EXPOSE = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

	public static Object getObjectFromJson(String json, Class<?> clazz) {
		try {
			return GSON.fromJson(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Only fields marked with @Expose are read.
	 */
	public static Object getObjectFromJsonByExpose(String json, Class<?> clazz) {
		try {
			return GSON_EXPOSE.fromJson(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
