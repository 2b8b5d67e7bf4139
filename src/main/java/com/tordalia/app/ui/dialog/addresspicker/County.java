package com.tordalia.app.ui.dialog.addresspicker;

/**
 * A county (district) of a city.
 */
public class County extends Area {

	private static final long	serialVersionUID	= 1L;

	private String				cityId;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
}
