/*
 * Describes maintenance for one vehicle: its lpno and current mileage as strings, plus a list of
 * entries. Each entry gives days and miles left, the vendor name, and the package details of its
 * last and current maintenance item.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class MaintainBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public ArrayList<MaintainBean.Maintain> vehicleList;
		public String lpno;
		public String currentMiles;
	}

	public static class Maintain implements Serializable
	{
		public String maintainDaysLeft;
		public String maintainMilesLeft;
		public String vendorName;
		public LastMaintainItem lastMaintainItem;
		public MaintainItem maintainItem;

		/**
		 * LastMaintainItem and MaintainItem have identical fields but are distinct types, so one
		 * cannot be assigned to the other.
		 */
		public static class LastMaintainItem implements Serializable
		{
			public ArrayList<String> packageDetail;
		}

		public static class MaintainItem implements Serializable
		{
			public ArrayList<String> packageDetail;
		}
	}
}
