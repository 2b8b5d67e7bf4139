package com.tordalia.app.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.tordalia.app.manager.LocManager;

/**
 * 停车倒计时
 * Keeps the parking countdown: starting it stores the end time and where the car was parked, and
 * sets an alarm that runs NotificationService at the end time; cancelling removes both. The state
 * lives in its own preferences so that it outlasts the screen and the process.
 */
public class CountdownService extends Service {

	public static final String	ACTION_START	= "com.tordalia.app.countdown.START";
	public static final String	ACTION_CANCEL	= "com.tordalia.app.countdown.CANCEL";
	public static final String	EXTRA_END_TIME	= "endTime";

	private static final String	PREF_NAME		= "countdown";
	private static final String	KEY_END_TIME	= "endTime";
	private static final String	KEY_START_TIME	= "startTime";
	private static final String	KEY_LAT			= "lat";
	private static final String	KEY_LNG			= "lng";
	private static final String	KEY_ADDRESS		= "address";

	/**
	 * Starts a countdown that ends durationMillis from now.
	 */
	public static void start(Context context, long durationMillis) {
		long endTime = System.currentTimeMillis() + durationMillis;
		// The state is stored at once so that the screen reads it back right away; the service
		// sets the alarm.
		saveStart(context, endTime);
		Intent intent = new Intent(context, CountdownService.class);
		intent.setAction(ACTION_START);
		intent.putExtra(EXTRA_END_TIME, endTime);
		context.startService(intent);
	}

	public static void cancel(Context context) {
		clear(context);
		Intent intent = new Intent(context, CountdownService.class);
		intent.setAction(ACTION_CANCEL);
		context.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			if (ACTION_START.equals(intent.getAction())) {
				long endTime = intent.getLongExtra(EXTRA_END_TIME, 0);
				if (endTime > System.currentTimeMillis()) {
					setAlarm(this, endTime);
				}
			} else if (ACTION_CANCEL.equals(intent.getAction())) {
				cancelAlarm(this);
			}
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	/**
	 * Stores the end time and the place the car is parked at: the last located position, if any.
	 */
	private static void saveStart(Context context, long endTime) {
		SharedPreferences.Editor editor = getPrefs(context).edit();
		editor.putLong(KEY_START_TIME, System.currentTimeMillis());
		editor.putLong(KEY_END_TIME, endTime);
		LocManager manager = LocManager.getInstance();
		double lat = manager.getMyLatitude();
		double lng = manager.getMyLongitude();
		if (lat != 0 || lng != 0) {
			editor.putString(KEY_LAT, String.valueOf(lat));
			editor.putString(KEY_LNG, String.valueOf(lng));
			editor.putString(KEY_ADDRESS, manager.getAddress() == null ? "" : manager.getAddress());
		} else {
			// No fix yet: a place from an earlier countdown would be wrong.
			editor.remove(KEY_LAT).remove(KEY_LNG).remove(KEY_ADDRESS);
		}
		editor.apply();
	}

	private static void clear(Context context) {
		getPrefs(context).edit().remove(KEY_END_TIME).remove(KEY_START_TIME).apply();
	}

	private static PendingIntent alarmIntent(Context context) {
		Intent intent = new Intent(context, NotificationService.class);
		return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private static void setAlarm(Context context, long endTime) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.set(AlarmManager.RTC_WAKEUP, endTime, alarmIntent(context));
	}

	private static void cancelAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(alarmIntent(context));
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * End time of the countdown in milliseconds, 0 when none was started.
	 */
	public static long getEndTime(Context context) {
		return getPrefs(context).getLong(KEY_END_TIME, 0);
	}

	public static long getStartTime(Context context) {
		return getPrefs(context).getLong(KEY_START_TIME, 0);
	}

	/**
	 * Whether a countdown is running, that is its end time is still ahead.
	 */
	public static boolean isRunning(Context context) {
		return getEndTime(context) > System.currentTimeMillis();
	}

	/**
	 * Where the car was parked when the last countdown started; without one, the last located
	 * position; null when neither is known.
	 */
	public static LatLng getAddressLatLng(Context context) {
		SharedPreferences prefs = getPrefs(context);
		String lat = prefs.getString(KEY_LAT, "");
		String lng = prefs.getString(KEY_LNG, "");
		if (!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng)) {
			try {
				return new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		LocManager manager = LocManager.getInstance();
		if (manager.getMyLatitude() != 0 || manager.getMyLongitude() != 0) {
			return new LatLng(manager.getMyLatitude(), manager.getMyLongitude());
		}
		return null;
	}

	/**
	 * Address of the parking place stored with the last countdown, "" if none.
	 */
	public static String getAddress(Context context) {
		return getPrefs(context).getString(KEY_ADDRESS, "");
	}
}
