/*
 * Holds fuel and mileage totals as Strings with a list of segments; RoadSegItem comes from this
 * same package, since nothing imports it.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class TrackSegmentListWithTimeBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public String averageFuel;
		public String fuelCost;
		public String totalFuelAge;
		public String totalMileAge;
		public ArrayList<RoadSegItem> segList;
	}
}
