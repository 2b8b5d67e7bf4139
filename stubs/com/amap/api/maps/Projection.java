// Stand-in for the AMap SDK (com.amap.api.maps.Projection): turns map points into screen pixels and
// back, with a plain Web Mercator projection of the current camera.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

/**
 * The camera's tilt and bearing are ignored, so these pixels match the real SDK only for a flat,
 * unrotated camera.
 */
public class Projection {
	static final double TILE = 256.0;

	private final CameraPosition camera;
	private final int width;
	private final int height;

	Projection(CameraPosition camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	/** x in [0,1) from west to east. */
	static double mercatorX(double lng) {
		return (lng + 180.0) / 360.0;
	}

	/** y in [0,1] from north to south. */
	static double mercatorY(double lat) {
		double l = Math.max(-85.05112878, Math.min(85.05112878, lat));
		double s = Math.sin(Math.toRadians(l));
		return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
	}

	static double longitudeOf(double x) {
		return x * 360.0 - 180.0;
	}

	static double latitudeOf(double y) {
		double n = Math.PI * (1 - 2 * y);
		return Math.toDegrees(Math.atan(Math.sinh(n)));
	}

	private double worldSize() {
		return TILE * Math.pow(2, camera.zoom);
	}

	public Point toScreenLocation(LatLng p) {
		double world = worldSize();
		double cx = mercatorX(camera.target.longitude) * world;
		double cy = mercatorY(camera.target.latitude) * world;
		double px = mercatorX(p.longitude) * world;
		double py = mercatorY(p.latitude) * world;
		return new Point((int) Math.round(px - cx + width / 2.0), (int) Math.round(py - cy + height / 2.0));
	}

	public LatLng fromScreenLocation(Point p) {
		double world = worldSize();
		double cx = mercatorX(camera.target.longitude) * world;
		double cy = mercatorY(camera.target.latitude) * world;
		double x = (p.x - width / 2.0 + cx) / world;
		double y = (p.y - height / 2.0 + cy) / world;
		y = Math.max(0, Math.min(1, y));
		return new LatLng(latitudeOf(y), longitudeOf(x));
	}

	public VisibleRegion getVisibleRegion() {
		LatLng farLeft = fromScreenLocation(new Point(0, 0));
		LatLng farRight = fromScreenLocation(new Point(width, 0));
		LatLng nearLeft = fromScreenLocation(new Point(0, height));
		LatLng nearRight = fromScreenLocation(new Point(width, height));
		LatLngBounds bounds = new LatLngBounds(new LatLng(nearLeft.latitude, nearLeft.longitude),
				new LatLng(farRight.latitude, farRight.longitude));
		return new VisibleRegion(nearLeft, nearRight, farLeft, farRight, bounds);
	}
}
