package com.tordalia.app;

import java.util.Stack;

import android.app.Activity;

/**
 * The open screens, in start order. The base activities add themselves in onCreate and remove
 * themselves in onDestroy; sign-out and exit close them all.
 */
public class ActivityStack {

	private static Stack<Activity> activityStack;
	private static ActivityStack instance;

	private ActivityStack() {
	}

	public static synchronized ActivityStack getActivityManager() {
		if (instance == null) {
			instance = new ActivityStack();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		if (!activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	public synchronized Activity currentActivity() {
		if (activityStack == null || activityStack.isEmpty()) {
			return null;
		}
		return activityStack.lastElement();
	}

	/**
	 * Removes the activity from the stack and finishes it unless it is already finishing.
	 */
	public synchronized void finishActivity(Activity activity) {
		if (activity == null) {
			return;
		}
		if (activityStack != null) {
			activityStack.remove(activity);
		}
		if (!activity.isFinishing() && !activity.isChangingConfigurations()) {
			activity.finish();
		}
	}

	public synchronized void finishAllActivity() {
		if (activityStack == null) {
			return;
		}
		Stack<Activity> copy = new Stack<Activity>();
		copy.addAll(activityStack);
		activityStack.clear();
		for (Activity activity : copy) {
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * Leaves the app: every open screen is finished.
	 */
	public void AppExit() {
		try {
			finishAllActivity();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
