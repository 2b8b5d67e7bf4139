// Stand-in for the AMap SDK (com.amap.api.maps.model.VisibleRegion): the four screen corners as map points.
package com.amap.api.maps.model;

public final class VisibleRegion {
	public final LatLng nearLeft;
	public final LatLng nearRight;
	public final LatLng farLeft;
	public final LatLng farRight;
	public final LatLngBounds latLngBounds;

	public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight, LatLngBounds latLngBounds) {
		this.nearLeft = nearLeft;
		this.nearRight = nearRight;
		this.farLeft = farLeft;
		this.farRight = farRight;
		this.latLngBounds = latLngBounds;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof VisibleRegion)) return false;
		VisibleRegion v = (VisibleRegion) o;
		return nearLeft.equals(v.nearLeft) && nearRight.equals(v.nearRight) && farLeft.equals(v.farLeft)
				&& farRight.equals(v.farRight);
	}

	@Override
	public int hashCode() {
		return latLngBounds.hashCode();
	}
}
