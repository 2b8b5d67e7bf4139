/*
 * Lists purchasable packages under detail.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class OrderPaymentPackageListBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public ArrayList<OrderPaymentPackageListBean.Package> packageList;
	}

	/** A service package that can be bought for the vehicle. */
	public static class Package implements Serializable
	{
		public String packageId;
		public String packageName;
		public String price;
		/**
		 * Each package carries its own contract end date string alongside its id, name and price.
		 */
		public String orderContractEndDate;
	}
}
