/*
 * Lists provinces, each with its cities. City entries carry an id, a prefix, a phone flag and
 * expected engine number and VIN lengths.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class QueryAllCityBean extends OFBaseBean
{
	/**
	 * Unlike most beans here, detail is a list itself, with one entry per province.
	 */
	public ArrayList<QueryAllCityBean.DetailBean> detail;

	public static class DetailBean implements Serializable
	{
		public String province;
		public int provinceId;
		public String needPhone;
		public ArrayList<QueryAllCityBean.DetailBean.ListBean> list;

		public static class ListBean implements Serializable
		{
			public String city;
			public String province;
			public int provinceId;
			/**
			 * The city-level proviceNeedPhone is a separate field from the province-level
			 * needPhone.
			 */
			public String proviceNeedPhone;
			public String cityPrefix;
			public int cityId;
			/**
			 * cityId and provinceId are ints, defaulting to 0, while the length fields are
			 * strings.
			 */
			public String engineNoLength;
			public String vinLength;
		}
	}
}
