// Stand-in for the AMap SDK (com.amap.api.maps.model.CameraPosition): target, zoom, tilt and bearing.
package com.amap.api.maps.model;

/**
 * An immutable camera state in this stub: the constructor clamps zoom to 3–20, the builder starts
 * at zoom 10, and equality compares all four fields.
 */
public final class CameraPosition {
	public final LatLng target;
	public final float zoom;
	public final float tilt;
	public final float bearing;

	public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
		this.target = target;
		this.zoom = Math.max(3f, Math.min(20f, zoom));
		this.tilt = tilt;
		this.bearing = bearing;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof CameraPosition)) return false;
		CameraPosition c = (CameraPosition) o;
		return (target == null ? c.target == null : target.equals(c.target)) && zoom == c.zoom && tilt == c.tilt
				&& bearing == c.bearing;
	}

	@Override
	public int hashCode() {
		return (target == null ? 0 : target.hashCode()) * 31 + Float.floatToIntBits(zoom);
	}

	@Override
	public String toString() {
		return "target=" + target + ",zoom=" + zoom + ",tilt=" + tilt + ",bearing=" + bearing;
	}

	public static final class Builder {
		private LatLng target;
		private float zoom = 10f;
		private float tilt;
		private float bearing;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public Builder tilt(float tilt) {
			this.tilt = tilt;
			return this;
		}

		public Builder bearing(float bearing) {
			this.bearing = bearing;
			return this;
		}

		public CameraPosition build() {
			return new CameraPosition(target, zoom, tilt, bearing);
		}
	}
}
