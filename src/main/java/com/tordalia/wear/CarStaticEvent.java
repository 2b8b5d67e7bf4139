package com.tordalia.wear;

/**
 * Today's driving figures as sent to the watch (path /getCarFuel).
 */
public class CarStaticEvent {
	public String totalMileAge;
	public String totalFuelAge;
	public String averageFuel;
	public String fuelCost;
	public String duration;
	public String averageSpeed;
}
