/*
 * Holds the reply to a road-section region lookup. detail.gridList lists PolyPoint entries, each a
 * longitude and latitude string pair, as in the sample JSON.
 */
package com.tordalia.myyAggregation.bean;

import com.tordalia.myyAggregation.net.BaseBean;
import com.google.gson.annotations.Expose;

import java.util.List;

//根据路段风车图区域获取风车组接口
public class roadlenMapRegionResourceGroupBean extends BaseBean {

	@Expose
	public Detail detail;

	public static class Detail {
		/**
		 * {
		 * "detail": {
		 * "gridList": [
		 * {
		 * "posLongitude": "120.683",
		 * "posLatitude": "30.123"
		 * },
		 * {
		 * "posLongitude": "120.675",
		 * "posLatitude": "30.12"
		 * }
		 * ]
		 * }
		 * }
		 */

		public List<PolyPoint> gridList;
	}


}
