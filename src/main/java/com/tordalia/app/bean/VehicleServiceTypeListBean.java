/*
 * Holds a list of service types under detail.dataList, each a serviceTypeId and a serviceTypeName
 * String.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class VehicleServiceTypeListBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		/**
		 * The list holds ServiceType, the top-level nested type, not Detail.Data.
		 */
		public ArrayList<ServiceType> dataList;

		public static class Data implements Serializable
		{
			public String serviceTypeId;
		}
	}

	public static class ServiceType implements Serializable
	{
		public String serviceTypeId;
		public String serviceTypeName;
	}
}
