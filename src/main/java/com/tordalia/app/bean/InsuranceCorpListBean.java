/*
 * Carries a list of insurance companies under the detail field, each entry a display name and a
 * corpId string.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class InsuranceCorpListBean extends OFBaseBean
{
	public Detail detail;

	public static class CorpInfo implements Serializable
	{
		public String name;
		public String corpId;
	}

	public static class Detail implements Serializable
	{
		public ArrayList<InsuranceCorpListBean.CorpInfo> corpList;
	}
}
