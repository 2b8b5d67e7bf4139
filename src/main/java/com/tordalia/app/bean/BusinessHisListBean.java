/*
 * Models a business-handling history response. detail wraps a list of Business records, and each
 * record's getDate turns its handleDate string into a Date.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 业务办理历史记录
 *
 */
public class BusinessHisListBean extends OFBaseBean
{

	public Detail	detail;

	public static class Detail
	{
		public List<Business> vehicleBusinessHisList;
	}

	public static class Business
	{
		public String	objId;			// 车辆ID
		public String	type;			// 业务类型
		public String	cost;			// 費用
		public String	topic;			// 主题
		public String	content;		// 描述
		public String	orderId;		// 单号id
		public String	handleDate;		// 时间

		private static final SimpleDateFormat	format	= new SimpleDateFormat("yyyy-MM-dd");

		/**
		 * Parses handleDate with the yyyy-MM-dd format that all Business instances share. A null
		 * or unparsable value falls back to the current time, so the result is never null; for
		 * example, "abc" yields now.
		 */
		public Date getDate()
		{
			Date date = null;
			try
			{
				if ( handleDate == null )
				{
					date = new Date();
				}
				else
				{
					date = format.parse(handleDate);
				}
			}
			catch (ParseException e)
			{
				e.printStackTrace();
				date = new Date();
			}
			return date;
		}
	}
}
