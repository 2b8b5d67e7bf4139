package com.tordalia.app.net;

import android.text.TextUtils;

import com.tordalia.app.Constants;
import com.tordalia.app.MyApplication;
import com.tordalia.app.utils.CheckUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Builds the JSON request bodies for the server commands.
 */
public class PackagePostData {

	/**
	 * Every builder here works the same way. On a JSONException the stack trace is printed and the
	 * method returns null, so callers must handle a null body.
	 */
	public static String getCityList(String vspId) {
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			rootJson.put("cmd", "cityTree");
			// params is attached before it is filled. JSONObject keeps the reference, so the later
			// puts still appear in the serialized body.
			rootJson.put("params", params);
			params.put("vspId", vspId);
			// The finished root object goes through autoAdd, which produces the returned string.
			ret = autoAdd(rootJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String getCityTreeByFirstLetter(String vspId) {
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			rootJson.put("cmd", "cityTreeByHotPoint");
			rootJson.put("params", params);
			params.put("vspId", vspId);
			ret = autoAdd(rootJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String serviceObjsRealTrack(String objId) {
		JSONObject ret = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			ret.put("cmd", "serviceObjsRealTrack");
			ret.put("params", params);
			// The caller's objId is sent under the key "paraValue", not "objId".
			params.put("paraValue", objId);
			// paraType is sent as a JSON number, not a quoted string.
			params.put("paraType", 1);
			string = autoAdd(ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	/**
	 * 已废弃
	 */
	@Deprecated
	public static String cmsHomePage4zt(String storeId, String brandId) {
		JSONObject ret = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			ret.put("cmd", "cmsHomePage4zt");
			ret.put("params", params);
			String storeId2;
			// If storeId is empty by CheckUtil.isStringEmpty, the store falls back to
			// operatorDeptId from the stored preferences.
			if (CheckUtil.isStringEmpty(storeId)) {
				storeId2 = MyApplication.getPref().operatorDeptId;
			} else {
				storeId2 = storeId;
			}
			params.put("storeId", storeId2);
			params.put("brandId", brandId);
			// vspId and userId always come from the preferences, never from the arguments.
			params.put("vspId", MyApplication.getPref().operatorCorpId);
			params.put("newsState", "1");
			// onePageNum is sent here as the string "6". getSOSDeptList sends its page size as a
			// number instead.
			params.put("onePageNum", "6");
			params.put("userId", MyApplication.getPref().userId);
			string = autoAdd(ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	public static String cmsCarouselFigureV1(String carrierId, String carrierDeptId, String brandId, String vehicleId) {
		JSONObject ret = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			ret.put("cmd", "cmsCarouselFigureV1");
			ret.put("params", params);
			params.put("carrierId", carrierId);
			params.put("carrierDeptId", carrierDeptId);
			params.put("brandId", brandId);
			params.put("vehicleId", vehicleId);
			params.put("userId", MyApplication.getPref().userId);
			string = autoAdd(ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	public static String getMaintainGuide(String authId, String productId) {
		JSONObject ret = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			ret.put("cmd", "vecMaintainGuide");
			ret.put("params", params);
			params.put("authId", authId);
			params.put("productId", productId);
			string = autoAdd(ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	public static String getMsgRemind(String vehicleId) {
		JSONObject ret = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			ret.put("cmd", "getMsgRemind");
			ret.put("params", params);
			params.put("vehicleId", vehicleId);
			string = autoAdd(ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	public static String switchMsgRemind(String vehicleId, JSONArray serviceAttrList) {
		JSONObject ret = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			ret.put("cmd", "switchMsgRemind");
			ret.put("params", params);
			params.put("vehicleId", vehicleId);
			// The array is nested as a JSON array, not as a string. A null array removes the key.
			params.put("serviceAttrList", serviceAttrList);
			string = autoAdd(ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	public static String addFeedback(String userName, String context) {
		JSONObject ret = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			ret.put("cmd", "addFeedback");
			ret.put("params", params);
			params.put("userName", userName);
			// clientType is fixed as the string "2" for every feedback.
			params.put("clientType", "2");
			params.put("content", context);
			string = autoAdd(ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	public static String vehicleComplain(String vehicleId, String time, String complainType, String complainTarget,
			String context) {
		JSONObject ret = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			ret.put("cmd", "vehicleComplain");
			ret.put("params", params);
			params.put("vehicleId", vehicleId);
			params.put("complainTime", time);
			params.put("complainType", complainType);
			params.put("complainTarget", complainTarget);
			params.put("content", context);
			string = autoAdd(ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	public static String gidAppSuggest(String userId, String time, String suggestType, String context) {
		JSONObject ret = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			ret.put("cmd", "gidAppSuggest");
			ret.put("params", params);
			params.put("userId", userId);
			params.put("suggestTime", time);
			params.put("suggestType", suggestType);
			params.put("content", context);
			// type is fixed as the string "1"; only the other fields vary per call.
			params.put("type", "1");
			string = autoAdd(ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	public static String vehicleDynamicInfo(String objId) {
		JSONObject ret = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			ret.put("cmd", "vehicleDynamicInfo");
			ret.put("params", params);
			params.put("objId", objId);
			string = autoAdd(ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	public static String realTimeDetect(String vehicleId) {
		JSONObject ret = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			ret.put("cmd", "realTimeDetect");
			ret.put("params", params);
			params.put("vehicleId", vehicleId);
			string = autoAdd(ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	public static String register(String userName, String pwd, String phone, String cityId, String provinceId,
			String birthday) {
		JSONObject jsonObject = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			jsonObject.put("cmd", "register");
			jsonObject.put("params", params);
			params.put("userName", userName);
			// The password is placed in the body as given, with no change made in this method.
			params.put("password", pwd);
			// userType, registType and roleId are fixed strings, so every account made here gets
			// the same values.
			params.put("userType", "1");
			params.put("registType", "1");
			params.put("mobile", phone);
			params.put("birthday", birthday);
			params.put("roleId", "7");
			params.put("cityId", cityId);
			params.put("provinceId", provinceId);
			string = autoAdd(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	public static String addVehicle(String vehicleLpno, String brandId, String idName, String vin, String productId,
			String fuelType, String authstoreId, String ownerName, String ownerPhone, String userId, String styleId,
			String displacement, String transmissionId, String registTime, String engineNumber) {
		JSONObject ret = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			ret.put("cmd", "addVehicle");
			ret.put("params", params);
			params.put("lpno", vehicleLpno);
			params.put("brandId", brandId);
			params.put("idName", idName);
			params.put("productId", productId);
			params.put("fuelType", fuelType);
			params.put("authstoreId", authstoreId);
			params.put("styleId", styleId);
			params.put("displacement", displacement);
			// The argument transmissionId is sent under the key "transmissionType".
			params.put("transmissionType", transmissionId);
			// vin is added only when non-empty. Null already drops the key through JSONObject.put,
			// but an empty string would otherwise be sent as "".
			if (!TextUtils.isEmpty(vin)) {
				params.put("vin", vin);
			}
			params.put("ownerName", ownerName);
			params.put("ownerTelephone", ownerPhone);
			params.put("userId", userId);
			params.put("registTime", registTime);
			// engineNumber follows the same rule as vin: it is omitted when null or empty.
			if (!TextUtils.isEmpty(engineNumber)) {
				params.put("engineNumber", engineNumber);
			}
			string = autoAdd(ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	// 初始化车辆服务定义
	public static String initVehicleServiceDef(String vehicleId, String operatorCorpId, String operatorDeptId) {
		JSONObject ret = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			ret.put("cmd", "initVehicleServiceDef");
			ret.put("params", params);
			params.put("vehicleId", vehicleId);
			params.put("operatorCorpId", operatorCorpId);
			params.put("operatorDeptId", operatorDeptId);
			string = autoAdd(ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	public static String getSOSDeptList(String category) {
		JSONObject ret = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			ret.put("cmd", "getSOSDeptList");
			ret.put("params", params);
			// The argument category is sent under the key "type".
			params.put("type", category);
			// The page size is fixed at the number 20 for this command.
			params.put("onePageNum", 20);
			string = autoAdd(ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	// 消息推送
	public static String msgListPage(String msgType, int pageNo) {
		JSONObject ret = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			ret.put("cmd", "msgListPage");
			ret.put("params", params);
			// userId is read from the preferences at call time, not passed in.
			params.put("userId", MyApplication.getPref().userId);
			params.put("appName", "napeiCarcouplet");
			params.put("msgType", msgType);
			params.put("pageNo", pageNo);
			// The page size comes from Constants.OnePageNum, so changing that constant changes
			// every list that uses it.
			params.put("onePageNum", Constants.OnePageNum);
			string = autoAdd(ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	/**
	 * 已废弃
	 */
	@Deprecated
	public static String getParticipateActivities(String newsId, String userId, String vehicleId) {
		JSONObject ret = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			ret.put("cmd", "participateActivities");
			ret.put("params", params);
			params.put("newsId", newsId);
			params.put("userId", userId);
			params.put("vehicleId", vehicleId);
			string = autoAdd(ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	public static String cmsApply4Activity(String infoId, String userId, String vehicleId) {
		JSONObject ret = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			ret.put("cmd", "cmsApply4Activity");
			ret.put("params", params);
			params.put("infoId", infoId);
			params.put("userId", userId);
			params.put("vehicleId", vehicleId);
			string = autoAdd(ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	public static String vehicleReportDanger(String userId, String realName, String vehicleId, String mobilePhone,
			String address, String occurTime, String reportTime, String insuranceId, String userLatitude,
			String userLongitude, String photoUrls, String detail) {
		JSONObject ret = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			ret.put("cmd", "vehicleReportDanger");
			ret.put("params", params);
			params.put("userId", userId);
			params.put("realName", realName);
			params.put("vehicleId", vehicleId);
			params.put("mobilePhone", mobilePhone);
			params.put("address", address);
			params.put("occurTime", occurTime);
			params.put("reportTime", reportTime);
			params.put("insuranceId", insuranceId);
			params.put("userLatitude", userLatitude);
			params.put("userLongitude", userLongitude);
			params.put("photoUrls", photoUrls);
			params.put("detail", detail);
			string = autoAdd(ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	public static String reportRescue(String vehicleId) {
		JSONObject ret = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			ret.put("cmd", "reportRescue");
			ret.put("params", params);
			params.put("vehicleId", vehicleId);
			string = autoAdd(ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;

	}

	public static String getPosition(String objId, String time) {
		JSONObject ret = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			ret.put("cmd", "getPosition");
			ret.put("params", params);
			params.put("objId", objId);
			params.put("time", time);
			string = autoAdd(ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	public static String onlineBookingHis(String vehicleId, String userId, int pageNo, int onePageNum) {
		JSONObject ret = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			ret.put("cmd", "onlineBookingHis");
			ret.put("params", params);
			params.put("userId", userId);
			params.put("pageNo", pageNo);
			// vehicleId is sent under the key "objId".
			params.put("objId", vehicleId);
			// onePageNum is passed through as given, with no bounds check.
			params.put("onePageNum", onePageNum);
			string = autoAdd(ret);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	// 查找附近的车友
	public static String getNearbyParams(String brandId, String productId, Boolean checked, int gender,
			double latitude, double longtitude, int pageNo, int onePageNum) {
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			rootJson.put("cmd", "userNearby");
			rootJson.put("params", params);
			params.put("brandId", brandId);
			params.put("productId", productId);
			// checked is a boxed Boolean. If it is null, JSONObject.put removes the "otherVehicle"
			// key instead of sending false.
			params.put("otherVehicle", checked);

			params.put("gender", gender);

			params.put("pageNo", pageNo);
			// This command takes the page size as "pageSize", not "onePageNum".
			params.put("pageSize", onePageNum);
			// put with a double throws JSONException for NaN or infinity. For example, a NaN
			// latitude makes this method return null.
			params.put("latitude", latitude);
			params.put("longitude", longtitude);
			// This body is returned as rootJson.toString() and does not go through autoAdd, unlike
			// most builders in this class.
			ret = rootJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String departmentDetail(String deptId, String vehicleId, String latitude, String longitude) {
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			rootJson.put("cmd", "departmentDetail");
			rootJson.put("params", params);
			params.put("deptId", deptId);
			params.put("vehicleId", vehicleId);
			params.put("latitude", latitude);
			params.put("longitude", longitude);
			ret = autoAdd(rootJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	// 道路救援
	public static String resuceOrgList(String vehicleId, String carrierDeptId) {
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			rootJson.put("cmd", "resuceOrgList");
			rootJson.put("params", params);
			params.put("vehicleId", vehicleId);
			params.put("carrierDeptId", carrierDeptId);
			ret = autoAdd(rootJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String resuceDynamicInfo(int resuceType, String userVehicleId) {
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			rootJson.put("cmd", "resuceDynamicInfo");
			rootJson.put("params", params);
			// resuceType is sent as a JSON number.
			params.put("resuceType", resuceType);
			params.put("userVehicleId", userVehicleId);
			ret = autoAdd(rootJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String segTrackData(String vehicleId, String startTime, String endTime) {
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			rootJson.put("cmd", "f");
			rootJson.put("params", params);
			// The caller's vehicleId is sent as "objId", and startTime is sent as "beginTime".
			params.put("objId", vehicleId);
			params.put("beginTime", startTime);
			params.put("endTime", endTime);
			ret = autoAdd(rootJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	// 查询出险详情
	public static String vehicleDangerDetail(String vehicleId) {
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			rootJson.put("cmd", "vehicleDangerDetail");
			rootJson.put("params", params);
			params.put("vehicleId", vehicleId);
			ret = autoAdd(rootJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String vehicleRescueDetail(String vehicleId) {
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			rootJson.put("cmd", "vehicleRescueDetail");
			rootJson.put("params", params);
			params.put("vehicleId", vehicleId);
			ret = autoAdd(rootJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String saveFile(String fileContent) {
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			rootJson.put("cmd", "saveFile");
			rootJson.put("params", params);
			// fileType and filePath are fixed, so every upload through this method uses the same
			// type and path.
			params.put("fileType", "jpg");
			params.put("filePath", "/upload/vmaster/");
			params.put("fileContent", fileContent);
			ret = autoAdd(rootJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String saveUserBannerImg(String imgs) {
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			rootJson.put("cmd", "saveOrUpdateUserBannerImgs");
			rootJson.put("params", params);
			// The images are sent as one string under "bannerImgs". Any joining of several images
			// happens before this call.
			params.put("bannerImgs", imgs);
			ret = autoAdd(rootJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String getUserBannerImg() {
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			rootJson.put("cmd", "getUserBannerImgs");
			// The params object stays empty but is still sent, so the body always holds a "params"
			// key.
			rootJson.put("params", params);
			ret = autoAdd(rootJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String userSearch(String lpno, String userName, int pageNo) {
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			rootJson.put("cmd", "userSearch");
			rootJson.put("params", params);
			// lpno and userName are each added only when non-empty, so a search can go out with
			// neither filter.
			if (!TextUtils.isEmpty(lpno)) {
				params.put("lpno", lpno);
			}
			if (!TextUtils.isEmpty(userName)) {
				params.put("userName", userName);
			}
			params.put("pageNo", pageNo);
			// The page size is sent as "pageSize" from Constants.OnePageNum.
			params.put("pageSize", Constants.OnePageNum);
			ret = autoAdd(rootJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String sosDeptList(String type, String cityId, String carrierDeptId, double currentLatitude,
			double currentLontitude) {
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			rootJson.put("cmd", "sosDeptList");
			rootJson.put("params", params);
			params.put("type", type);
			params.put("cityId", cityId);
			params.put("carrierDeptId", carrierDeptId);

			// A NaN or infinite coordinate throws JSONException here, and the method then returns
			// null.
			params.put("latitude", currentLatitude);
			params.put("longitude", currentLontitude);
			ret = autoAdd(rootJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String getMapNearbyParams(String userName) {
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			// The command sent is "getUser", whatever the method name says.
			rootJson.put("cmd", "getUser");
			rootJson.put("params", params);
			params.put("userName", userName);

			// Like getNearbyParams, this returns rootJson.toString() directly instead of going
			// through autoAdd.
			ret = rootJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String insureCorpList() {
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			rootJson.put("cmd", "insureCorpList");
			rootJson.put("params", params);
			ret = autoAdd(rootJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String serviceDeptDetail(String deptId, String source) {
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			rootJson.put("cmd", "serviceDeptDetail");
			rootJson.put("params", params);
			params.put("deptId", deptId);
			params.put("source", source);
			ret = autoAdd(rootJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String accessoryCorpList() {
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			rootJson.put("cmd", "accessoryCorpList");
			rootJson.put("params", params);
			ret = autoAdd(rootJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String gjqueryMultiSet(String storeId, double longitude, double latitude) {
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			rootJson.put("cmd", "gjqueryMultiSet");
			rootJson.put("params", params);
			params.put("storeId", storeId);
			// longitude is put before latitude here, which only changes key order. A NaN or
			// infinite value makes this return null.
			params.put("longitude", longitude);
			params.put("latitude", latitude);
			// This body is returned as rootJson.toString() and does not go through autoAdd.
			ret = rootJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

}
