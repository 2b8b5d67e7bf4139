// Stand-in for the AMap SDK (com.amap.api.services.geocoder.StreetNumber): the street and house number
// nearest to a point.
package com.amap.api.services.geocoder;

public class StreetNumber {
	private final String street;
	private final String number;

	StreetNumber(String street, String number) {
		this.street = street;
		this.number = number;
	}

	public String getStreet() {
		return street;
	}

	public String getNumber() {
		return number;
	}
}
