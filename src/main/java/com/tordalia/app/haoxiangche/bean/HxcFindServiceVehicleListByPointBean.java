/*
 * Response of the request for sharing vehicles around a point; the vehicles come in
 * detail.serviceVehicleList.
 */
package com.tordalia.app.haoxiangche.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class HxcFindServiceVehicleListByPointBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public ArrayList<Vehicle> serviceVehicleList;
	}
}
