/*
 * Data holder whose detail.serviceAttrList pairs each serviceId with an attributeValue, both
 * strings.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class GetMsgRemindBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public ArrayList<GetMsgRemindBean.ServiceAttr> serviceAttrList;
	}

	public static class ServiceAttr implements Serializable
	{
		public String serviceId;
		public String attributeValue;
	}
}
