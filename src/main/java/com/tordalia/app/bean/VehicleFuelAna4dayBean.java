/*
 * Holds six mileage, fuel, cost, speed and duration figures under detail, each a String that needs
 * parsing before arithmetic.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class VehicleFuelAna4dayBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public String totalMileAge;
		public String totalFuelAge;
		public String fuelCost;
		public String averageFuel;
		public String averageSpeed;
		public String duration;
	}
}
