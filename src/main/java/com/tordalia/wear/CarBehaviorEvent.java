package com.tordalia.wear;

/**
 * Counts of harsh driving events as sent to the watch (path /getCarBehavior): hard
 * accelerations, hard decelerations, sharp turns and hard brakes.
 */
public class CarBehaviorEvent {
	public String hAccelerateTimes;
	public String hDecelerateTimes;
	public String hSwerveTimes;
	public String hBrakeTimes;
}
