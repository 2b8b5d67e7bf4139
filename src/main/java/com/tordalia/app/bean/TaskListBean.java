/*
 * Holds a task list reply: detail groups daily, weekly and other tasks, each with its OneTask list
 * and counts, plus overall counts and point strings. Fields are public with no logic, so any null
 * or range checks fall to the code that reads them.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class TaskListBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public DailyTasks dailyTasks;
		public WeeklyTasks weeklyTasks;
		public OtherTasks otherTasks;
		/**
		 * Totals are ints here, while addedPoints and pointAvaiable are Strings and need parsing
		 * before arithmetic.
		 */
		public int allTask;
		public int avaiableTask;
		public String addedPoints;
		public String pointAvaiable;

		public static class DailyTasks implements Serializable
		{
			public ArrayList<OneTask> list;
			public int all;
			public int avaiable;
		}

		public static class OtherTasks implements Serializable
		{
			public ArrayList<OneTask> list;
			/**
			 * OtherTasks keeps its counts as Strings, unlike the int counts of DailyTasks and
			 * WeeklyTasks.
			 */
			public String avaiable;
			public String all;
		}

		public static class WeeklyTasks implements Serializable
		{
			public ArrayList<OneTask> list;
			public int all;
			public int avaiable;
		}
	}

	public static class OneTask implements Serializable
	{
		public boolean isDone;
		public String name;
		public int limit;
		public String recordNum;
		public String key;
		/**
		 * Capitalised unlike the other fields; renaming it would change the default serialized
		 * form.
		 */
		public String Points;
	}
}
