/*
 * Lists businesses under detail. Each business carries its position, name, phone, address,
 * distance, a photo URL, a page URL, a fromPoiFlag, an id and a category.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class ServiceListBean extends OFBaseBean
{
	public Detail detail;

	public static class Business implements Serializable
	{
		public String latitude;
		public String longitude;
		public String name;
		public String telephone;
		public String address;
		public String distance;
		/**
		 * Snake_case and camelCase field names are mixed in this class; keep each name exactly as
		 * it stands.
		 */
		public String s_photo_url;
		public String business_url;
		public String fromPoiFlag;
		public String business_id;
		public String category;
	}

	public static class Detail implements Serializable
	{
		public ArrayList<ServiceListBean.Business> dataList;
	}
}
