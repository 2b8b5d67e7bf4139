/*
 * Holds a list of series under detail.dataList, each an id, a name and a displacementList;
 * displacementList is a single String, not a list.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class VehicleProductInfoV2Bean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public ArrayList<VehicleProductInfoV2Bean.SeriesInfo> dataList;
	}

	public static class SeriesInfo implements Serializable
	{
		public String id;
		public String name;
		public String displacementList;
	}
}
