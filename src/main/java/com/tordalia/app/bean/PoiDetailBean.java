/*
 * Holds one point of interest's details under detail, all as strings.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class PoiDetailBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public String poiName;
		public String address;
		public String serviceTimeStart;
		public String serviceTimeEnd;
		public String detail;
		public String telephone;
		public String poiImg;
		public String poiId;
		public String categoryId;
		public String longitude;
		public String latitude;
		/**
		 * Images come as logo, poiImg and poiImg2 through poiImg5. Each is a separate field that
		 * may be null.
		 */
		public String logo;
		public String poiImg2;
		public String poiImg3;
		public String poiImg4;
		public String poiImg5;
	}
}
