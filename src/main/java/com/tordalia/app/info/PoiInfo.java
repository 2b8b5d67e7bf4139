package com.tordalia.app.info;

/**
 * A place of the place search: a service point with its kind, contact and position.
 */
public class PoiInfo {

	public String poiId;
	public String poiName;
	public String address;
	public String phone;
	public String distance;
	public String logoPath;
	public String serviceType;
	public String serviceTypeDesc;
	public String longitude;
	public String latitude;
}
