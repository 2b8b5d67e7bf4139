// Stand-in for the AMap SDK (com.amap.api.services.route.DriveStep): one leg of a driving path.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Holds fewer fields than the SDK's step, which also gives orientation, action and tolls.
 */
public class DriveStep {
	private final List<LatLonPoint> polyline;
	private final float distance;
	private final float duration;
	private final String instruction;
	private final String road;

	DriveStep(List<LatLonPoint> polyline, float distance, float duration, String instruction, String road) {
		this.polyline = polyline;
		this.distance = distance;
		this.duration = duration;
		this.instruction = instruction;
		this.road = road;
	}

	public List<LatLonPoint> getPolyline() {
		return polyline;
	}

	/** Metres. */
	public float getDistance() {
		return distance;
	}

	/** Seconds. */
	public float getDuration() {
		return duration;
	}

	public String getInstruction() {
		return instruction;
	}

	public String getRoad() {
		return road;
	}
}
