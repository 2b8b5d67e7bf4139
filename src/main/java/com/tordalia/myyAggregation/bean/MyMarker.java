/*
 * Base class for items drawn on the map. It holds the item's AMap Marker and up to five
 * BitmapDescriptor icons: normal, focused, and one each for thumbnail, speed and click modes. The
 * fields are protected and exposed through getters and setters. Nothing here picks which icon is
 * shown; callers choose, then call setMarker once the marker has been added.
 */
package com.tordalia.myyAggregation.bean;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Marker;

/**
 * MyMarker
 * 地图Marker封装类，在此封装Marker 的图标等相关对象。
 */
public class MyMarker {

	/**地图mark*/
	protected Marker marker;
	/**封装的 normal图标*/
	protected BitmapDescriptor bitmapNormal;
	/**封装的 聚焦 图标*/
	protected BitmapDescriptor bitmapFocus;
	/**封装 热点的缩略图模式*/
	protected BitmapDescriptor thumlModeBitmap;
	/**封装 热点的速度模式*/
	protected BitmapDescriptor speedModeBitmap;	
	/**封装 热点的点击模式*/
	protected BitmapDescriptor clickModeBitmap;	
	
	/**
	 * Null until setMarker has been called.
	 */
	public Marker getMarker() {
		return marker;
	}

	public void setMarker(Marker marker) {
		this.marker = marker;
	}

	public BitmapDescriptor getBitmapNormal() {
		return bitmapNormal;
	}

	public void setBitmapNormal(BitmapDescriptor bitmapNormal) {
		this.bitmapNormal = bitmapNormal;
	}

	public BitmapDescriptor getBitmapFocus() {
		return bitmapFocus;
	}

	public void setBitmapFocus(BitmapDescriptor bitmapFocus) {
		this.bitmapFocus = bitmapFocus;
	}

	/**
	 * Pairs with getThumlModeBitmap, even though the names differ.
	 */
	public void setthumlModeMarker(BitmapDescriptor thumlBD) {
		this.thumlModeBitmap = thumlBD;
	}
	public void setSpeedModeMarker(BitmapDescriptor speedBD) {
		this.speedModeBitmap = speedBD;
	}

	/**
	 * Pairs with getClickModeBitmap.
	 */
	public void setclickModeBitmap(BitmapDescriptor clickBD) {
		this.clickModeBitmap = clickBD;
	}
	public BitmapDescriptor getThumlModeBitmap() {
		return thumlModeBitmap;
	}

	public BitmapDescriptor getSpeedModeBitmap() {
		return speedModeBitmap;
	}
	public BitmapDescriptor getClickModeBitmap() {
		return clickModeBitmap;
	}
}
