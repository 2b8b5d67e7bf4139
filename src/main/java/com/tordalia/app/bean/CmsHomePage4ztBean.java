/*
 * Data holder whose detail.dataList holds NewInfo entries. Each has a large image URL, the ids
 * infoId, infoTypeId and newsId, a title, publishWay and infoUrl, all strings.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class CmsHomePage4ztBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public ArrayList<NewInfo> dataList;
	}

	public static class NewInfo implements Serializable
	{
		public String largeImgUrl;
		public String infoId;
		public String infoTypeId;
		public String infoTitle;
		public String newsId;
		public String publishWay;
		public String infoUrl;
	}
}
