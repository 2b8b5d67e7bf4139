package com.tordalia.wear;

/**
 * The car's position as sent to the watch (path /getcarPosition): plate, position, heading,
 * speed, the time of the fix and the distance from the phone in km (null when the phone has no
 * position).
 */
public class CarPositonEvent {
	public String lpno;
	public double latitude;
	public double longitude;
	public String posDirection;
	public int speed;
	public String time;
	public Double cardistance;
}
