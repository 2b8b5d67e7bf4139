/*
 * Holds a two-level region tree in subRegion rather than in a detail field. Each node pairs a
 * label with a code.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class RegionBean extends OFBaseBean
{
	public ArrayList<RegionBean.SubRegionBeanX> subRegion;

	public static class SubRegionBeanX implements Serializable
	{
		public String label;
		public String code;
		public ArrayList<RegionBean.SubRegionBeanX.SubRegionBean> subRegion;

		/**
		 * Second-level nodes have no subRegion field, so the tree stops at two levels.
		 */
		public static class SubRegionBean implements Serializable
		{
			public String label;
			public String code;
		}
	}
}
