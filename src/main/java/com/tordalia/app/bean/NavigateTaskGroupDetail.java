/*
 * Lists the tasks of a group under detail. Each task carries an id, a selection marker, a contact
 * number, names, lpno, a logo path, a status and a close reason.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class NavigateTaskGroupDetail extends OFBaseBean
{
	public DetailEntity detail;

	public static class DetailEntity implements Serializable
	{
		public ArrayList<TasksEntity> tasks;

		public static class TasksEntity implements Serializable
		{
			public String taskId;
			/**
			 * isSelect is an int, so it reads 0 when not set.
			 */
			public int isSelect;
			public String mobilePhone;
			public String idName;
			public String lpno;
			public String logoPath;
			public String status;
			public String closeReason;
		}
	}
}
