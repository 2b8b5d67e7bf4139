/*
 * Holds one latitude and longitude fix, with the city filled in afterwards through setCity;
 * createBy is shorthand for the two-argument constructor.
 */
package com.tordalia.app.event;

/**
 * A new position fix of the phone, posted by the location manager.
 */
public class MyLocUpdateEvent {

	private double lat;
	private double lon;
	/**
	 * The city stays null until setCity is called, and toString then prints "null".
	 */
	private String city;

	public MyLocUpdateEvent() {
	}

	public MyLocUpdateEvent(double lat, double lon) {
		this.lat = lat;
		this.lon = lon;
	}

	public static MyLocUpdateEvent createBy(double lat, double lon) {
		return new MyLocUpdateEvent(lat, lon);
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	@Override
	public String toString() {
		return "MyLocUpdateEvent[lat=" + lat + ", lon=" + lon + ", city=" + city + "]";
	}
}
