/*
 * Administrative region at four levels, from province down to township, set through the only
 * constructor in that order.
 */
package com.tordalia.myyAggregation.bean;

public class Region {
	
	/**省级*/
	public String province;
	/**市 级*/
	public String city;
	/**区县级*/
	public String district;
	/**乡镇级别*/
	public String township;
	
	public Region(String province, String city, String district, String township) {
		this.province = province;
		this.city = city;
		this.district = district;
		this.township = township;
	}
}
