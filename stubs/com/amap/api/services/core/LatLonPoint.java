// Stand-in for the AMap SDK (com.amap.api.services.core.LatLonPoint): a point of the search services.
package com.amap.api.services.core;

/**
 * Unlike the SDK's point, which has setLatitude and setLongitude, this one never changes.
 */
public class LatLonPoint {
	private double latitude;
	private double longitude;

	public LatLonPoint(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof LatLonPoint)) return false;
		LatLonPoint p = (LatLonPoint) o;
		return Double.compare(latitude, p.latitude) == 0 && Double.compare(longitude, p.longitude) == 0;
	}

	@Override
	public int hashCode() {
		long a = Double.doubleToLongBits(latitude);
		long b = Double.doubleToLongBits(longitude);
		return 31 * (int) (a ^ (a >>> 32)) + (int) (b ^ (b >>> 32));
	}

	@Override
	public String toString() {
		return latitude + "," + longitude;
	}
}
