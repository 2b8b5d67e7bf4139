// Stand-in for the AMap SDK (com.amap.api.maps.model.Polyline): a line drawn on the map.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
	private static int sNextId = 1;

	/**
	 * The id is built but never returned, while the SDK's Polyline offers getId, setWidth,
	 * setColor and setVisible.
	 */
	private final String id;
	private final OverlayHost host;
	private final List<LatLng> points;
	private float width;
	private int color;
	private List<Integer> colorValues;
	private boolean visible;
	private boolean removed;

	public Polyline(OverlayHost host, PolylineOptions options) {
		synchronized (Polyline.class) {
			this.id = "Polyline" + (sNextId++);
		}
		this.host = host;
		this.points = new ArrayList<LatLng>(options.getPoints());
		this.width = options.getWidth();
		this.color = options.getColor();
		this.colorValues = options.getColorValues();
		this.visible = true;
	}

	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(points);
	}

	public void setPoints(List<LatLng> pts) {
		points.clear();
		if (pts != null) points.addAll(pts);
		changed();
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

	public boolean isVisible() {
		return visible;
	}

	public void remove() {
		if (removed) return;
		removed = true;
		if (host != null) host.removeOverlay(this);
	}

	private void changed() {
		if (host != null && !removed) host.overlayChanged();
	}
}
