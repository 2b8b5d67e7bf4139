// Stand-in for the AMap SDK (com.amap.api.maps.CameraUpdateFactory): makes camera changes.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

/**
 * Zoom values are used as given, with no clamping to the map's zoom range as the real SDK does, so
 * fit returns 20 for a single point and zoomTo accepts any number.
 */
public final class CameraUpdateFactory {
	private CameraUpdateFactory() {
	}

	public static CameraUpdate newCameraPosition(final CameraPosition cp) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, int width, int height) {
				if (cp == null) return current;
				if (cp.target == null) {
					return new CameraPosition(current.target, cp.zoom, cp.tilt, cp.bearing);
				}
				return cp;
			}
		};
	}

	public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, int width, int height) {
				return new CameraPosition(target == null ? current.target : target, zoom, current.tilt,
						current.bearing);
			}
		};
	}

	public static CameraUpdate zoomTo(final float zoom) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, int width, int height) {
				return new CameraPosition(current.target, zoom, current.tilt, current.bearing);
			}
		};
	}

	/** Fits the bounds into the map view, keeping padding pixels free on each side. */
	public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, int width, int height) {
				return fit(current, bounds, width, height, padding);
			}
		};
	}

	/** Fits the bounds into a box of the given size, keeping padding pixels free on each side. */
	public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height,
			final int padding) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, int w, int h) {
				return fit(current, bounds, width, height, padding);
			}
		};
	}

	static CameraPosition fit(CameraPosition current, LatLngBounds bounds, int width, int height, int padding) {
		if (bounds == null) return current;
		double x1 = Projection.mercatorX(bounds.southwest.longitude);
		double x2 = Projection.mercatorX(bounds.northeast.longitude);
		double y1 = Projection.mercatorY(bounds.northeast.latitude);
		double y2 = Projection.mercatorY(bounds.southwest.latitude);
		double cx = (x1 + x2) / 2;
		double cy = (y1 + y2) / 2;
		LatLng center = new LatLng(Projection.latitudeOf(cy), Projection.longitudeOf(cx));
		double availW = Math.max(1, width - 2 * padding);
		double availH = Math.max(1, height - 2 * padding);
		double dx = Math.abs(x2 - x1);
		double dy = Math.abs(y2 - y1);
		float zoom = 20f;
		if (dx > 0 || dy > 0) {
			double zx = dx > 0 ? log2(availW / (dx * Projection.TILE)) : 20;
			double zy = dy > 0 ? log2(availH / (dy * Projection.TILE)) : 20;
			zoom = (float) Math.min(zx, zy);
		}
		return new CameraPosition(center, zoom, current.tilt, current.bearing);
	}

	private static double log2(double v) {
		return Math.log(v) / Math.log(2);
	}
}
