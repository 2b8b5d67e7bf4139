/*
 * Holds a vehicle position list, with retCode and vehList at the top level rather than under a
 * detail field; coordinates are doubles and angle is a String.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class VehBean extends OFBaseBean
{
	public int retCode;
	public ArrayList<VehListBean> vehList;

	public static class VehListBean implements Serializable
	{
		public int vehGpsStatus;
		public String rescueType;
		public double posLat;
		public double posLon;
		public String angle;
	}
}
