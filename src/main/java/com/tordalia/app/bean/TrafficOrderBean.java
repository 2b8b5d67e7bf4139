/*
 * Holds a list of orders, each with its amounts as Strings, a numeric orderStatus beside its text
 * orderStatusDesc, and the ViolationsBean entries the order covers.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class TrafficOrderBean extends OFBaseBean
{
	public DetailBean detail;

	public static class DetailBean implements Serializable
	{
		public ArrayList<ListBean> list;

		public static class ListBean implements Serializable
		{
			public String orderId;
			public String userName;
			public String phone;
			public String fine;
			public String serviceFee;
			public String orderPrice;
			/**
			 * The only numeric field of an order; amounts such as fine and orderPrice are Strings
			 * and need parsing before arithmetic.
			 */
			public int orderStatus;
			public String orderPayId;
			public ArrayList<ViolationsBean> violations;
			public String plateNumber;
			public String orderCreateTime;
			public String orderStatusDesc;

			/**
			 * A separate type from TrafficPeccancyHistoryBean.DetailBean.ViolationsBean, with
			 * fewer fields, so one cannot be assigned to the other.
			 */
			public static class ViolationsBean implements Serializable
			{
				public String code;
				public String time;
				public String reason;
				public String fine;
				public String point;
			}
		}
	}
}
