/*
 * Holds chart entries under detail.infoList, each an info text with its percentage kept as a
 * String.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class UBIChartBean extends OFBaseBean
{
	public DetailBean detail;

	public static class DetailBean implements Serializable
	{
		public ArrayList<InfoListBean> infoList;

		public static class InfoListBean implements Serializable
		{
			public String info;
			public String percentage;
		}
	}
}
