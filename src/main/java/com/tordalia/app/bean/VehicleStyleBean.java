/*
 * Holds a list of styles under detail.dataList, each with id, name, displacement and
 * transmissionType Strings; VehicleStyleNewListBean has the same fields in a separate type.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class VehicleStyleBean extends OFBaseBean
{
	public Detail detail;

	public static class Detail implements Serializable
	{
		public ArrayList<VehicleStyleBean.VehicleStyle> dataList;
	}

	public static class VehicleStyle implements Serializable
	{
		public String styleId;
		public String styleName;
		public String displacement;
		public String transmissionType;
	}
}
