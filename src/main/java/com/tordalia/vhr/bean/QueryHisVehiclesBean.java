/*
 * Answer that lists vehicles: the OFBaseBean fields plus a list of DetailBean entries. Each entry
 * holds the plate, the province and city (name and numeric id), the VIN and engine number with
 * their expected lengths as text, a phone and an isDefault flag.
 */
package com.tordalia.vhr.bean;

import com.tordalia.network.OFBaseBean;
import java.io.Serializable;
import java.util.ArrayList;

public class QueryHisVehiclesBean extends OFBaseBean
{
	public ArrayList<QueryHisVehiclesBean.DetailBean> detail;

	public static class DetailBean implements Serializable
	{
		public String plateNumber;
		public String city;
		public String province;
		public int provinceId;
		public int cityId;
		public String vinLength;
		public String engineNoLength;
		public String vin;
		public String engineNo;
		public String phone;
		public String isDefault;

		/**
		 * Leaves every field at its default (null or 0), so an entry can be built empty and filled
		 * one field at a time.
		 */
		public DetailBean()
		{
		}

		/**
		 * The parameter order differs from the field order: engineNoLength comes before vinLength
		 * and engineNo before plateNumber, so positional calls must follow this signature.
		 */
		public DetailBean(int provinceId, String province, int cityId, String city, String engineNoLength, String vinLength, String engineNo, String plateNumber, String vin, String phone, String isDefault)
		{
			this.provinceId = provinceId;
			this.province = province;
			this.cityId = cityId;
			this.city = city;
			this.engineNoLength = engineNoLength;
			this.vinLength = vinLength;
			this.engineNo = engineNo;
			this.plateNumber = plateNumber;
			this.vin = vin;
			this.phone = phone;
			this.isDefault = isDefault;
		}
	}
}
