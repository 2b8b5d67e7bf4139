package com.tordalia.roadlens;

import android.app.Activity;

import java.util.Stack;

/**
 * The open screens of the road-lens modules, so that leaving the module can close them all.
 */
public class RoadLensActivityStack {
	private static RoadLensActivityStack instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private RoadLensActivityStack() {
	}

	public static synchronized RoadLensActivityStack getInstance() {
		if (instance == null) {
			instance = new RoadLensActivityStack();
		}
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		if (activity != null && !activityStack.contains(activity)) {
			activityStack.add(activity);
		}
	}

	/**
	 * Forgets the activity and finishes it if it is still running.
	 */
	public synchronized void finishActivity(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
			if (!activity.isFinishing() && !activity.isChangingConfigurations()) {
				activity.finish();
			}
		}
	}

	public synchronized Activity currentActivity() {
		return activityStack.isEmpty() ? null : activityStack.lastElement();
	}

	public synchronized void finishAllActivity() {
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.pop();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
