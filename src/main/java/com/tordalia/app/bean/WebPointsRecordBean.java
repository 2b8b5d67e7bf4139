/*
 * Holds a list of point records under detail.list, each a name, time and points String.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class WebPointsRecordBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public ArrayList<WebPointsRecordBean.RecordList> list;
	}

	public static class RecordList implements Serializable
	{
		public String name;
		public String time;
		public String points;
	}
}
