// Stand-in for the AMap SDK (com.amap.api.services.route.BusRouteResult): the app only receives it in
// its route listener and asks nothing of it.
package com.amap.api.services.route;

public class BusRouteResult {
	BusRouteResult() {
	}
}
