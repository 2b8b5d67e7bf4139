/*
 * Data holder whose detail lists cities, each with an id, a name and a storeList. Stores here
 * carry storeId, storeName and three phone strings for sale, service and rescue, unlike the
 * carrierDept stores of CmsGetCityStoreBean.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class GetCityStoreListBean extends OFBaseBean
{
	public Detail detail;

	public static class City implements Serializable
	{
		public String cityId;
		public String cityName;
		public ArrayList<GetCityStoreListBean.Store> storeList;
	}

	public static class Detail implements Serializable
	{
		public ArrayList<GetCityStoreListBean.City> cityList;
	}

	public static class Store implements Serializable
	{
		public String storeId;
		public String storeName;
		public String salePhone;
		public String servicePhone;
		public String rescuePhone;
	}
}
