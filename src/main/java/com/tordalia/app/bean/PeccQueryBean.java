/*
 * Holds a list of query results plus an optional points task.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class PeccQueryBean extends OFBaseBean
{
	public Detail detail;
	/**
	 * PointsTask is declared in this class with name, points and key strings. It is a separate
	 * type from the same-named classes elsewhere.
	 */
	public PointsTask pointsTask;

	public static class Detail implements Serializable
	{
		public ArrayList<PeccQueryItem> dataList;
	}

	public static class PeccQueryItem implements Serializable
	{
		/**
		 * This detail is a string field of one item and is unrelated to the bean's own detail
		 * field.
		 */
		public String detail;
		public String date;
		public String num;
		public String money;
		public String point;
		public String address;
	}

	public static class PointsTask implements Serializable
	{
		public String name;
		public String points;
		public String key;
	}
}
