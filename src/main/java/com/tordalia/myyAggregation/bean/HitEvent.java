/*
 * An impact event mapped from JSON: where and when it happened, at what speed, and from which
 * vehicle and device, with its pictures and video. Through MyMarker it can also carry a map marker
 * and icons. MyMarker is not Serializable, so Java serialization drops the marker and icon fields;
 * on deserialization they are reset by MyMarker's no-arg constructor.
 */
package com.tordalia.myyAggregation.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 冲击事件
 */
public class HitEvent extends MyMarker implements Serializable{

	/** 车辆编号 */
	@Expose
	public String vehicleId;
	/** 设备编号 */
	@Expose
	public String deviceId;
	@Expose
	public String posLongitude;
	@Expose
	public String posLatitude;
	/**
	 * Stored as an int here, while Resource stores fileType as a string.
	 */
	@Expose
	public int fileType;
	
	/** 冲击事故时 冲击点的图片列表 */
	@Expose
	public List<String> picList;
	/** 冲击事故时 冲击点的视频文件 */
	@Expose
	public Video video;
	@Expose
	public String createTime;
	@Expose
	public String vehicleSpeed;
	
	@Expose
	public String location;
	
	//定位的地址信息，该参数可能存在为null的情况
		@Expose
		public String locationProvince;
		@Expose
		public String locationCity;
		@Expose
		public String locationCitycode;
		@Expose
		public String locationDistrict;
		@Expose
		public String locationTownship;
		@Expose
		public String locationStreet;
		@Expose
		public String locationNumber;
		@Expose
		public String locationAdcode;
			
	
	/**
	 * Lists every field of this class but none of the inherited marker fields. video is printed
	 * with Object's default toString, because Video does not override it.
	 */
	@Override
	public String toString() {
		return "HitEvent{" +
						"vehicleId='" + vehicleId + '\'' +
						", deviceId='" + deviceId + '\'' +
						", posLongitude='" + posLongitude + '\'' +
						", posLatitude='" + posLatitude + '\'' +
						", fileType=" + fileType +
						", picList=" + picList +
						", video=" + video +
						", createTime='" + createTime + '\'' +
						", vehicleSpeed='" + vehicleSpeed + '\'' +
						", location='" + location + '\'' +
						", locationProvince='" + locationProvince + '\'' +
						", locationCity='" + locationCity + '\'' +
						", locationCitycode='" + locationCitycode + '\'' +
						", locationDistrict='" + locationDistrict + '\'' +
						", locationTownship='" + locationTownship + '\'' +
						", locationStreet='" + locationStreet + '\'' +
						", locationNumber='" + locationNumber + '\'' +
						", locationAdcode='" + locationAdcode + '\'' +
						'}';
	}
	/**
	 * A non-static inner class: each Video holds a hidden reference to a HitEvent, and Java
	 * serialization of a Video also writes that enclosing HitEvent.
	 */
	public class Video implements Serializable{
		@Expose
		public String weather;
		@Expose
		public String outsideAirTemp;
		@Expose
		public String playUrl;
		@Expose
		public String vehicleId;
		@Expose
		public String thumbUrl;
		@Expose
		public String resourceId;
	}
	

}
