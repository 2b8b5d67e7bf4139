package com.tordalia.roadlens;

import android.content.Context;

/**
 * The dash-cam module's hold on the application context. RoadLensManager.getInstance sets it, so
 * it is ready once the module is first used.
 */
public class MyApplication {
	public static Context APP_CONTEXT;

	public static void init(Context context) {
		if (APP_CONTEXT == null && context != null) {
			APP_CONTEXT = context.getApplicationContext();
		}
	}
}
