/*
 * Builds the JSON request bodies the app sends to its server, one static method per command. Each
 * builder creates a root object holding a "cmd" name and a nested "params" object. It fills params
 * from its arguments, from shared static state in ModuleManager or MyApplication, and from fixed
 * flags. It then passes the root to autoAdd, which attaches an "auth" block and serializes the
 * whole thing. Most builders return null when a JSONException is thrown, so callers must handle a
 * null body; the builders need no particular call order.
 */
package com.tordalia.myyAggregation.net;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tordalia.myyAggregation.app.ModuleManager;
import com.tordalia.myyAggregation.app.MyApplication;
import com.tordalia.myyAggregation.bean.Auth;
import com.tordalia.myyAggregation.bean.Region;
import com.tordalia.roadlens.Constants;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackagePostData {
	/**
	 * Adds the "auth" object only when ModuleManager.auth is set; with no auth the body goes out
	 * without that block. Null credential fields are skipped one by one, while mapType, appName
	 * and platformType are always written inside a present auth block. It never returns null: if a
	 * put fails, the root is serialized as it stands, possibly without auth.
	 */
	private static String autoAdd(JSONObject root) {
		JSONObject auth = new JSONObject();
		Auth authTmp = ModuleManager.auth;
		try {
			if (authTmp != null) {
				if (authTmp.userName != null) {
					auth.put("userName", authTmp.userName);
				}
				if (authTmp.password != null) {
					auth.put("password", authTmp.password);
				}
				if (authTmp.loginToken != null) {
					auth.put("loginToken", authTmp.loginToken);
				}
				auth.put("mapType", "google");
				auth.put("appName", Constants.APP_NAME);
				auth.put("platformType", "android");

				// imei
				if (authTmp.imei != null) {
					auth.put("imei", authTmp.imei);
				}
				root.put("auth", auth);
			}

			return root.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return root.toString();
		}
	}

	public static String roadlenDeviceResourceRequest(String deviceId, String userId, String type, String requestBusinessType) {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		try {

			root.put("cmd", "roadlenDeviceResourceRequest");
			// root keeps a reference to params, so the entries added below still appear in the
			// serialized output. org.json drops a key whose value is null, so null arguments are
			// left out rather than sent as JSON null.
			root.put("params", params);
			/**
			 * 共有参数
			 */
			params.put("deviceId", deviceId);
			// 用户ID
			params.put("userId", userId);
			params.put("type", type);
			params.put("requestBusinessType", requestBusinessType);
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Takes the visible map rectangle as its top-right and bottom-left corners, plus the zoom
	 * level and the screen size, all passed through as strings without conversion.
	 */
	public static String roadlenMapRegionResourceGroup(String mapZoomLevel, String screenWidth, String screenHeight, String areaTopRightLongitude, String areaTopRightLatitude, String areaBottomLeftLongitude,
			String areaBottomLeftLatitude) {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		try {

			root.put("cmd", "roadlenMapRegionResourceGroup");
			root.put("params", params);
			/**
			 * 共有参数
			 */
			// 缩放比例
			params.put("mapZoomLevel", mapZoomLevel);
			// 地图屏宽(像素)
			params.put("screenWidth", screenWidth);
			// 地图屏高(像素)
			params.put("screenHeight", screenHeight);
			// 屏幕右上角经度
			params.put("areaTopRightLongitude", areaTopRightLongitude);
			// 屏幕右上角纬度
			params.put("areaTopRightLatitude", areaTopRightLatitude);
			// 屏幕左下角经度
			params.put("areaBottomLeftLongitude", areaBottomLeftLongitude);
			// 左下角纬度
			params.put("areaBottomLeftLatitude", areaBottomLeftLatitude);
			return autoAdd(root);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when a put throws, since the try returns on success.
		return null;
	}
	/**
	 * regionTitle must not be null: its fields are read inside a try that catches only
	 * JSONException, so a null throws NullPointerException to the caller. Unlike the other
	 * builders, autoAdd runs after the catch, so a body is always returned, possibly with
	 * incomplete params.
	 */
	public static String roadlenMapRegionGridResourceList(Region regionTitle) {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			root.put("cmd", "roadlenMapRegionGridResourceList");
			root.put("params", params);
			/**
			 * 共有参数
			 */
			params.put("maxRecords", 120);
			
			// Every request asks for at most 120 records through the fixed maxRecords above, and
			// the four region names are nested in their own object under params.
			JSONObject region = new JSONObject();
			region.put("province", regionTitle.province);
			region.put("city", regionTitle.city);
			region.put("district", regionTitle.district);
			region.put("township", regionTitle.township);
			
			params.put("region", region);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return autoAdd(root);
	}

	/**
	 * Uses the same parameters and key layout as roadlenMapRegionResourceGroup and differs only in
	 * the cmd; data stays null if any put throws.
	 */
	public static String roadlenRegionDisperseResourceList(String mapZoomLevel, String screenWidth, String screenHeight, String areaTopRightLongitude, String areaTopRightLatitude, String areaBottomLeftLongitude,
			String areaBottomLeftLatitude) {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		String data = null;

		try {
			root.put("cmd", "roadlenRegionDisperseResourceList");
			root.put("params", params);
			/**
			 * 共有参数
			 */
			// 缩放比例
			params.put("mapZoomLevel", mapZoomLevel);
			// 地图屏宽(像素)
			params.put("screenWidth", screenWidth);
			// 地图屏高(像素)
			params.put("screenHeight", screenHeight);
			// 屏幕右上角经度
			params.put("areaTopRightLongitude", areaTopRightLongitude);
			// 屏幕右上角纬度
			params.put("areaTopRightLatitude", areaTopRightLatitude);
			// 屏幕左下角经度
			params.put("areaBottomLeftLongitude", areaBottomLeftLongitude);
			// 左下角纬度
			params.put("areaBottomLeftLatitude", areaBottomLeftLatitude);
			data = autoAdd(root);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	public static String roadlenMapActiveVehicleList(String mapZoomLevel, String screenWidth, String screenHeight, String areaTopRightLongitude, String areaTopRightLatitude, String areaBottomLeftLongitude,
			String areaBottomLeftLatitude) {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		String data = null;

		try {
			root.put("cmd", "roadlenMapActiveVehicleList");
			root.put("params", params);
			/**
			 * 共有参数
			 */
			// 缩放比例
			params.put("mapZoomLevel", mapZoomLevel);
			// 地图屏宽(像素)
			params.put("screenWidth", screenWidth);
			// 地图屏高(像素)
			params.put("screenHeight", screenHeight);
			// 屏幕右上角经度
			params.put("areaTopRightLongitude", areaTopRightLongitude);
			// 屏幕右上角纬度
			params.put("areaTopRightLatitude", areaTopRightLatitude);
			// 屏幕左下角经度
			params.put("areaBottomLeftLongitude", areaBottomLeftLongitude);
			// 左下角纬度
			params.put("areaBottomLeftLatitude", areaBottomLeftLatitude);
			// A fixed recordCount of 30 is sent on every call; apart from cmd it is the only key
			// that differs from the region-disperse request.
			params.put("recordCount", 30);
			data = autoAdd(root);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * longitude and latitude are the caller's own position and go out as posLongitude and
	 * posLatitude. The three int flags are sent as JSON numbers, while the two query flags added
	 * at the end are always the string "1".
	 */
	public static String roadlenIndexMapResourceList(String phone, String lpno, String longitude, String latitude, String mapZoomLevel, String screenWidth, String screenHeight, String areaTopRightLongitude,
			String areaTopRightLatitude, String areaBottomLeftLongitude, String areaBottomLeftLatitude, int vehicleTakelook, int converge, int convergeResource) {

		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		String data = null;

		try {
			root.put("cmd", "roadlenIndexMapResourceList");
			root.put("params", params);
			/**
			 * 共有参数
			 */
			params.put("phone", phone);
			params.put("lpno", lpno);
			params.put("posLongitude", longitude);
			params.put("posLatitude", latitude);
			// 缩放比例
			params.put("mapZoomLevel", mapZoomLevel);
			// 地图屏宽(像素)
			params.put("screenWidth", screenWidth);
			// 地图屏高(像素)
			params.put("screenHeight", screenHeight);
			// 屏幕右上角经度
			params.put("areaTopRightLongitude", areaTopRightLongitude);
			// 屏幕右上角纬度
			params.put("areaTopRightLatitude", areaTopRightLatitude);
			// 屏幕左下角经度
			params.put("areaBottomLeftLongitude", areaBottomLeftLongitude);
			// 左下角纬度
			params.put("areaBottomLeftLatitude", areaBottomLeftLatitude);
			params.put("vehicleTakelook", vehicleTakelook); // 查询视讯点车
			params.put("converge", converge); // 查询聚合点
			params.put("convergeResource", convergeResource);

			params.put("queryUserPhoneTakealook", "1");// 查询用户的视讯
			params.put("queryHitEvent", "1");

			data = autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * Sends the same cmd as roadlenIndexMapResourceList but with a different key set: the position
	 * goes under plain longitude and latitude keys, and distance and queryResource take the place
	 * of phone, lpno and the screen-corner fields.
	 */
	public static String roadlenIndexMapResourceList4MyyDesc(int distance, int queryResource, String longitude, String latitude, String mapZoomLevel, String screenWidth, String screenHeight,
			int vehicleTakelook, int converge) {

		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		String data = null;

		try {
			root.put("cmd", "roadlenIndexMapResourceList");
			root.put("params", params);
			/**
			 * 共有参数
			 */
			params.put("distance", distance);
			params.put("queryResource", queryResource);
			params.put("longitude", longitude);
			params.put("latitude", latitude);
			// 缩放比例
			params.put("mapZoomLevel", mapZoomLevel);
			// 地图屏宽(像素)
			params.put("screenWidth", screenWidth);
			// 地图屏高(像素)
			params.put("screenHeight", screenHeight);
			params.put("vehicleTakelook", vehicleTakelook); // 查询视讯点车
			params.put("converge", converge); // 查询聚合点

			data = autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return data;
	}

	/**
	 * The cmd string differs from the method name and matches the one in
	 * findRoadLensVehicleLocationByPoint. The share and online flags are fixed at 1, while
	 * roadlenDevice comes from the caller as a string.
	 */
	public static String hxcRoadLensFindServiceVehicleListByPoint(String userId, String keyword, String keywordType, String posLongitude, String posLatitude, String roadlenDevice) {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		String data = null;
		try {
			root.put("cmd", "hxcFindServiceVehicleListByPoint");
			root.put("params", params);
			/**
			 * 共有参数
			 */
			params.put("userId", userId);
			params.put("keyword", keyword);
			params.put("keywordType", keywordType);
			params.put("posLongitude", posLongitude);
			params.put("posLatitude", posLatitude);
			params.put("roadlenDevice", roadlenDevice); // 查询设备
			params.put("shareRoadlenDevice", 1); // 查询分享设备
			params.put("deviceOnline", 1); // 查询设备是否在线
			data = autoAdd(root);
			return data;
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Fills mobileId and userId from static application state rather than from arguments; pageNo
	 * and onePageNum go out as numbers.
	 */
	public static String findRoadLensVehicleLocationByPoint(String latitude, String longitude, String serviceType, String distance, int pagesNo, int onePageNum, String online) {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		try {

			root.put("cmd", "hxcFindServiceVehicleListByPoint");
			root.put("params", params);
			/**
			 * 共有参数
			 */
			if (MyApplication.imei == null) {
				// imei is loaded lazily from preferences. Because getString is given a non-null
				// default, the static field is normally set after the first call, and later calls
				// skip this lookup.
				SharedPreferences preference = MyApplication.getIMIPreference();
				MyApplication.imei = preference.getString("imei", "");
				MyApplication.imsi = preference.getString("imsi", "");
			}
			params.put("mobileId", MyApplication.imei);
			// 用户ID
			params.put("userId", ModuleManager.userId);
			// 地图类型字段
			params.put("mapType", "gaode");
			params.put("pageNo", pagesNo);
			params.put("onePageNum", onePageNum);
			params.put("posLatitude", latitude);
			params.put("posLongitude", longitude);
			params.put("serviceType", serviceType);
			params.put("distance", distance);// 距离

			// TextUtils.isEmpty is true for both null and "". A null distance gives nearby 0 and
			// no distance key, an empty distance gives nearby 0 with an empty distance value, and
			// "3000" gives nearby 1.
			if (TextUtils.isEmpty(distance)) { // 不是附近
				params.put("nearby", 0);
			} else {
				params.put("nearby", 1); // 是否附近(1－附近，0－查找用户所有分组的数据)
			}

			// online is left out entirely when it is null or empty rather than sent blank.
			if (!TextUtils.isEmpty(online)) { // 在线信息
				params.put("online", online);
			}

			params.put("roadlenDevice", 1); // 是否查询视讯设备
			params.put("shareRoadlenDevice", 1); // 是否查询共享视讯设备
			params.put("deviceOnline", 1); // 是否查询设备是否在线

			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * onePageNum is a String here, so it is serialized as a JSON string, whereas pageNo goes out
	 * as a number.
	 */
	public static String roadlenUserMobileTakealookEventList(int pageNo, String onePageNum) {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			root.put("cmd", "roadlenUserMobileTakealookEventList");
			root.put("params", params);
			params.put("userId", ModuleManager.userId);// 用户ID
			params.put("pageNo", pageNo);
			params.put("onePageNum", onePageNum);
			return autoAdd(root);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String roadlenDelUserMobileTakealookEvents(List<String> eventIds) {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			root.put("cmd", "roadlenDelUserMobileTakealookEvents");
			root.put("params", params);
			params.put("userId", ModuleManager.userId);// 用户ID
			// The list's elements become the eventIdList array in the list's iteration order.
			JSONArray ja = new JSONArray(eventIds);
			params.put("eventIdList", ja);
			return autoAdd(root);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String roadlenUserMobileTakealookEventInfo(String eventId) {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			root.put("cmd", "roadlenUserMobileTakealookEventInfo");
			root.put("params", params);
			params.put("eventId", eventId);
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * showPic is passed through unchanged; no user id is added to params, so identity comes only
	 * from the auth block.
	 */
	public static String roadlenResourceShareLocationRankList(String showPic) {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			root.put("cmd", "roadlenResourceShareLocationRankList");
			root.put("params", params);
			params.put("showPic", showPic);
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String roadlenGetUserMobileTakealookEventShareURL(String eventId) {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			root.put("cmd", "roadlenGetUserMobileTakealookEventShareURL");
			root.put("params", params);
			params.put("eventId", eventId);
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
