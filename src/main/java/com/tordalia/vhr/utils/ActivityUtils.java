/*
 * Static helpers that start an activity from a fully qualified class name or from a ready Intent,
 * optionally adding one string extra or a Bundle. Any exception, from the class lookup or from the
 * launch, is printed and swallowed, so callers get no signal when nothing started.
 */
package com.tordalia.vhr.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ActivityUtils {

	public static void startActivity(Activity context, String activityName) {
		try {
			Intent itemintent = null;
			try {
				itemintent = new Intent(context, Class.forName(activityName));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			context.startActivity(itemintent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public static void startActivity(Activity context,Intent intent) {
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adds one string extra: value under key.
	 */
	public static void startActivity(Activity context, String activityName, String key, String value) {
		try {
			Intent itemintent = null;
			try {
				itemintent = new Intent(context, Class.forName(activityName));
				// The extra is added only when the class was found.
				itemintent.putExtra(key, value);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			context.startActivity(itemintent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public static void startActivity(Activity context, String activityName, Bundle bundle) {
		try {
			Intent itemintent = null;
			try {
				itemintent = new Intent(context, Class.forName(activityName));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			// Every entry of bundle is added to the intent's extras.
			itemintent.putExtras(bundle);
			context.startActivity(itemintent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
