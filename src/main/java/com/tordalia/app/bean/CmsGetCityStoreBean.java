/*
 * Data holder whose detail lists cities, each with an id, a name and a storeList. A store here has
 * only carrierDeptId and carrierDeptName.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class CmsGetCityStoreBean extends OFBaseBean
{
	public Detail detail;

	public static class City implements Serializable
	{
		public String cityId;
		public String cityName;
		public ArrayList<CmsGetCityStoreBean.Store> storeList;
	}

	public static class Detail implements Serializable
	{
		public ArrayList<CmsGetCityStoreBean.City> cityList;
	}

	public static class Store implements Serializable
	{
		public String carrierDeptId;
		public String carrierDeptName;
	}
}
