/*
 * Holds per-day counts, all as Strings, in detail.dayList.
 */
package com.tordalia.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VehicleFourEmerSummaryChartBean extends com.tordalia.network.OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public ArrayList<FourEmerData> dayList;
	}

	/**
	 * Declared without static, unlike the other nested types, so creating one needs an enclosing
	 * VehicleFourEmerSummaryChartBean instance.
	 */
	public class FourEmerData implements Serializable
	{
		public String day;
		public String rapidAccNum;
		public String rapidDecNum;
		public String brakeNum;
		public String turnNum;
	}
}
