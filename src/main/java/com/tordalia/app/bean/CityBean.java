/*
 * Data holder for a two-level tree. detail.provinceList holds provinces with an id and a name, and
 * each province owns a cityList of cities with an id and a name.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class CityBean extends OFBaseBean
{
	public Detail detail;

	public static class CityInfo implements Serializable
	{
		public String cityId;
		public String cityName;
	}

	public static class Detail implements Serializable
	{
		public ArrayList<CityBean.ProvinceInfo> provinceList;
	}

	public static class ProvinceInfo implements Serializable
	{
		public String provinceId;
		public String provinceName;
		public ArrayList<CityBean.CityInfo> cityList;
	}
}
