/*
 * Holds a list of maintenance guides under detail. Each guide pairs a name with a list of item
 * strings.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class MaintainGuideBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public ArrayList<MaintainGuideBean.MaintainGuide> guideList;
	}

	public static class MaintainGuide implements Serializable
	{
		public ArrayList<String> item;
		public String name;
	}
}
