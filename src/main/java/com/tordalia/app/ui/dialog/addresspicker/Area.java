/*
 * Holds the id and display name shared by Province, City and County. toString returns the name, so
 * an area given directly to a list adapter shows its name.
 */
package com.tordalia.app.ui.dialog.addresspicker;

import java.io.Serializable;

/**
 * A named area of the address picker (province, city or county).
 */
public abstract class Area implements Serializable {

	private static final long	serialVersionUID	= 1L;

	private String				areaId;
	private String				areaName;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	@Override
	public String toString() {
		return areaName;
	}
}
