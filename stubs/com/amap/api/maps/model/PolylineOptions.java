// Stand-in for the AMap SDK (com.amap.api.maps.model.PolylineOptions): points and look of a new line.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {
	private final List<LatLng> points = new ArrayList<LatLng>();
	private float width = 10f;
	private int color = 0xFF000000;
	private List<Integer> colorValues;
	private boolean gradient;

	public PolylineOptions add(LatLng point) {
		if (point != null) points.add(point);
		return this;
	}

	public PolylineOptions add(LatLng... pts) {
		if (pts != null) {
			for (LatLng p : pts) add(p);
		}
		return this;
	}

	public PolylineOptions width(float width) {
		this.width = width;
		return this;
	}

	public PolylineOptions color(int color) {
		this.color = color;
		return this;
	}

	public PolylineOptions colorValues(List<Integer> colors) {
		this.colorValues = colors;
		return this;
	}

	public PolylineOptions useGradient(boolean gradient) {
		// Polyline never reads this flag, so no gradient is drawn here, unlike the SDK.
		this.gradient = gradient;
		return this;
	}

	public List<LatLng> getPoints() {
		return points;
	}

	public float getWidth() {
		return width;
	}

	public int getColor() {
		return color;
	}

	public List<Integer> getColorValues() {
		return colorValues;
	}

}
