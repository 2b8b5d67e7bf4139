// Stand-in for the AMap SDK (com.amap.api.maps.model.MarkerOptions): what a new marker looks like.
package com.amap.api.maps.model;

import java.util.ArrayList;

public final class MarkerOptions {
	private LatLng position;
	private String title;
	private String snippet;
	private BitmapDescriptor icon;
	private ArrayList<BitmapDescriptor> icons;
	private float anchorU = 0.5f;
	private float anchorV = 1.0f;
	private int period = 20;
	private boolean flat;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
		this.icons = icons;
		if (icons != null && !icons.isEmpty()) {
			this.icon = icons.get(0);
		}
		return this;
	}

	public MarkerOptions period(int period) {
		this.period = Math.max(1, period);
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		this.anchorU = u;
		this.anchorV = v;
		return this;
	}

	/** A flat marker lies on the map surface and turns with it. */
	public MarkerOptions setFlat(boolean flat) {
		// Nothing in these stubs reads this flag, so no marker here lies on the map or turns with
		// it as an SDK flat marker does.
		this.flat = flat;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public BitmapDescriptor getIcon() {
		return icon;
	}

	public ArrayList<BitmapDescriptor> getIcons() {
		return icons;
	}

	public int getPeriod() {
		return period;
	}

	public float getAnchorU() {
		return anchorU;
	}

	public float getAnchorV() {
		return anchorV;
	}

}
