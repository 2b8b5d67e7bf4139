/*
 * Adds to Area a city list that starts empty and is filled in place through getCities() while the
 * address file is parsed.
 */
package com.tordalia.app.ui.dialog.addresspicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A province and its cities.
 */
public class Province extends Area {

	private static final long	serialVersionUID	= 1L;

	private List<City>			cities				= new ArrayList<City>();

	public List<City> getCities() {
		return cities;
	}

	public void setCities(List<City> cities) {
		this.cities = cities;
	}
}
