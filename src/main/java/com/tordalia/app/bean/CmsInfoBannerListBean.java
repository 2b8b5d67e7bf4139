/*
 * Data holder whose detail.dataList holds Data entries, each with a large image URL, publishWay,
 * infoUrl, infoId and infoTitle, all strings.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class CmsInfoBannerListBean extends OFBaseBean
{
	public Detail detail;

	public static class Data implements Serializable
	{
		public String largeImgUrl;
		public String publishWay;
		public String infoUrl;
		public String infoId;
		public String infoTitle;
	}

	public static class Detail implements Serializable
	{
		public ArrayList<Data> dataList;
	}
}
