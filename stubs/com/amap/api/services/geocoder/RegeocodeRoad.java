// Stand-in for the AMap SDK (com.amap.api.services.geocoder.RegeocodeRoad): a road near a point.
package com.amap.api.services.geocoder;

public class RegeocodeRoad {
	private final String name;
	private final float distance;

	RegeocodeRoad(String name, float distance) {
		this.name = name;
		this.distance = distance;
	}

	public String getName() {
		return name;
	}

	public float getDistance() {
		return distance;
	}
}
