/*
 * Holds a user's points and today's task counts under detail.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class PointsTaskForUserInfoBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public String points;
		/**
		 * hasDailyAttendence is a boolean here, defaulting to false, while SigninBean keeps the
		 * same name as a string.
		 */
		public boolean hasDailyAttendence;
		public int allTodayTasks;
		public int avaiableTodayTasks;
	}
}
