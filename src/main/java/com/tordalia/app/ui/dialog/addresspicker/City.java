/*
 * Adds to Area the id of the parent province and a county list that starts empty. AddressPickTask
 * appends to that list in place through getCounties().
 */
package com.tordalia.app.ui.dialog.addresspicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A city and its counties.
 */
public class City extends Area {

	private static final long	serialVersionUID	= 1L;

	private String				provinceId;
	private List<County>		counties			= new ArrayList<County>();

	public String getProvinceId() {
		return provinceId;
	}

	public void setProvinceId(String provinceId) {
		this.provinceId = provinceId;
	}

	public List<County> getCounties() {
		return counties;
	}

	public void setCounties(List<County> counties) {
		this.counties = counties;
	}
}
