/*
 * Holds a list of loading pictures plus a pushTime string under detail.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class LoadingConfigListForAppBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		/**
		 * Each entry carries only a picture URL. An unset list is null, not empty.
		 */
		public ArrayList<LoadingConfigListForAppBean.LoaddingInfo> dataList;
		public String pushTime;
	}

	public static class LoaddingInfo implements Serializable
	{
		public String picUrl;
	}
}
