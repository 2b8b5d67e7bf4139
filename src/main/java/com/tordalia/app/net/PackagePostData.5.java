package com.tordalia.app.net;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tordalia.app.Constants;
import com.tordalia.app.MyApplication;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON request strings sent to the server. Every method returns {"cmd": ..., "params":
 * {...}} as text, or null if org.json throws while building it, so callers must handle a null
 * request. A null String argument removes its key rather than sending null, while int arguments
 * are always present.
 */
public class PackagePostData {

	//获取wifi基本信息
	public static String getWifiInfo(String vehicleId) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "getWifiInfo");
			// "params" is attached before it is filled. This works because the root holds the same
			// JSONObject, and serialization happens only after all the puts.
			rootJsonObject.put("params", paramJson);
			paramJson.put("vehicleId", vehicleId);
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}
	
	//修改wifi信息
	public static String modifyWifiInfo(String vehicleId,String wifiSSID,String wifiPassword) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "modifyWifiInfo");
			rootJsonObject.put("params", paramJson);
			paramJson.put("vehicleId", vehicleId);
			paramJson.put("wifiSSID", wifiSSID);
			paramJson.put("wifiPassword", wifiPassword);
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	//重置wifi信息
	public static String resetWifiInfo(String vehicleId) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "resetWifiInfo");
			rootJsonObject.put("params", paramJson);
			paramJson.put("vehicleId", vehicleId);
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}
	
	//开启wifi免密码
	public static String openWifiFreePassword(String vehicleId) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "openWifiFreePassword");
			rootJsonObject.put("params", paramJson);
			paramJson.put("vehicleId", vehicleId);
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * The params object is sent empty, so the request is {"cmd":"getHotBrandInfo","params":{}}.
	 */
	public static String getHotBrandInfo() {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "getHotBrandInfo");
			rootJsonObject.put("params", paramJson);
			request = rootJsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	public static String getVehicleBrandList() {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "getVehicleBrandList");
			rootJsonObject.put("params", paramJson);
			request = rootJsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	public static String getVehicleProductList(String brandId) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "getVehicleProductList");
			rootJsonObject.put("params", paramJson);
			paramJson.put("brandId", brandId);
			request = rootJsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	public static String getVehicleStyleList(String productId) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "getVehicleStyleList");
			rootJsonObject.put("params", paramJson);
			paramJson.put("productId", productId);
			request = rootJsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * The long_ argument is sent as posLongitude and lat as posLatitude. The vspId key is dropped
	 * when vspId is null.
	 */
	public static String cityTreeByCurrentCity(String long_, String lat, String vspId) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "cityTreeByCurrentCity");
			rootJsonObject.put("params", paramJson);
			paramJson.put("vspId", vspId);
			paramJson.put("posLongitude", long_);
			paramJson.put("posLatitude", lat);
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	// 响应导航热点分享
	public static String respondNavigateTaskStart(String taskId) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "respondNavigateTaskStart");
			rootJsonObject.put("params", paramJson);
			paramJson.put("appName", "napeiCarcouplet");
			paramJson.put("taskId", taskId);
			paramJson.put("userId", MyApplication.getPref().userId);
			paramJson.put("apply", 1);
			request = rootJsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * The recdId argument is sent under the key "taskId". The userId comes from the stored
	 * preferences, not from the caller.
	 */
	public static String navigateTaskPosition(String recdId) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "navigateTaskPosition");
			rootJsonObject.put("params", paramJson);
			paramJson.put("appName", "napeiCarcouplet");
			paramJson.put("taskId", recdId);
			paramJson.put("userId", MyApplication.getPref().userId);
			request = rootJsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * The appName sent here differs from the one used by the other navigate-task builders.
	 * closeType is always the string "0".
	 */
	public static String closeNavigateTask(String recdId) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "closeNavigateTask");
			rootJsonObject.put("params", paramJson);
			paramJson.put("appName", "haoxiangche");
			paramJson.put("taskId", recdId);
			paramJson.put("userId", MyApplication.getPref().userId);
			paramJson.put("closeType", "0");
			request = rootJsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	public static String startVehicleNavigateTask(String receivedUserId, String longitude, String latitude, String receivedVehicleId, String receivedVehicleType, String address,
			String userId, String vehicleId, String vehicleType, String memo) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "startVehicleNavigateTask");
			rootJsonObject.put("params", paramJson);
			paramJson.put("appName", "napeiCarcouplet");

			// Sender and receiver are nested objects, so the server reads the coordinates from
			// params.sender rather than from params.
			JSONObject senderJsonObject = new JSONObject();
			paramJson.put("sender", senderJsonObject);
			senderJsonObject.put("longitude", longitude);
			senderJsonObject.put("latitude", latitude);
			senderJsonObject.put("userId", userId);
			senderJsonObject.put("vehicleId", vehicleId);
			senderJsonObject.put("vehicleType", vehicleType);

			JSONObject receiverJsonObject = new JSONObject();
			paramJson.put("receiver", receiverJsonObject);
			receiverJsonObject.put("userId", receivedUserId);
			receiverJsonObject.put("vehicleId", receivedVehicleId);
			receiverJsonObject.put("vehicleType", receivedVehicleType);

			paramJson.put("address", address);
			paramJson.put("memo", memo);

			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}
	/**
	 * Sends the same "startVehicleNavigateTask" command as the method above. The differences are
	 * that the receiver carries appName "BackMirrorApp", the sender has no vehicleId or
	 * vehicleType, and no memo is sent.
	 */
	public static String startVehicleNavigateTaskMirror(String receivedUserId, String longitude, String latitude, String receivedVehicleId, String receivedVehicleType, String address,
			String userId) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "startVehicleNavigateTask");
			rootJsonObject.put("params", paramJson);
			paramJson.put("appName", "napeiCarcouplet");

			JSONObject senderJsonObject = new JSONObject();
			paramJson.put("sender", senderJsonObject);
			senderJsonObject.put("longitude", longitude);
			senderJsonObject.put("latitude", latitude);
			senderJsonObject.put("userId", userId);

			JSONObject receiverJsonObject = new JSONObject();
			paramJson.put("receiver", receiverJsonObject);
			receiverJsonObject.put("userId", receivedUserId);
			receiverJsonObject.put("vehicleId", receivedVehicleId);

			receiverJsonObject.put("vehicleType", receivedVehicleType);
			receiverJsonObject.put("appName", "BackMirrorApp");
			paramJson.put("address", address);

			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	public static String vehiclePeccQueryFor4S(String cityId,String lpno, String vin, String ein) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "vehiclePeccQueryFor4S");
			rootJsonObject.put("params", paramJson);
			paramJson.put("cityId", cityId);
			paramJson.put("lpno", lpno);
			paramJson.put("vin", vin);
			paramJson.put("ein", ein);
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * The page size is fixed to Constants.OnePageNum. webPointsRecord takes it from the caller
	 * instead.
	 */
	public static String getVehServiceUrlConfig(int serviceType, String provinceId, int pageNo) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "getVehServiceUrlConfig");
			rootJsonObject.put("params", paramJson);
			paramJson.put("serviceType", serviceType);
			paramJson.put("provinceId", provinceId);
			paramJson.put("pageNo", pageNo);
			paramJson.put("onePageNum", Constants.OnePageNum);
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	public static String deleteMsgList(List<String> recUidList) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "deleteMsgList");
			rootJsonObject.put("params", paramJson);
			JSONArray array = new JSONArray();
			JSONObject cArray = new JSONObject();
			// Only entries that are not null are written into cArray. A null recUidList throws a
			// NullPointerException here, which the JSONException catch does not handle.
			for (String rec : recUidList) {
				if (rec != null) {
					cArray.put("recUid", rec);
				}
			}
			array.put(cArray);
			paramJson.put("deleteList", array);
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * The userId comes from the stored preferences, not from an argument. msgType is passed
	 * through unchanged.
	 */
	public static String cleanAllMsg(String type) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "cleanAllMsg");
			rootJsonObject.put("params", paramJson);
			paramJson.put("userId", MyApplication.getPref().userId);
			paramJson.put("appName", "napeiCarcouplet");
			paramJson.put("msgType", type);
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	public static String taskList(String userId) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "taskList");
			rootJsonObject.put("params", paramJson);
			paramJson.put("userId", userId);
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	public static String dailyAttendenceAvaiable(String userId) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "dailyAttendenceAvaiable");
			rootJsonObject.put("params", paramJson);
			paramJson.put("userId", userId);
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	public static String dailyAttendence(String userId) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "dailyAttendence");
			rootJsonObject.put("params", paramJson);
			paramJson.put("userId", userId);
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	public static String pointsTaskForUserInfo(String userId) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "pointsTaskForUserInfo");
			rootJsonObject.put("params", paramJson);
			paramJson.put("userId", userId);
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	public static String dailyPrice(String userId) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "dailyPrice");
			rootJsonObject.put("params", paramJson);
			paramJson.put("userId", userId);
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	public static String vehiclePK(String userId) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "vehiclePK");
			rootJsonObject.put("params", paramJson);
			paramJson.put("userId", userId);
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	public static String vehicleInfo4Day(String userId) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "vehicleInfo4Day");
			rootJsonObject.put("params", paramJson);
			paramJson.put("userId", userId);
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	public static String vehicleInfo4Week(String userId) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "vehicleInfo4Week");
			rootJsonObject.put("params", paramJson);
			paramJson.put("userId", userId);
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	public static String cxzPoiDetail(String poiId) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "cxzPoiDetail");
			rootJsonObject.put("params", paramJson);
			paramJson.put("poiId", poiId);
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * Fields not taken as arguments are sent as "" so their keys are always present. Passing null
	 * for a String or Integer argument drops that key instead. The operator corp and dept ids come
	 * from the stored preferences.
	 */
	public static String generalAddPoiInfo(String userId, String poiName, Integer categoryId, String longitude, String latitude, String address, String telephone, String poiImg, String poiImg2,
			String poiImg3, String poiImg4, String poiImg5, String poiDesc) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "generalAddPoiInfo");
			rootJsonObject.put("params", paramJson);
			paramJson.put("poiName", poiName);
			paramJson.put("displayName", "");
			paramJson.put("categoryId", categoryId);
			paramJson.put("keywords", "");
			paramJson.put("longitude", longitude);
			paramJson.put("latitude", latitude);
			paramJson.put("address", address);
			paramJson.put("addressArea", "");
			paramJson.put("zipcode", "");
			paramJson.put("cityCode", "");
			paramJson.put("telephone", telephone);
			paramJson.put("telephone2", "");
			paramJson.put("fax", "");
			paramJson.put("city", "");
			paramJson.put("mobilephone", "");
			paramJson.put("logo", "");
			paramJson.put("website", "");
			paramJson.put("serviceTimeStart", "");
			paramJson.put("serviceTimeEnd", "");
			// dataFrom is a fixed string value, not a number.
			paramJson.put("dataFrom", "4");
			paramJson.put("poiImg", poiImg);
			paramJson.put("poiImg2", poiImg2);
			paramJson.put("poiImg3", poiImg3);
			paramJson.put("poiImg4", poiImg4);
			paramJson.put("poiImg5", poiImg5);
			paramJson.put("businessScope", "");
			paramJson.put("email", "");
			paramJson.put("serviceConsultant", "");
			paramJson.put("businessArea", "");
			paramJson.put("operatorCorpId", MyApplication.getPref().operatorCorpId);
			paramJson.put("operatorDeptId", MyApplication.getPref().operatorDeptId);
			paramJson.put("createUserId", "");
			paramJson.put("operUserId", "");
			paramJson.put("poiDesc", poiDesc);

			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * pushTime, client and resolvingPower are passed through as strings unchanged.
	 */
	public static String checkLoadingConfigNeedUpdate(String pushTime, String client, String resolvingPower) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "checkLoadingConfigNeedUpdate");
			rootJsonObject.put("params", paramJson);
			paramJson.put("pushTime", pushTime);
			paramJson.put("client", client);
			paramJson.put("resolvingPower", resolvingPower);
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	public static String getLoadingConfigListForApp(String client, String resolvingPower) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "getLoadingConfigListForApp");
			rootJsonObject.put("params", paramJson);
			paramJson.put("client", client);
			paramJson.put("resolvingPower", resolvingPower);
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * Sent with a fixed appName, unlike taskList and the other userId-only builders below.
	 */
	public static String getNewMsgCount(String userId) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "getNewMsgCount");
			rootJsonObject.put("params", paramJson);
			paramJson.put("userId", userId);
			paramJson.put("appName", "napeiCarcouplet");
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * Takes no argument. The mobile number comes from the stored preferences, so it must already
	 * be saved before this is called.
	 */
	public static String checkeMobileValidatePass() {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "checkeMobileValidatePass");
			rootJsonObject.put("params", paramJson);
			paramJson.put("mobile", MyApplication.getPref().mobile);
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	public static String genMobileVerCode(String mobile) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "genMobileVerCode");
			rootJsonObject.put("params", paramJson);
			paramJson.put("mobile", mobile);
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * type is an int, so it is always present, even as 0.
	 */
	public static String mobileValidate(String mobile, String verCode, int type) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "mobileValidate");
			rootJsonObject.put("params", paramJson);
			paramJson.put("mobile", mobile);
			paramJson.put("verCode", verCode);
			paramJson.put("type", type);
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * The pagesNo argument is sent under the key "pageNo".
	 */
	public static String webPointsRecord(String userId, int pagesNo, int onePageNum) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "webPointsRecord");
			rootJsonObject.put("params", paramJson);
			paramJson.put("userId", userId);
			paramJson.put("pageNo", pagesNo);
			paramJson.put("onePageNum", onePageNum);
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	public static String getUserPoints(String userId) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "getUserPoints");
			rootJsonObject.put("params", paramJson);
			paramJson.put("userId", userId);
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	public static String checkDrivingBehaviorCond(String userId, String objId) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "checkDrivingBehaviorCond");
			rootJsonObject.put("params", paramJson);
			paramJson.put("userId", userId);
			paramJson.put("objId", objId);
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}
	/**
	 * The arguments are (objId, userId), the reverse of checkDrivingBehaviorCond. Swapping them at
	 * a call site still compiles, because both are Strings.
	 */
	public static String getVehicleDrivingBehaviorScore(String objId, String userId) {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "getVehicleDrivingBehaviorScore");
			rootJsonObject.put("params", paramJson);
			paramJson.put("userId", userId);
			paramJson.put("objId", objId);
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * The params object is sent empty, so no user is identified in the request body itself.
	 */
	public static String getPointAndTaskNumber() {
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "getPointAndTaskNumber");
			rootJsonObject.put("params", paramJson);
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}
	
	/**
	 * pagesNo and onePageNum are ints, so they are always sent even when 0. The remaining location
	 * fields are Strings and vanish when null.
	 */
	public static String findRoadLensVehicleListByPoint(String latitude,String longitude,String serviceType,String distance,int pagesNo,int onePageNum,String online){
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			// The command sent is "hxcFindServiceVehicleListByPoint", not the method name, so
			// searching for the method name will not find the server command.
			rootJsonObject.put("cmd", "hxcFindServiceVehicleListByPoint");
			rootJsonObject.put("params", paramJson);
			// The device id is loaded from the stored preferences only on the first call. After
			// that the cached static value is reused. A missing stored value becomes "", so
			// mobileId is then sent as an empty string rather than left out.
			if (MyApplication.imei==null) {
				SharedPreferences sharedPreferences=MyApplication.getIMIPreference();
				MyApplication.imei=sharedPreferences.getString("imei", "");
				MyApplication.imsi=sharedPreferences.getString("imsi", "");
			}
			paramJson.put("mobileId",MyApplication.imei);
			paramJson.put("userId", MyApplication.getPref().userId);
			paramJson.put("mapType","gaode");
			paramJson.put("pageNo", pagesNo);
			paramJson.put("onePageNum", onePageNum);
			paramJson.put("posLatitude", latitude);
			paramJson.put("posLongitude", longitude);
			paramJson.put("serviceType", serviceType);
			paramJson.put("distance", distance);
			// "nearby" follows whether distance is empty: 0 for null or "", 1 otherwise.
			// "distance" itself is still written above, so "" is sent as is and null drops the
			// key.
			if (TextUtils.isEmpty(distance)) {
				paramJson.put("nearby",0);
			}else {
				paramJson.put("nearby",1);
			}
			// Unlike distance, an empty online value leaves the key out entirely instead of
			// sending "".
			if (!TextUtils.isEmpty(online)) {//online 为空时不传
				paramJson.put("online",online);
			}
			paramJson.put("roadlenDevice",1);
			paramJson.put("shareRoadlenDevice",1);
			// This method and the brand, product, style, navigate-task and hot-brand builders
			// serialize with toString directly. The others go through autoAdd, so moving a command
			// between the two paths changes the request it sends.
			request = rootJsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	
}
