// Stand-in for the AMap SDK (com.amap.api.maps.model.LatLngBounds): a south-west / north-east box.
package com.amap.api.maps.model;

/**
 * Offers no contains or including, unlike the SDK's bounds, which has both.
 */
public final class LatLngBounds {
	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof LatLngBounds)) return false;
		LatLngBounds b = (LatLngBounds) o;
		return southwest.equals(b.southwest) && northeast.equals(b.northeast);
	}

	@Override
	public int hashCode() {
		return southwest.hashCode() * 31 + northeast.hashCode();
	}

	@Override
	public String toString() {
		return "southwest=" + southwest + ", northeast=" + northeast;
	}

	public static final class Builder {
		private double south = Double.POSITIVE_INFINITY;
		private double north = Double.NEGATIVE_INFINITY;
		private double west = Double.POSITIVE_INFINITY;
		private double east = Double.NEGATIVE_INFINITY;

		public Builder include(LatLng p) {
			if (p == null) return this;
			south = Math.min(south, p.latitude);
			north = Math.max(north, p.latitude);
			west = Math.min(west, p.longitude);
			east = Math.max(east, p.longitude);
			return this;
		}

		public LatLngBounds build() {
			if (south > north) {
				// nothing included: a point box at 0,0
				return new LatLngBounds(new LatLng(0, 0), new LatLng(0, 0));
			}
			return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
		}
	}
}
