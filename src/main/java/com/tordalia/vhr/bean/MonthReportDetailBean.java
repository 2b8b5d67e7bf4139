/*
 * Holds a month report answer: the fields shared through OFBaseBean plus one Detail with the
 * month's driving, fuel, cost, score, violation and service figures. It also holds one repair
 * record and one maintenance record as nested objects. MonthReportEvent keeps the last instance so
 * pages created later can read it. Detail and its nested records implement Serializable.
 */
package com.tordalia.vhr.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class MonthReportDetailBean extends OFBaseBean
{
	public Detail detail;

	/**
	 * Every figure, counts and scores included, is held as a String, so a reader must parse it
	 * before any arithmetic or comparison.
	 */
	public static class Detail implements Serializable
	{
		public String avgFuelConsumption;
		public String totalFuelConsumption;
		public String totalDistance;
		public String avgDistance;
		public String avgSpeed;
		public String assessPrice;
		public String totalDriveDay;
		public String fuelCost;
		public String totalDriveTime;
		public String examScore;
		public String driveBehaviorScore;
		public String examWinRate;
		public String driveBehaviorWinRate;
		public String violationCount;
		public String violationPlaces;
		public RepairInfo repairInfo;
		public MaintainInfo maintainInfo;
		public String troubleCodes;
		public String maintainTime;
		public String nextBuyInsuranceTime;
		public String examTime;
		public String auditTime;
		public String troubleCount;
		public String hitCounts;
		public String overSpeedCounts;
		public String rescueCount;
		public String repairCounts;
		public String fatigueDrivingCounts;

		public static class MaintainInfo implements Serializable
		{
			public String date;
			public String maintainMile;
			public String itemName;
			public String provide;
		}

		public static class RepairInfo implements Serializable
		{
			public String isReplace;
			public String date;
			public String itemName;
			public String provide;
		}
	}
}
