// Stand-in for the AMap SDK (com.amap.api.services.route.DrivePath): one driving path of a route.
package com.amap.api.services.route;

import java.util.List;

public class DrivePath {
	private final float distance;
	private final long duration;
	private final List<DriveStep> steps;

	DrivePath(float distance, long duration, List<DriveStep> steps) {
		this.distance = distance;
		this.duration = duration;
		this.steps = steps;
	}

	/** Metres. */
	public float getDistance() {
		return distance;
	}

	/** Seconds. */
	public long getDuration() {
		return duration;
	}

	public List<DriveStep> getSteps() {
		return steps;
	}
}
