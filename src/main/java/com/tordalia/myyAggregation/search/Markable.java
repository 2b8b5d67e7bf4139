package com.tordalia.myyAggregation.search;

import com.amap.api.maps.model.LatLng;

/**
 * Something that is shown as a marker on the map: its id, its icon and its position in map
 * (GCJ-02) coordinates.
 */
public abstract class Markable {

	public abstract String ID();

	/** Icon drawable of the marker; 0 for the map's default icon. */
	public abstract int iconRes();

	public abstract LatLng position();
}
