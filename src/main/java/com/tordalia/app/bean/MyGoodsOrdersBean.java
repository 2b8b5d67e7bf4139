/*
 * Lists goods orders under detail. Each order carries identifiers, merchant data, goods name and
 * image, status, money, delivery method and a refund flag.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class MyGoodsOrdersBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public ArrayList<MyGoodsOrdersBean.Order> list;
	}

	public static class Order implements Serializable
	{
		public String orderId;
		public String merchantName;
		public String createdAt;
		public String status;
		public String goodsImg;
		public String goodsName;
		/**
		 * orderMoney is text and must be parsed before any arithmetic.
		 */
		public String orderMoney;
		public String deliveryMethod;
		public String isSupportAutoRefund;
		public String transId;
		public String subcpId;
		public String merchantTel;
	}
}
