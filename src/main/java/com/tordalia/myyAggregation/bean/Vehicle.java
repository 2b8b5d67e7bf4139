/*
 * Holds one vehicle shown as a map item, through MyMarker, with Gson-exposed fields for identity,
 * position, owner, device state and its latest file. Position, direction and the online and allow
 * flags are all strings, so callers parse them before use.
 */
package com.tordalia.myyAggregation.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/** 
* 作为map的item实体
*/ 
public class Vehicle extends MyMarker implements Serializable {
	@Expose
	public String vehicleId;
	@Expose
	public String deviceId;
	@Expose
	public String posLongitude;
	@Expose
	public String posLatitude;
	@Expose
	public String thumbUrl;//缩略图
	@Expose
	public String lpno;//车牌
	@Expose
	public String posDirection;	//	车辆方向
	@Expose
	public String deviceOnline;//车载机在线
	@Expose
	public String allowTakelook;//是否允许秒看
	@Expose
	public String ownerUserId;
	@Expose
	public String ownerName;
	@Expose
	public String fileType;	//	文件类型：100：视频，200：图片，300：音频
	@Expose
	public String location;	//位置，格式：Long|Lat
	@Expose
	public int distanceTime;
	@Expose
	public String outsideAirTemp;

	/**
	 * Builds a fresh Vehicle and copies this class's fields by reference instead of calling
	 * super.clone. Fields inherited from MyMarker are therefore not copied, and they keep whatever
	 * a new instance starts with. The method never throws CloneNotSupportedException, though it
	 * declares it.
	 */
	@Override
	protected Object clone() throws CloneNotSupportedException {
		Vehicle vehicle = new Vehicle();
		vehicle.vehicleId = vehicleId;
		vehicle.deviceId = deviceId;
		vehicle.posLongitude = posLongitude;
		vehicle.posLatitude = posLatitude;
		vehicle.thumbUrl = thumbUrl;
		vehicle.lpno = lpno;
		vehicle.posDirection = posDirection;
		vehicle.vehicleId = vehicleId;
		vehicle.deviceOnline = deviceOnline;
		vehicle.allowTakelook = allowTakelook;
		vehicle.ownerUserId = ownerUserId;
		vehicle.ownerName = ownerName;
		vehicle.fileType = fileType;
		vehicle.location = location;
		vehicle.distanceTime = distanceTime;
		vehicle.outsideAirTemp = outsideAirTemp;
		return vehicle;
	}
}
