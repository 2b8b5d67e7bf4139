/*
 * Holds a multiType String and a list of entries under detail, each entry a url, name and pic
 * String; the entry type sits at the top level of the class.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class VehServiceUrlConfigBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public String multiType;
		public ArrayList<VehServiceUrlConfigBean.VehServiceUrlConfigInfo> dataList;
	}

	public static class VehServiceUrlConfigInfo implements Serializable
	{
		public String url;
		public String name;
		public String pic;
	}
}
