/*
 * Lists the departments of a store, each with its staff.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class StaffListBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public ArrayList<Dept> dataList;
	}

	/** A department of the store with its staff. */
	public static class Dept implements Serializable
	{
		public String deptName;
		public ArrayList<StaffList> staffList;
	}

	/**
	 * Each StaffList object is a single staff member with a userId, name, phone and picture URL.
	 */
	public static class StaffList implements Serializable
	{
		public String userId;
		public String name;
		public String phone;
		public String picUrl;
	}
}
