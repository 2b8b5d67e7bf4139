/*
 * Data holder whose detail carries one currentCity and a letterList. Each letterList entry pairs a
 * letter with a cityList. A CityInfo holds its own ids and names plus its province's id and name.
 */
package com.tordalia.app.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class CityTreeByCurrentCityBean extends OFBaseBean
{
	public Detail detail;

	public static class CityInfo implements Serializable
	{
		public String cityId;
		public String cityName;
		public String provinceId;
		public String name;
		public String provinceName;
	}

	public static class Detail implements Serializable
	{
		public ArrayList<ProvinceInfo> letterList;
		public CityTreeByCurrentCityBean.CityInfo currentCity;
	}

	public static class ProvinceInfo implements Serializable
	{
		public String letter;
		public ArrayList<CityTreeByCurrentCityBean.CityInfo> cityList;
	}
}
