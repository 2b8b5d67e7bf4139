/*
 * Data holder whose detail carries an info item's title, publish time, preorderStatus,
 * carrierDepteName, infoUrl and an infoContent list. Info declares no fields.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class CmsInfoDetailBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public String infoTitle;
		public String publishTime;
		public String preorderStatus;
		public String carrierDepteName;
		public ArrayList<CmsInfoDetailBean.Info> infoContent;
		public String infoUrl;
	}

	public static class Info implements Serializable
	{
	}
}
