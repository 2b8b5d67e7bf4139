/*
 * Holds a list of vehicles under detail; each carries owner and contact Strings, a plate, an id, a
 * logo path and a position, with latitude and longitude as doubles but direction and distance as
 * Strings.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class VehicleListBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public ArrayList<Vehicle> vehicleList;
	}

	public static class Vehicle implements Serializable
	{
		public String userName;
		public double latitude;
		public double longitude;
		public String licensePlateNo;
		public String ownerName;
		public String direction;
		public String vehicleId;
		public String mobile;
		public String publicInfo;
		public String distance;
		public String logoPath;
	}
}
