/*
 * Data holder extending OFBaseBean whose detail holds a list of brands, each with just an id and a
 * name, both strings.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class BrandBean extends OFBaseBean
{
	public Detail detail;

	public static class BrandInfo implements Serializable
	{
		public String id;
		public String name;
	}

	public static class Detail implements Serializable
	{
		public ArrayList<BrandBean.BrandInfo> dataList;
	}
}
