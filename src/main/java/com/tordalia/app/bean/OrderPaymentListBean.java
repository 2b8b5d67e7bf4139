/*
 * Lists payment orders under detail. Each order carries a creation time, an orderId, a package
 * name and a fee.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class OrderPaymentListBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public ArrayList<OrderPaymentListBean.OrderPaymentInfo> orderList;
	}

	public static class OrderPaymentInfo implements Serializable
	{
		public String createTime;
		public String orderId;
		public String packageName;
		/**
		 * fee is text, so it must be parsed before any sums or comparisons.
		 */
		public String fee;
	}
}
