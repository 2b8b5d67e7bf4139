/*
 * Lists rescue orders under detail. Each order carries a status, ids, an update time, lpo,
 * addresses, a rescue name and amounts.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class RescueOrderListBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public ArrayList<RescueOrderListBean.RescueOrder> list;
	}

	public static class RescueOrder implements Serializable
	{
		public String orderStatus;
		public String caseId;
		public String recId;
		public String updateAt;
		public String lpo;
		public String rescueAddress;
		public String rescueName;
		public String destination;
		/**
		 * The amounts are strings, the same as in RescueOrderBean.
		 */
		public String orderMoney;
		public String emptyingFee;
		public String refundMoney;
	}
}
