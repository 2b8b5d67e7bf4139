/*
 * Holds a list under detail.accountList, each AccountItem giving a thirdPlatform and its
 * bindingStatus as Strings.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class ThirdAccountListBean extends OFBaseBean
{
	public Detail detail;

	public static class AccountItem implements Serializable
	{
		public String thirdPlatform;
		public String bindingStatus;
	}

	public static class Detail implements Serializable
	{
		public ArrayList<AccountItem> accountList;
	}
}
