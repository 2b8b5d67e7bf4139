/*
 * Holds driving statistics: totals for mileage, fuel cost and fuel, plus a list of per-day
 * entries. All numbers are doubles and default to 0.0 when not set.
 */
package com.tordalia.app.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StatisticsChartBean extends com.tordalia.network.OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public ArrayList<StatisticsChartBean.StatisticsChart> dayList;
		public double mile;
		public double dayMile;
		public double fuelCost;
		public double fuel;
		public double dayFuel;

		/**
		 * The getters return the public fields unchanged, so a direct field read and a getter call
		 * see the same value.
		 */
		public double getMile()
		{
			return mile;
		}

		public double getDayMile()
		{
			return dayMile;
		}

		public double getFuelCost()
		{
			return fuelCost;
		}

		public double getFuel()
		{
			return fuel;
		}

		public double getDayFuel()
		{
			return dayFuel;
		}
	}

	/**
	 * One per-day entry: a day string with that day's mileage, fuel cost and fuel.
	 */
	public static class StatisticsChart implements Serializable
	{
		public String day;
		public double dayMile;
		public double fuelCost;
		public double dayFuel;

		/**
		 * These getters likewise return the public fields unchanged.
		 */
		public double getDayMile()
		{
			return dayMile;
		}

		public double getFuelCost()
		{
			return fuelCost;
		}

		public double getDayFuel()
		{
			return dayFuel;
		}
	}
}
