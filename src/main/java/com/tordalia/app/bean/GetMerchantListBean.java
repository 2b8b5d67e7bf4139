/*
 * Data holder whose detail.list holds merchants, each with id, name, distance, address and a
 * goodsList of Service entries. Each Service carries id, name, price and listImg. Distance and
 * price are strings, not numbers.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class GetMerchantListBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public ArrayList<GetMerchantListBean.Merchant> list;
	}

	public static class Merchant implements Serializable
	{
		public String id;
		public ArrayList<GetMerchantListBean.Service> goodsList;
		public String name;
		public String distance;
		public String address;
	}

	public static class Service implements Serializable
	{
		public String id;
		public String name;
		public String price;
		public String listImg;
	}
}
