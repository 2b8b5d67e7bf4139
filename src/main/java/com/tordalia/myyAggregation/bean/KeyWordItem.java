/*
 * A place returned by a keyword search: coordinates plus name, city, business area, district and
 * city id. The strings start empty rather than null, and the coordinates start at 0.
 */
package com.tordalia.myyAggregation.bean;

public class KeyWordItem { 
	 public double lat;
	 public double lng;
	 public String name = "";
	 public String city = "";
	 public String business = "";
	 public String district = "";
     public String cityid = "";
    
    public KeyWordItem(){}
}
