/*
 * Data holder whose detail.list holds goods types, each with name, id and imgUrl strings.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class GetGoodsTypeListBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public ArrayList<Type> list;
	}

	public static class Type implements Serializable
	{
		public String name;
		public String id;
		public String imgUrl;
	}
}
