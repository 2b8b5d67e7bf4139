/*
 * Holds counts for four kinds of behaviour as Strings, with a list of single events, each giving
 * its behaviorType, a start time and start coordinates as doubles.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class VehicleBehaviorDetailBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public String hAccelerateTimes;
		public String hDecelerateTimes;
		public String hBrakeTimes;
		public String hSwerveTimes;
		public ArrayList<VehicleBehaviorDetailBean.VehicleBehaviorDetail> dataList;
	}

	public static class VehicleBehaviorDetail implements Serializable
	{
		public String behaviorType;
		public String startTime;
		public double startLatitude;
		public double startLongitude;
	}
}
