/*
 * Data holder extending OFBaseBean. Its detail carries an info item's title, publish time, status,
 * department name, content list and URL, plus dataList, a list of news entries with id, title and
 * publish time.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class ActivityInfoBean extends OFBaseBean
{
	public Detail detail;

	public static class BrandsNews implements Serializable
	{
		public String infoId;
		public String title;
		public String publishTime;
	}

	public static class Detail implements Serializable
	{
		public ArrayList<ActivityInfoBean.BrandsNews> dataList;
		public String infoTitle;
		public String publishTime;
		public String preorderStatus;
		public String carrierDepteName;
		public ArrayList<ActivityInfoBean.InfoContent> infoContent;
		public String infoUrl;
	}

	/**
	 * Declares no fields, so the content entries carry no data through this type.
	 */
	public static class InfoContent implements Serializable
	{
	}
}
