/*
 * A map grid cell mapped from JSON. It carries counts of events, resources and vehicles, the
 * matching item lists, and the cell's bounding box and center. It extends MyMarker so the cell can
 * carry its own map marker and icons.
 */
package com.tordalia.myyAggregation.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * 网格对象
 * 在此可以封装网格的内容对象
 */
public class Grid extends MyMarker implements Serializable{

	/**
	 * The counts are strings, so parse them before doing arithmetic.
	 */
	@Expose
	public String hitEventCount;
	@Expose
	public String hitEventFileCount;
	@Expose
	public String onlineRoadlensVehicleCount;
	@Expose
	public String resourceCount;
	@Expose
	public String vehicleCount;
	@Expose
	public List<HitEvent> hitEventList;
	@Expose
	public List<Resource> resourceList;
	@Expose
	public List<Vehicle> vehicleList;
	@Expose
	public List<UserMobileTakealookEvent> userMobileTakealookEventList;
	/**
	 * The box is given by its bottom-left and top-right corners, each stored as strings.
	 */
	@Expose
	public String bottomLeftLatitude;
	@Expose
	public String bottomLeftLongitude;
	@Expose
	public String topRightLatitude;
	@Expose
	public String topRightLongitude;
	/**
	 * 中心点纬度
	 */
	@Expose
	public String centerLatitude;
	/**
	 * 中心点经度
	 */
	@Expose
	public String centerLongitude;
	@Expose
	public String userMobileTakealookEventCount;
	@Expose
	public String userMobileTakealookEventFileCount;

}
