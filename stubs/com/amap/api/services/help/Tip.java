// Stand-in for the AMap SDK (com.amap.api.services.help.Tip): one input suggestion.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
	private final String name;
	/**
	 * AMap's Tip has getters for address, district and adcode; this stub has none.
	 */
	private final String address;
	private final String district;
	private final String adcode;
	private final LatLonPoint point;

	Tip(String name, String address, String district, String adcode, LatLonPoint point) {
		this.name = name;
		this.address = address;
		this.district = district;
		this.adcode = adcode;
		this.point = point;
	}

	public String getName() {
		return name;
	}

	public LatLonPoint getPoint() {
		return point;
	}

	@Override
	public String toString() {
		return name;
	}
}
