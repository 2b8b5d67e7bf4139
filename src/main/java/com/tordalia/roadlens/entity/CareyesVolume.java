package com.tordalia.roadlens.entity;

/**
 * Answer of the dash cam's /careyes/get_volume: the volume level, one of the
 * Constants.CareyeVolumeType types.
 */
public class CareyesVolume extends CareyesSuperInfo {
	public String volume;
}
