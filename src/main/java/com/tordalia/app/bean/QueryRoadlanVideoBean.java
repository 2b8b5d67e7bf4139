/*
 * Describes one video resource under detail. It carries play and thumbnail URLs, position, speed,
 * weather, temperature, time and location text.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class QueryRoadlanVideoBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public String playUrl;
		/**
		 * Every numeric value here, including the coordinates, speed and temperature, is a string.
		 */
		public String posLatitude;
		public String vehicleId;
		public String resourceFileId;
		public String posLongitude;
		public String speed;
		public String weather;
		public String outsideAirTemp;
		public String createTime;
		public String locationProvince;
		public String locationCity;
		public String locationDistrict;
		public String locationStreet;
		public String posDirection;
		public String location;
		public String thumbImageUrl;
	}
}
