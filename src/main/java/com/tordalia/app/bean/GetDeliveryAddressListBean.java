/*
 * Data holder whose detail.list holds addresses. Each has a recipient name and phone, a location
 * area, a detail address, a recId, and isDefaultAddress as a string.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class GetDeliveryAddressListBean extends OFBaseBean
{
	public Detail detail;

	public static class AddressInfo implements Serializable
	{
		public String isDefaultAddress;
		public String recipientsName;
		public String recipientsPhone;
		public String locationArea;
		public String detailAddress;
		public String recId;
	}

	public static class Detail implements Serializable
	{
		public ArrayList<GetDeliveryAddressListBean.AddressInfo> list;
	}
}
