package com.tordalia.app;

import com.amap.api.maps.model.LatLng;

/**
 * App-wide constants.
 */
public class Constants {

	/** Rows asked per page by the list requests. */
	public static final int OnePageNum = 10;
	/** Page size of the service-list paging: fewer records than this marks the last page. */
	public static final int PageNum = 10;

	/** Customer service phone number. */
	public static final String CompanyPhone = "4000000000";

	/** Map centre shown before the phone's position is known. */
	public static final LatLng CHINA_CENTER = new LatLng(35.86166, 104.195397);

	/** Aspect of the picture cropper: width and height parts; set by the screen that opens it. */
	public static int clipViewWeight = 1;
	public static int clipViewHeight = 1;

	/** Whether the rescue SDK talks to its test server. */
	private static final boolean DDSOS_DEBUG_MODEL = false;

	public static boolean getDDSOSDebugModel() {
		return DDSOS_DEBUG_MODEL;
	}
}
