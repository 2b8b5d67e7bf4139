/*
 * Data holder extending OFBaseBean whose detail holds a list of Business entries, each with an
 * item string, an itemPic string and an itemName.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class BusinessItem extends OFBaseBean
{
	public Detail detail;

	public static class Business implements Serializable
	{
		public String item;
		public String itemPic;
		public String itemName;
	}

	public static class Detail implements Serializable
	{
		public ArrayList<BusinessItem.Business> dataList;
	}
}
