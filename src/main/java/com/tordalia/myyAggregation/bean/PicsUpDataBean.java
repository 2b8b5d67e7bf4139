/*
 * Data sent with a photo submission: time, position, speed, direction, tags, user, altitude, memo
 * and the pictures, plus an optional address breakdown and the weather. Every value is a String,
 * including numeric ones. picCount is a separate field and is not derived from pic, so the caller
 * must keep picCount equal to pic.length.
 */
package com.tordalia.myyAggregation.bean;

import java.util.Arrays;

/**
 * 提交照片的信息的bean
 */
public class PicsUpDataBean {
	public String postTime;
	public String posLongitude;
	public String posLatitude;
	public String speed;
	public String direction;
	public String tagIdList;
	public String userId;
	public String altitude;
	public String memo;
	public String picCount;
	/**
	 * Declared with array brackets after the name; it may be null.
	 */
	public String pic[];
	
	//定位的地址信息，该参数可能存在为null的情况
	public String location;
	public String locationProvince;
	public String locationCity;
	public String locationCitycode;
	public String locationDistrict;
	public String locationTownship;
	public String locationStreet;
	public String locationNumber;
	public String locationAdcode;
	
	//拍照时的天气
		public String weather;

	/**
	 * The pic array is printed through Arrays.toString: {"a","b"} prints pic=[a, b], and a null
	 * array prints pic=null.
	 */
	@Override
	public String toString() {
		return "PicsUpDataBean{" +
						"postTime='" + postTime + '\'' +
						", posLongitude='" + posLongitude + '\'' +
						", posLatitude='" + posLatitude + '\'' +
						", speed='" + speed + '\'' +
						", direction='" + direction + '\'' +
						", tagIdList='" + tagIdList + '\'' +
						", userId='" + userId + '\'' +
						", altitude='" + altitude + '\'' +
						", memo='" + memo + '\'' +
						", picCount='" + picCount + '\'' +
						", pic=" + Arrays.toString(pic) +
						", location='" + location + '\'' +
						", locationProvince='" + locationProvince + '\'' +
						", locationCity='" + locationCity + '\'' +
						", locationCitycode='" + locationCitycode + '\'' +
						", locationDistrict='" + locationDistrict + '\'' +
						", locationTownship='" + locationTownship + '\'' +
						", locationStreet='" + locationStreet + '\'' +
						", locationNumber='" + locationNumber + '\'' +
						", locationAdcode='" + locationAdcode + '\'' +
						", weather='" + weather + '\'' +
						'}';
	}
}
