/*
 * Holds string constants, each equal to its own field name, that identify requests. The value
 * roadlenIndexMapResourceList is also matched as a literal thread name in NetWorkThread, where it
 * selects the parsing method.
 */
package com.tordalia.myyAggregation.net;

public class NetNameID {

	/**
	 * Unlike the constants further down, the first three fields are not final, so any code can
	 * reassign them at runtime.
	 */
	public static String roadlenDeviceResourceRequest = "roadlenDeviceResourceRequest";
	/**
	 * NetWorkThread compares the thread name with this same literal and, on a match, parses POST
	 * responses with getObjectFromJsonByExpose instead of getObjectFromJson. Changing the text
	 * here alone would change which parser runs.
	 */
	public static String roadlenIndexMapResourceList = "roadlenIndexMapResourceList";
	public static String hxcRoadLensFindServiceVehicleListByPoint = "hxcRoadLensFindServiceVehicleListByPoint";
	public static final String roadlenMapRegionResourceGroup = "roadlenMapRegionResourceGroup";
	public static final String roadlenMapActiveVehicleList = "roadlenMapActiveVehicleList";
	public static final String roadlenRegionDisperseResourceList = "roadlenRegionDisperseResourceList";
	public static final String roadlenResourceShareLocationRankList = "roadlenResourceShareLocationRankList";
	public static final String roadlenUserMobileTakealookEventList = "roadlenUserMobileTakealookEventList";
	public static final String roadlenUserMobileTakealookEventInfo = "roadlenUserMobileTakealookEventInfo";
	public static final String roadlenDelUserMobileTakealookEvents = "roadlenDelUserMobileTakealookEvents";
	public static final String roadlenGetUserMobileTakealookEventShareURL = "roadlenGetUserMobileTakealookEventShareURL";
	public static final String roadlenMapRegionGridResourceList = "roadlenMapRegionGridResourceList";
	public static final String saveFile = "saveFile";
	public static final String findRoadLensVehicleLocationByPoint = "findRoadLensVehicleLocationByPoint";

}
