/*
 * Holds one track segment or resource: times, ids, URLs, file name, types, date, position and
 * start and end locations. This is a plain serializable value, not a response bean.
 */
package com.tordalia.app.bean;

import java.io.Serializable;

public class RoadSegItem implements Serializable
{
	public String startTime;
	public String endTime;
	public String recUid;
	public String resourceId;
	public String type;
	public String playUrl;
	public String thumbImageUrl;
	public String fileName;
	public String bussinessType;
	public String eventType;
	public String date;
	public String time;
	public String posLongitude;
	public String posLatitude;
	public String startLocation;
	public String endLocation;
	public String mileAge;
	/**
	 * used is an int and defaults to 0; every other field is a string.
	 */
	public int used;
	public String matchIndex;
}
