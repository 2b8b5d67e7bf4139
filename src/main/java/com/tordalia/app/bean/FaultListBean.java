package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ArrayList;

public class FaultListBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public ArrayList<Fault> troubleCodeList;
	}

	public static class Fault implements Serializable
	{
		public String tcCode;
		public String tcMsg;
		public String tcReportTime;

		/**
		 * tcReportTime as a Date ("yyyy-MM-dd HH:mm:ss", or just the day). A null or unparseable
		 * value gives the current time, so this never returns null.
		 */
		public Date getTcReportTime()
		{
			if (tcReportTime != null)
			{
				for (String pattern : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" })
				{
					try
					{
						return new SimpleDateFormat(pattern, Locale.getDefault()).parse(tcReportTime);
					}
					catch (ParseException e)
					{
						// try the next pattern
					}
				}
			}
			return new Date();
		}
	}
}
