// Stand-in for the AMap SDK (com.amap.api.services.geocoder.GeocodeResult): the answer to a geocode
// query (name to point). The app only receives it in its listener and asks nothing of it.
package com.amap.api.services.geocoder;

public class GeocodeResult {
	GeocodeResult() {
	}
}
