/*
 * Holds a history list plus totalCost; every value, including cost, latitude and longitude, is a
 * String and needs parsing before arithmetic or map use.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class VehicleBusinessHisListBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public ArrayList<VehicleBusinessHisListBean.VehicleBusinessInfo> vehicleBusinessHisList;
		public String totalCost;
	}

	public static class VehicleBusinessInfo implements Serializable
	{
		public String recId;
		public String handleDate;
		public String type;
		public String cost;
		public String latitude;
		public String longitude;
		public String content;
		public String address;
	}
}
