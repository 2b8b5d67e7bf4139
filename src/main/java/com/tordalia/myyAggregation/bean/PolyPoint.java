/*
 * An aggregated map point with string coordinates, its administrative region and a resource count.
 * On top of MyMarker's icons it adds a loading icon.
 */
package com.tordalia.myyAggregation.bean;

import com.amap.api.maps.model.BitmapDescriptor;

public class PolyPoint extends MyMarker{
	/**经度*/
	public String longitude; 
	/**纬度*/
	public String latitude;
	/**所在行政区域*/
	public Region region;
	/**资源数量*/
	public String resourceCount;
	
	/**承载加载中的图标*/
	public BitmapDescriptor bitmapLoading;

	/**
	 * bitmapLoading is public, so this setter is not the only way to set it.
	 */
	public void setLoadIngBitmap(BitmapDescriptor bitmapLoading) {
		this.bitmapLoading = bitmapLoading;
	}

}
