/*
 * Groups report entries by month. detail holds a list of month groups, each with a reportMonth and
 * its own list of entries.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class MonthReportBean extends OFBaseBean
{
	public DetailBean detail;

	public static class DetailBean implements Serializable
	{
		public ArrayList<MonthReportBean.DetailBean.ReportListBean> reportList;

		public static class ReportListBean implements Serializable
		{
			public String reportMonth;
			public ArrayList<MonthReportBean.DetailBean.ReportListBean.ListBean> list;

			public static class ListBean implements Serializable
			{
				public String recId;
				public String readStatus;
				public String licensePlateNo;
				public String title;
				/**
				 * Each entry repeats reportMonth, so it can be read without its enclosing group.
				 */
				public String reportMonth;
			}
		}
	}
}
