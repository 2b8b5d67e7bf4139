/*
 * Lists vehicles for the task map under detail. Each vehicle carries plate, owner and logo data, a
 * position, a direction, a vehicleId, a userId, a type and a phone number.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class NavigateTaskMapVehicle extends OFBaseBean
{
	public DetailEntity detail;

	public static class DetailEntity implements Serializable
	{
		public ArrayList<NavigateTaskMapVehicle.DetailEntity.VehicleListEntity> vehicleList;

		public static class VehicleListEntity implements Serializable
		{
			public String status;
			public String licensePlateNo;
			public String idName;
			public String logoPath;
			public String ownerName;
			/**
			 * The coordinates are doubles and default to 0.0 when not set, while direction stays a
			 * string.
			 */
			public double latitude;
			public double longitude;
			public String vehicleId;
			public String direction;
			public String userId;
			/**
			 * type is an int and defaults to 0.
			 */
			public int type;
			public String mobilePhone;
		}
	}
}
