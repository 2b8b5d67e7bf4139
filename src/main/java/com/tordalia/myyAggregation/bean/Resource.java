/*
 * A map resource mapped from JSON: a picture or video, with weather, temperature, speed, position,
 * address and thumbnail. It extends MyMarker to carry its own map marker. picCount, roadType,
 * tagIdList and deviceId have no @Expose, so a Gson that keeps only exposed fields does not read
 * them. cloneFromVehicle builds a stand-alone Resource from a Vehicle so it can be played like any
 * other resource.
 */
package com.tordalia.myyAggregation.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class Resource extends MyMarker implements Serializable {

    @Expose
    public String id;
    @Expose
    public String resType;
    /** 天气  如 阵雨 阴 晴等等*/
    @Expose
    public String weather;
    /** 温度 */
    @Expose
    public String airTemp;
    @Expose
    public String speed;
    @Expose
    public String posLongitude;
    @Expose
    public String posLatitude;
    @Expose
    public Location location;
    /**文件类型 1是图片 2是视频*/
    @Expose
    public String fileType;
    @Expose
    public String thumbUrl;
    @Expose
    public String createTime;
    @Expose
    public String posDirection;
    @Expose
    public String distanceTime;
    /**主播功能 ，播放地址*/
    @Expose
    public String playUrl;

    /** 图片的个数 */
    public int picCount;
    public int roadType;
    /** 拍照类型 */
    public List<String> tagIdList;
    

    public  Resource() {
    }

    
    /**
     * Builds a new object field by field instead of calling super.clone, so no
     * CloneNotSupportedException is thrown even though the class does not implement Cloneable.
     * location is shared with the original, not copied. deviceId, tagIdList and the marker and
     * icon fields are not copied.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        Resource copy = new Resource();

        copy.id = this.id;
        copy.resType = this.resType;
        copy.weather = this.weather;
        copy.airTemp = this.airTemp;
        copy.speed = this.speed;
        copy.location = this.location;
        copy.posLongitude = this.posLongitude;
        copy.posLatitude = this.posLatitude;
        copy.fileType = this.fileType;
        copy.playUrl = this.playUrl;
        copy.fileType = this.fileType;
        copy.thumbUrl = this.thumbUrl;
        copy.createTime = this.createTime;
        copy.posDirection = this.posDirection;
        copy.distanceTime = this.distanceTime;
        copy.picCount = this.picCount;
        copy.roadType = this.roadType;

        return copy;
    }

    /**
	 * 将车辆的拍下播放封装成资源 临时对象
	 */
	public static Resource cloneFromVehicle(Vehicle v,String videoUrl,String resId,String weather,String outsideAirTemp,String createTime) {
		Resource res = new Resource();
		Location location = new Location();
		location.province = v.location;
		res.location = location;
		res.resType = "-1";
		res.playUrl = videoUrl;
		res.id = resId;
		res.posLatitude = v.posLatitude;
		res.posLongitude = v.posLongitude;
		res.deviceId = v.deviceId;
		res.fileType = "2";
		res.weather = weather;
		res.airTemp = outsideAirTemp;
		res.createTime = createTime;
		return res ;
	}
	
	/**
	 * Set by cloneFromVehicle; the JSON mapping does not fill it.
	 */
	public String deviceId;
	
}
