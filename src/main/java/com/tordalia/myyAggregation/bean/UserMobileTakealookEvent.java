/*
 * Holds one look event uploaded from a phone, as a map marker through MyMarker, with every field
 * marked @Expose for Gson. The types are mixed: speed is a float in m/s, direction an int from 0
 * to 360, distanceTime an int in seconds, and the coordinates and address parts are strings.
 */
package com.tordalia.myyAggregation.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

//手机端上传看一看事件
public class UserMobileTakealookEvent extends MyMarker implements Serializable {
	@Expose
	public String eventId;//	用户手机看一看事件Id
	@Expose
	public String postTime;//	事件发生时间
	@Expose
	public String posLongitude;//来自于高德的东经返回值：Longitude
	@Expose
	public String   posLatitude;//来自于高德的北纬返回值：Latitude
	@Expose
	public List<String> picList;	// 手机图片，视频，音频路径
	/**
	 * To compare with the km/h speed held in UploadtakealookBean, multiply by 3.6; for example, 10
	 * m/s becomes 36 km/h.
	 */
	@Expose
	public float speed;	//手机上传的速度（m/s)
	@Expose
	public int direction;	//手机拍摄时显示的方向值，0-360
	@Expose
	public List<String> tagIdList;
	@Expose
	public String location;	//高德解析出的位置地址
	@Expose
	public String locationProvince;	 	//高德解析出的所属省
	@Expose
	public String locationCity;	//	高德解析出的所属市
	@Expose
	public String locationCitycode;	//	高德解析出的城市编码
	@Expose
	public String locationDistrict;	 	//高德解析出的所属街道
	@Expose
	public String locationTownship;	//	高德解析出的乡镇
	@Expose
	public String locationStreet;	// 高德解析出的村
	@Expose
	public String locationNumber;	 	//高德解析出的门牌号
	@Expose
	public String locationAdcode;	//	高德解析出的城市编码
	@Expose
	public int distanceTime;	//时间和距离的比例，单位：秒
	@Expose
	public String outsideAirTemp;	//上传视频的环境温度
	@Expose
	public String weather;	//天气

	/**
	 * Builds a debug string in which String fields sit in single quotes and numbers and lists
	 * print bare, for example speed=3.5, direction=90. A null String prints as 'null'.
	 */
	@Override
	public String toString() {
		return "UserMobileTakealookEvent{" +
				"eventId='" + eventId + '\'' +
				", postTime='" + postTime + '\'' +
				", posLongitude='" + posLongitude + '\'' +
				", posLatitude='" + posLatitude + '\'' +
				", picList=" + picList +
				", speed=" + speed +
				", direction=" + direction +
				", tagIdList=" + tagIdList +
				", location='" + location + '\'' +
				", locationProvince='" + locationProvince + '\'' +
				", locationCity='" + locationCity + '\'' +
				", locationCitycode='" + locationCitycode + '\'' +
				", locationDistrict='" + locationDistrict + '\'' +
				", locationTownship='" + locationTownship + '\'' +
				", locationStreet='" + locationStreet + '\'' +
				", locationNumber='" + locationNumber + '\'' +
				", locationAdcode='" + locationAdcode + '\'' +
				", distanceTime=" + distanceTime +
				", outsideAirTemp='" + outsideAirTemp + '\'' +
				'}';
	}
}
