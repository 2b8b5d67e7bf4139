/*
 * Plain holder of the ids naming the vehicle a dash-cam screen works on.
 */
package com.tordalia.roadlens.entity;

import java.io.Serializable;

/**
 * The vehicle a dash-cam screen works on.
 */
public class CarUnit implements Serializable {
	public String objId;
	public String userId;
	public String deviceId;
	public String lpno;

	public CarUnit() {
	}

	/**
	 * Leaves lpno null; only the three ids are set.
	 */
	public CarUnit(String objId, String userId, String deviceId) {
		this.objId = objId;
		this.userId = userId;
		this.deviceId = deviceId;
	}
}
