/*
 * Holds a violation history: detail carries the ViolationsBean list and a token, and pointsTask
 * sits beside detail at the top level.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class TrafficPeccancyHistoryBean extends OFBaseBean
{
	public DetailBean detail;
	public PointsTask pointsTask;

	public static class DetailBean implements Serializable
	{
		public ArrayList<TrafficPeccancyHistoryBean.DetailBean.ViolationsBean> violations;
		public String token;

		public static class ViolationsBean implements Serializable
		{
			public int processStatus;
			/**
			 * canSelect is an int while isSelect is a boolean; like every field here, isSelect is
			 * public and writable.
			 */
			public int canSelect;
			public boolean isSelect;
			public String time;
			public String code;
			public String reason;
			public String address;
			public String point;
			public String fine;
			public String recId;
			public String serviceFee;
			public String originalFee;
		}
	}

	/**
	 * Same fields as VehicleExamBean.PointsTask, but a distinct type.
	 */
	public static class PointsTask implements Serializable
	{
		public String name;
		public String points;
		public String key;
	}
}
