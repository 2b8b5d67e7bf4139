/*
 * Data holder whose detail is the goods list itself rather than a wrapper. Each item has id,
 * listImg, name and price strings.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class GetAllGoodsListByMerchantBean extends OFBaseBean
{
	public ArrayList<Goods> detail;

	public static class Goods implements Serializable
	{
		public String id;
		public String listImg;
		public String name;
		public String price;
	}
}
