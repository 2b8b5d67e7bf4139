/*
 * Holds the full detail of one goods order. This covers merchant location and contact, goods,
 * money and status, delivery and recipient data, express tracking, buyer contact, a memo and
 * customer identity.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;

public class OrderDetailBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		/**
		 * The coordinates are strings here; parse them before any map or distance use.
		 */
		public String latitude;
		public String longitude;
		public String goodsId;
		public String transId;
		public String subcpId;
		public String merchantId;
		public String orderMoney;
		public String merchantTel;
		public String status;
		public String statusMsg;
		public String merchantName;
		public String goodsImg;
		public String goodsName;
		public String deliveryMethod;
		public String recipientsName;
		public String recipientsPhone;
		public String deliveryAddress;
		public String isSupportAutoRefund;
		public String expressCompany;
		public String expressNumber;
		public String merchantAddress;
		public String buyerTel;
		public String memo;
		public String customerName;
		public String idCard;
	}
}
