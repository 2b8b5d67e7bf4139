/*
 * Holds live readings under detail; all are Strings except speed, a float, so only speed can be
 * used in arithmetic without parsing.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class VehicleDynamicInfoBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public String distanceTotal;
		public String instantFuelConsumption;
		public String totalFuelConsumption;
		public String storageBatteryVoltage;
		public String coolLiquidTemp;
		public String rotateSpeed;
		public float speed;
	}
}
