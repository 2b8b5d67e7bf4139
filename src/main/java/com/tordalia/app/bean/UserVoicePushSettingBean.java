/*
 * Holds five push settings as ints under detail: fireUp, lowVoltage, offLine, vehicleFailure and
 * vehicleMaintenance.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class UserVoicePushSettingBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public int fireUp;
		public int lowVoltage;
		public int offLine;
		public int vehicleFailure;
		public int vehicleMaintenance;
	}
}
