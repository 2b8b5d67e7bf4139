/*
 * Holds a list of styles under detail.dataList with the same four String fields as
 * VehicleStyleBean.VehicleStyle, but as a separate type.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class VehicleStyleNewListBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public ArrayList<VehicleStyleNewListBean.StyleInfo> dataList;
	}

	public static class StyleInfo implements Serializable
	{
		public String styleId;
		public String styleName;
		public String displacement;
		public String transmissionType;
	}
}
