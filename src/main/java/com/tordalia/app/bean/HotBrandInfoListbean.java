/*
 * Data holder whose detail.dataList holds brands, each with name, id and logoPath strings.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class HotBrandInfoListbean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public ArrayList<HotBrandInfo> dataList;
	}

	public static class HotBrandInfo implements Serializable
	{
		public String name;
		public String id;
		public String logoPath;
	}
}
