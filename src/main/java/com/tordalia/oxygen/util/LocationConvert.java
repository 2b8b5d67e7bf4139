package com.tordalia.oxygen.util;

/**
 * Converts points between the GPS datum (WGS-84), the offset datum used by the Chinese map
 * services (GCJ-02) and the Baidu datum (BD-09). Points outside China are left as they are by the
 * WGS-84/GCJ-02 pair.
 */
public class LocationConvert {

	public static class GeoPoint {
		public double lat;
		public double lng;

		public GeoPoint(double lat, double lng) {
			this.lat = lat;
			this.lng = lng;
		}

		/** From text coordinates; empty or unreadable text counts as 0. */
		public GeoPoint(String lat, String lng) {
			this(parse(lat), parse(lng));
		}

		private static double parse(String value) {
			try {
				return value == null ? 0 : Double.parseDouble(value.trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		@Override
		public String toString() {
			return lat + "," + lng;
		}
	}

	private static final double PI = Math.PI;
	private static final double X_PI = Math.PI * 3000.0 / 180.0;
	/** Semi-major axis of the Krasovsky 1940 ellipsoid. */
	private static final double A = 6378245.0;
	/** Its eccentricity squared. */
	private static final double EE = 0.00669342162296594323;

	public static boolean outOfChina(double lat, double lng) {
		return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
	}

	private static double transformLat(double x, double y) {
		double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
		ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
		return ret;
	}

	private static double transformLng(double x, double y) {
		double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
		ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
		ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
		return ret;
	}

	/** The GCJ-02 offset (dLat, dLng) at a WGS-84 point. */
	private static double[] delta(double lat, double lng) {
		double dLat = transformLat(lng - 105.0, lat - 35.0);
		double dLng = transformLng(lng - 105.0, lat - 35.0);
		double radLat = lat / 180.0 * PI;
		double magic = Math.sin(radLat);
		magic = 1 - EE * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
		dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
		return new double[] { dLat, dLng };
	}

	public static GeoPoint wgs84ToGcj02(GeoPoint p) {
		if (outOfChina(p.lat, p.lng)) {
			return new GeoPoint(p.lat, p.lng);
		}
		double[] d = delta(p.lat, p.lng);
		return new GeoPoint(p.lat + d[0], p.lng + d[1]);
	}

	/** Inverse of wgs84ToGcj02, by subtracting the offset found at the given point. */
	public static GeoPoint gcj02ToWgs84(GeoPoint p) {
		if (outOfChina(p.lat, p.lng)) {
			return new GeoPoint(p.lat, p.lng);
		}
		double[] d = delta(p.lat, p.lng);
		return new GeoPoint(p.lat - d[0], p.lng - d[1]);
	}

	public static GeoPoint gcj02ToBd09(GeoPoint p) {
		double x = p.lng, y = p.lat;
		double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
		return new GeoPoint(z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065);
	}

	public static GeoPoint bd09ToGcj02(GeoPoint p) {
		double x = p.lng - 0.0065, y = p.lat - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
		return new GeoPoint(z * Math.sin(theta), z * Math.cos(theta));
	}
}
