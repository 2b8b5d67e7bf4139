/*
 * Holds a list of phone entries under detail. Each entry has a status, a recId, a remark name, the
 * number and an isInit flag.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class MobilePhoneListBean extends OFBaseBean
{
	public DetailBean detail;

	public static class DetailBean implements Serializable
	{
		public ArrayList<ListBean> list;

		public static class ListBean implements Serializable
		{
			public String status;
			public String recId;
			public String remarkName;
			public String mobilePhone;
			/**
			 * isInit is text rather than a boolean.
			 */
			public String isInit;
		}
	}
}
