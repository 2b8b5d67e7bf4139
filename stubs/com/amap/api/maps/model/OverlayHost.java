// Stand-in for the AMap SDK: the link from markers and polylines back to the map that holds them
// (the real SDK keeps this inside its native map engine).
package com.amap.api.maps.model;

public interface OverlayHost {
	void removeOverlay(Object overlay);

	void overlayChanged();

	void showInfoWindow(Marker marker);

	void hideInfoWindow(Marker marker);

	boolean isInfoWindowShown(Marker marker);

	void bringToTop(Marker marker);
}
