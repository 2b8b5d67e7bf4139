// Stand-in for the AMap SDK (com.amap.api.location.AMapLocation): a location fix with its address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	public static final int LOCATION_SUCCESS = 0;
	public static final int GPS_ACCURACY_UNKNOWN = -1;
	public static final int GPS_ACCURACY_BAD = 0;
	public static final int GPS_ACCURACY_GOOD = 1;

	private int errorCode = LOCATION_SUCCESS;
	private String errorInfo = "success";
	private String province = "";
	private String city = "";
	private String district = "";
	private String cityCode = "";
	private String adCode = "";
	private String address = "";
	private int gpsAccuracyStatus = GPS_ACCURACY_GOOD;

	public AMapLocation(String provider) {
		super(provider);
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}

	public int getGpsAccuracyStatus() {
		return gpsAccuracyStatus;
	}

	/**
	 * These setters are package-private and the error text has no getter, unlike AMap's
	 * AMapLocation, whose setters are public and which also has getters such as getErrorInfo and
	 * getDistrict.
	 */
	void setErrorCode(int errorCode, String errorInfo) {
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	void setAddressParts(String province, String city, String district, String cityCode, String adCode, String address) {
		this.province = province;
		this.city = city;
		this.district = district;
		this.cityCode = cityCode;
		this.adCode = adCode;
		this.address = address;
	}
}
