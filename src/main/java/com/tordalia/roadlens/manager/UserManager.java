package com.tordalia.roadlens.manager;

import android.content.Context;

import com.tordalia.roadlens.entity.CareyesUser;

/**
 * The dash cam the phone is signed in to, for this run of the app.
 */
public class UserManager {
	private static CareyesUser sUser;

	public static CareyesUser getUser(Context context) {
		return sUser;
	}

	public static void setUser(Context context, CareyesUser user) {
		sUser = user;
		if (user != null && user.deviceId != null) {
			SPManager.setDeviceId(context, user.deviceId);
		}
	}
}
