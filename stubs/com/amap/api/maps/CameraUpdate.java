// Stand-in for the AMap SDK (com.amap.api.maps.CameraUpdate): a change of the map camera, worked out
// against the current camera and the size of the map view.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public abstract class CameraUpdate {
	CameraUpdate() {
	}

	abstract CameraPosition apply(CameraPosition current, int width, int height);
}
