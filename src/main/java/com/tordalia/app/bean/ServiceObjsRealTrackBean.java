/*
 * Holds real-time track data. detail lists Track entries with current and last positions, speed,
 * time and int status flags.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.util.ArrayList;

public class ServiceObjsRealTrackBean extends OFBaseBean
{

	public Detail	detail;

	public static class Detail
	{
		public ArrayList<Track>	objList;
	}

	public static class Track
	{
		public String		posSpeed;			// 期望的速度kpm/h
		public String		posTime;
		public double		latitude;
		public double		longitude;
		public double		lastLatitude;
		public double		lastLongitude;
		public String		lastPosTime;
		public int			lastPosDirection;
		public int			lastPosSpeed;
		public  int			onlineStatus;
		public int			ispublic;
		public int			invisibleStatus;
		public String		posDirection;

		/**
		 * Converts the String posDirection to an int and falls back to 0 when it is null or not a
		 * number; for example, "90" gives 90 and "N" gives 0.
		 */
		public int getposDirection()
		{
			try
			{
				return Integer.parseInt(posDirection);
			}
			catch (NumberFormatException e1)
			{
				e1.printStackTrace();
			}
			return 0;
		}

	};
}
