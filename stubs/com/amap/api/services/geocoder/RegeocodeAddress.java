// Stand-in for the AMap SDK (com.amap.api.services.geocoder.RegeocodeAddress): the address of a point.
package com.amap.api.services.geocoder;

import java.util.List;

/**
 * Holds only these fields, while the SDK's address also lists POIs, AOIs, crossroads and business
 * areas.
 */
public class RegeocodeAddress {
	private final String formatAddress;
	private final String province;
	private final String city;
	private final String district;
	private final String township;
	private final String building;
	private final String cityCode;
	private final String adCode;
	private final List<RegeocodeRoad> roads;
	private final StreetNumber streetNumber;

	RegeocodeAddress(String formatAddress, String province, String city, String district, String township,
			String building, String cityCode, String adCode, List<RegeocodeRoad> roads, StreetNumber streetNumber) {
		this.formatAddress = formatAddress;
		this.province = province;
		this.city = city;
		this.district = district;
		this.township = township;
		this.building = building;
		this.cityCode = cityCode;
		this.adCode = adCode;
		this.roads = roads;
		this.streetNumber = streetNumber;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getTownship() {
		return township;
	}

	public String getBuilding() {
		return building;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAdCode() {
		return adCode;
	}

	public List<RegeocodeRoad> getRoads() {
		return roads;
	}

	public StreetNumber getStreetNumber() {
		return streetNumber;
	}
}
