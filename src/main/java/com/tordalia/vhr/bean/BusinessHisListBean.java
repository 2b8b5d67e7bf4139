/*
 * Holds a server reply whose detail carries a list of vehicle business history records, each kept
 * as plain strings, with its handle date turned into a Date on request.
 */
package com.tordalia.vhr.bean;

import com.tordalia.network.OFBaseBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BusinessHisListBean extends OFBaseBean
{
	public Detail detail;
	
	public static class Detail
	{
		public List<Business> vehicleBusinessHisList;
	}
	
	/**
	 * Shared by every Business; SimpleDateFormat keeps parse state inside, so each parse locks on
	 * it.
	 */
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd");
	
	public static class Business
	{
		public String objId;// 记录id
		public String topic;// 标题
		public String content;// 内容
		public String handleDate;// 处理日期
		public String type;// 记录类型
		public String cost;// 费用
		public String orderId;// 服务单id
		
		/**
		 * Reads handleDate as yyyy-MM-dd, ignoring any trailing text such as a time part; a null
		 * or unparseable value yields the current time instead.
		 */
		public Date getDate()
		{
			Date date;
			
			try
			{
				synchronized (FORMAT) { date = handleDate==null ? new Date(): FORMAT.parse(handleDate); }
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
