package com.tordalia.roadlens.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the dash-cam module: the device in use, and the dash cam's address when the user
 * set one (otherwise it is the gateway of the dash cam's Wi-Fi).
 */
public class SPManager {
	private static final String NAME = "roadlens";
	private static final String KEY_DEVICE_ID = "deviceId";
	private static final String KEY_CAREYES_IP = "careyesIp";

	private static SharedPreferences sp(Context context) {
		return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getDeviceId(Context context) {
		return sp(context).getString(KEY_DEVICE_ID, "");
	}

	public static void setDeviceId(Context context, String deviceId) {
		sp(context).edit().putString(KEY_DEVICE_ID, deviceId).apply();
	}

	public static String getCareyesIp(Context context) {
		return sp(context).getString(KEY_CAREYES_IP, "");
	}

	public static void setCareyesIp(Context context, String ip) {
		sp(context).edit().putString(KEY_CAREYES_IP, ip).apply();
	}
}
