package com.tordalia.roadlens.entity;

/**
 * Answer of the device's /careyes/auth.
 */
public class CareyesUser extends CareyesSuperInfo {
	public String deviceId;
	public String token;
}
