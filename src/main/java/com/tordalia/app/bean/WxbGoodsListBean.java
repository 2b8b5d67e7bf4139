/*
 * Holds a list of goods under detail.list, each with an id, a list image, a name and a price, all
 * Strings.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class WxbGoodsListBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public ArrayList<WxbGoods> list;
	}

	public static class WxbGoods implements Serializable
	{
		public String id;
		public String listImg;
		public String name;
		public String price;
	}
}
