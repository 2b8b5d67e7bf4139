/*
 * Holds a navigation task group's id and its tasks, each a taskId with a vehicleId, plus a points
 * task.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class NavigateGroupResponseBean extends OFBaseBean
{
	public Detail detail;
	/**
	 * This reuses CompleteTaskBean's PointsTask rather than declaring its own, unlike
	 * PeccQueryBean and RegisterBean.
	 */
	public CompleteTaskBean.PointsTask pointsTask;

	public static class Detail implements Serializable
	{
		public String taskGroupId;
		public ArrayList<Task> tasks;
	}

	public static class Task implements Serializable
	{
		public String taskId;
		public String vehicleId;
	}
}
