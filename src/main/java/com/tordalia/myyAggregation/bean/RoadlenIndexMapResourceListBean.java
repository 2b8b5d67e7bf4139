/*
 * Response for the map index query. detail holds the hit events, vehicles, resources, grids and
 * user phone photo events to be placed on the map.
 */
package com.tordalia.myyAggregation.bean;

import com.tordalia.myyAggregation.net.BaseBean;
import com.google.gson.annotations.Expose;

import java.util.List;

public class RoadlenIndexMapResourceListBean extends BaseBean {
	@Expose
	public Detail detail;

	/**
	 * A static nested class, so it can be created without an outer instance; it also extends
	 * MyMarker.
	 */
	public static class Detail extends MyMarker{
		@Expose
		public List<HitEvent> hitEventList;
		@Expose
		public List<Vehicle> vehicleList;
		@Expose
		public List<Resource> resourceList;
		@Expose
		public List<Grid> gridList;
		/*
		 * 用户手机提交的拍照点
		 */
		@Expose
		public List<UserMobileTakealookEvent> userMobileTakealookEventList;

	}

}
