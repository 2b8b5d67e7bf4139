/*
 * Holds repair records and maintenance records as two separate lists under detail. Each record
 * type is a lowercase class named like the field that holds it.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class MaintainListBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		/**
		 * The field and its element class share the name repairList, and the same holds for
		 * maintainList. Java keeps field names and type names apart, so both resolve.
		 */
		public ArrayList<MaintainListBean.repairList> repairList;
		public ArrayList<MaintainListBean.maintainList> maintainList;
	}

	/** A repair record; date is "yyyy-MM-dd...", isReplace "1" when parts were replaced. */
	public static class repairList implements Serializable
	{
		public String date;
		public String itemName;
		public String isReplace;
		public String provide;
	}

	/** A maintenance record. */
	public static class maintainList implements Serializable
	{
		public String date;
		public String itemName;
		/**
		 * Maintenance records have a mileage string where repair records have the isReplace flag.
		 */
		public String maintainMile;
		public String provide;
	}
}
