package com.tordalia.app.net;

import android.content.SharedPreferences;

import com.tordalia.app.Constants;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.StatisticsEventBean;
import com.tordalia.app.pref.UserPrefenrence;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static builders for request bodies of the form {"cmd": name, "params": {...}}. Most pass the
 * root to autoAdd before returning it; appUserSignin and searchVehResources serialize the root
 * directly. Every builder returns null if a JSONException is thrown, so callers must handle a null
 * body.
 */
public class PackagePostData {

	/**
	 * With org.json, putting a null value removes the key, so any null String argument here and in
	 * the other builders leaves that field out of the request instead of sending JSON null.
	 */
	public static String mobileValidateV2(String verifyCode,String mobile,int functionType) {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			root.put("cmd", "mobileValidateV2");
			root.put("params", params);

			params.put("verifyCode", verifyCode);
			params.put("mobile", mobile);
			params.put("functionType", functionType);

			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds its own "auth" block from the stored preferences and returns root.toString() without
	 * calling autoAdd. Login credentials therefore go in "params", and the previously stored ones
	 * go in "auth".
	 */
	public static String appUserSignin(String userName, String password, String verifyCode,
			String thirdPlatform, String openId, String accessToken,String loginToken) {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();

		JSONObject auth = new JSONObject();
		// "auth" is attached to root before it is filled. The root holds a reference to it, so the
		// later puts still show up in the output.
		try {
			root.put("cmd", "appUserSignin");
			root.put("params", params);
			root.put("auth", auth);

			params.put("userName", userName);
			params.put("password", password);
			params.put("verifyCode", verifyCode);
			params.put("thirdPlatform", thirdPlatform);
			params.put("openId", openId);

			params.put("accessToken", accessToken);
			params.put("loginToken", loginToken);

			params.put("ua", MyApplication.deviceName);
			params.put("sdk", MyApplication.sdk);
			// The device ids are loaded once from the IMI preference into static fields and then
			// reused. A missing entry becomes "", so "imei" and "imsi" are sent as empty strings
			// rather than left out.
			if (MyApplication.imei == null) {
				SharedPreferences preference = MyApplication.getIMIPreference();
				MyApplication.imei = preference.getString("imei", "");
				MyApplication.imsi = preference.getString("imsi", "");
			}
			params.put("imei", MyApplication.imei);
			params.put("imsi", MyApplication.imsi);
			// The version fields are fixed literals and do not follow the installed package
			// version.
			params.put("appVersion", "1.0.0");
			params.put("mapType", "google");
			params.put("platform", "0");
			params.put("platformType", "android");
			params.put("productVersion", "1.0.0");

			UserPrefenrence pref = MyApplication.getPref();
			if (pref!=null&&pref.username!=null) {
				auth.put("userName", pref.username);
			}
			if (pref!=null&&pref.password!=null) {
				auth.put("password", pref.password);
			}
			
			
			// A stored token is replaced by "" whenever the stored password is not exactly "" (a
			// null password counts as not ""). The stored login_token is sent only when the
			// password is "" or no token is stored.
			if (pref!=null&&pref.login_token!=null&&!"".equals(pref.password)) {
				auth.put("loginToken", "");
			}
			else {
				auth.put("loginToken", pref.login_token);
			}
			auth.put("mapType", "google");
			auth.put("appName", "napeiCarcouplet");
			auth.put("platformType", "android");
			// The imei loaded above is normally already set here. This repeats the same lazy load
			// for the "auth" copy of imei.
			if (MyApplication.imei == null) {
				SharedPreferences preference = MyApplication.getIMIPreference();
				MyApplication.imei = preference.getString("imei", "");
				MyApplication.imsi = preference.getString("imsi", "");
			}
			auth.put("imei", MyApplication.imei);
			return root.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String userPasswordResetV2(String mobile,String newPwd) {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			root.put("cmd", "userPasswordResetV2");
			root.put("params", params);

			params.put("mobile", mobile);
			params.put("password", newPwd);


			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	

	public static String appDynamicDisplayColumn(String provinceId,String provinceName) {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		
		try {
			root.put("cmd", "appDynamicDisplayColumn");
			root.put("params", params);

			params.put("provinceId", provinceId);
			params.put("provinceName", provinceName);
			params.put("appVersion", "1.0.0");

			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String thirdAccountList() {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		
		try {
			root.put("cmd", "thirdAccountList");
			root.put("params", params);

			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	public static String bindingThirdAccount(String thirdPlatform,String openId,String accessToken,String platformType) {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		
		try {
			root.put("cmd", "bindingThirdAccount");
			root.put("params", params);

			params.put("thirdPlatform", thirdPlatform);
			params.put("openId", openId);
			params.put("accessToken", accessToken);
			params.put("platformType", platformType);

			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String unbindingThirdAccount(String thirdPlatform,String platformType) {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		
		try {
			root.put("cmd", "unbindingThirdAccount");
			root.put("params", params);

			params.put("thirdPlatform", thirdPlatform);
			params.put("platformType", platformType);
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	public static String getRescueItemList() {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();

		try {
			root.put("cmd", "getRescueItemList");
			root.put("params", params);
			
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	public static String getRescueItemList2() {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();

		try {
			root.put("cmd", "getRescueItemList2");
			root.put("params", params);
			
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * The command name sent is "searchVehResourcesForDyncMonitor", not the method name. Callers
	 * searching by command should look for that string.
	 */
	public static String searchVehResources(String cityCode) {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		
		try {
			root.put("cmd", "searchVehResourcesForDyncMonitor");
			root.put("params", params);

			params.put("appId", "YOUR_APP_ID");
			params.put("appSecret", "YOUR_APP_SECRET");
			params.put("cityCode", cityCode);
			// sent without the auth block
			return root.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String queryHisDestination() {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		
		try {
			root.put("cmd", "queryHisDestination");
			root.put("params", params);

			
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String getRescueMobilePhoneList() {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		
		try {
			root.put("cmd", "getRescueMobilePhoneList");
			root.put("params", params);
			
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String setRescueMobilePhone(String recId) {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		
		try {
			root.put("cmd", "setRescueMobilePhone");
			root.put("params", params);
			
			params.put("recId", recId);
			
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	public static String addRescueMobilePhone(String remarkName,String phoneNo) {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		
		try {
			root.put("cmd", "addRescueMobilePhone");
			root.put("params", params);
			
			params.put("remarkName", remarkName);
			params.put("mobilePhone", phoneNo);
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String modRescueMobilePhone(String remarkName,String phoneNo,String recId) {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		
		try {
			root.put("cmd", "modRescueMobilePhone");
			root.put("params", params);
			
			params.put("remarkName", remarkName);
			params.put("recId", recId);
			params.put("mobilePhone", phoneNo);
			
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String delRescueMobilePhone(String recid) {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		
		try {
			root.put("cmd", "delRescueMobilePhone");
			root.put("params", params);
			
			params.put("recId", recid);
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The command sent is "userRescueOrder". Page size comes from Constants.OnePageNum, and pageNo
	 * is passed through unchanged.
	 */
	public static String getRescueOrderList(int pageNo) {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		
		try {
			root.put("cmd", "userRescueOrder");
			root.put("params", params);
			
			params.put("pageNo", pageNo);
			params.put("onePageNum", Constants.OnePageNum);
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	public static String queryRescueOrderDetail(String recId) {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
	
		try {
			root.put("cmd", "queryRescueOrderDetail");
			root.put("params", params);
			
			params.put("recId", recId);
			
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The command sent is "cancelRescueOrderByUser". Here "params" is filled before it is
	 * attached; because root holds a reference, the output is the same either way.
	 */
	public static String cancleOrderDetail(String rescueId) {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		
		// The rescueId argument is sent under the key "recId", the same key the other rescue-order
		// calls use.
		try {
			root.put("cmd", "cancelRescueOrderByUser");
			
			params.put("recId", rescueId);
			root.put("params", params);
			
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	
	
	public static String pay4callingRescue(String lpo,String vin,
			String reporterName,String reporterMobile,
			String itemId,String brandId,String vehicleProduct,
			String rescueAddress,String destination,String insuranceCompany,
			String policyNo,String invoiceId,String accidentImg1,
			String  accidentImg2,String  accidentImg3,String  accidentImg4,
			String accidentDesc,String rescueCityName,String rescueProvinceName,
			String  rescueAddrLon,String  rescueAddrLat,String  rescueCityCode,
			String rescueProvinceCode,String simpleDestination,String destinationAddrLon,
			String destinationAddrLat) {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();				
		try {
			root.put("cmd", "pay4callingRescue");
			root.put("params", params);
			
			params.put("lpo", lpo);
			params.put("vin", vin);
			params.put("reporterName", reporterName);
			params.put("reporterMobile", reporterMobile);
			params.put("itemId", itemId);
			params.put("brandId", brandId);
			params.put("vehicleProduct", vehicleProduct);
			params.put("rescueAddress", rescueAddress);
			params.put("destination", destination);
			params.put("insuranceCompany", insuranceCompany);
			params.put("policyNo", policyNo);
			params.put("invoiceId", invoiceId);
			params.put("accidentImg1", accidentImg1);
			params.put("accidentImg2", accidentImg2);
			params.put("accidentImg3", accidentImg3);
			params.put("accidentImg4", accidentImg4);
			params.put("accidentDesc", accidentDesc);
			params.put("rescueCityName", rescueCityName);
			params.put("rescueProvinceName", rescueProvinceName);
			params.put("rescueAddrLon", rescueAddrLon);
			params.put("rescueAddrLat", rescueAddrLat);
			params.put("rescueCityCode", rescueCityCode);
			params.put("rescueProvinceCode", rescueProvinceCode);
			params.put("simpleDestination", simpleDestination);
			params.put("destinationAddrLon", destinationAddrLon);
			params.put("destinationAddrLat", destinationAddrLat);
	
			
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static String saveInvoice(String orderId,String recId,String type,
			String invoiceHead,String mobilephone,String recipient,String address,String email) {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		
		try {
			root.put("cmd", "saveInvoice");
			root.put("params", params);
			
			params.put("orderId", orderId);
			params.put("recId", recId);
			params.put("type", type);
			params.put("invoiceHead", invoiceHead);
			params.put("mobilephone", mobilephone);
			params.put("recipient", recipient);
			params.put("address", address);
			params.put("email", email);
			
			
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * trackSegmentEndTimes must not be null. An empty list sends an empty array.
	 */
	public static String getRoadlenTrackSegmentParkEventPhotos(List<String> trackSegmentEndTimes,String vehicleId){
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
        try {
			root.put("cmd", "roadlenTrackSegmentParkEventPhotos");
			root.put("params", params);
			
			JSONArray jsonArrayTimes = new JSONArray();
			
			// Indices run from 0 in order, so put(i, ...) behaves like an append and leaves no
			// null gaps. For example, ["t1","t2"] becomes ["t1","t2"].
			for (int i = 0; i < trackSegmentEndTimes.size(); i++) {
				jsonArrayTimes.put(i, trackSegmentEndTimes.get(i));
			}
			
			params.put("trackSegmentEndTimes", jsonArrayTimes);
			params.put("vehicleId", vehicleId);
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static String getRoadlenTrackSegmentUserResourceList(String startTime,String endedTime,String vehicleId,int maxRecord){
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
        try {
			root.put("cmd", "roadlenTrackSegmentUserResourceList");
			root.put("params", params);
			
			params.put("startTime", startTime);
			// The endedTime argument is sent under the key "endTime".
			params.put("endTime", endedTime);
			params.put("vehicleId", vehicleId);
			params.put("maxRecord", maxRecord);
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static String getSelectMobilePhone(){
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
        try {
			root.put("cmd", "getSelectMobilePhone");
			root.put("params", params);
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	public static String getUBIChart(String vehicleId){
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			root.put("cmd", "UBIChart");
			root.put("params", params);
			params.put("objId", vehicleId);
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
	/** 车辆企业服务列表 */
	public static String vehicleBusinessItemList(String type){
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			root.put("cmd", "vehicleBusinessItemList");
			root.put("params", params);

			params.put("type", type);
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * The vehicle id goes under "objId" and the mileage under "maintainMile". The server key names
	 * differ from the parameter names.
	 */
	public static String addRepairMaintain(String vehicleId,String date,String provide,String isReplace,String mileage,String item,String itemName,String type){
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			root.put("cmd", "addRepairMaintain");
			root.put("params", params);

			params.put("objId", vehicleId);
			params.put("date", date);
			params.put("provide", provide);
			params.put("isReplace", isReplace);
			params.put("maintainMile", mileage);
			params.put("item", item);
			params.put("itemName", itemName);
			params.put("type", type);

			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	public static String repairMaintainList(String vehicleId){
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			root.put("cmd", "repairMaintainList");
			root.put("params", params);

			params.put("objId", vehicleId);
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The lpno argument is sent under the key "lpo", matching pay4callingRescue.
	 */
	public static String isExistIncompleteOrder(String vin,String lpno){
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			root.put("cmd", "isExistIncompleteOrder");
			root.put("params", params);

			params.put("vin", vin);
			params.put("lpo", lpno);
			
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * The bounding box is passed as strings and sent as-is, with "mapType" fixed to "google". Page
	 * size is chosen by the caller.
	 */
	public static String navigateTaskMapVehicleList(String leftLatitude,String leftLongitude,String rightLatitude,String rightLongitude,int pageNo,int num){

		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			root.put("cmd", "navigateTaskMapVehicleList");
			root.put("params", params);

			params.put("pageNo", pageNo);
			params.put("mapType", "google");
			params.put("leftLatitude", leftLatitude);
			params.put("leftLongitude", leftLongitude);
			params.put("rightLongitude", rightLongitude);
			params.put("rightLatitude", rightLatitude);
			params.put("onePageNum", num);
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Unlike the other paged calls, this one fixes the page size at 20.
	 */
	public static String navigateTaskMapVehicleListSearch(String licensePlateNo,String mobilePhone,String idName,int pageNo){
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		
		try {
			root.put("cmd", "navigateTaskMapVehicleListSearch");
			root.put("params", params);
			
			params.put("licensePlateNo", licensePlateNo);
			params.put("mobilePhone", mobilePhone);
			params.put("idName", idName);
			params.put("mapType", "google");
			params.put("onePageNum", 20);
			params.put("pageNo",pageNo);
			
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Reads userId from MyApplication.getPref() without a null check, so a stored preference must
	 * exist before this is called. The user id comes from there, not from the bean.
	 */
	public static String addFunctionClick(StatisticsEventBean statisticsEventBean){
		
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		
		try {
			root.put("cmd", "addFunctionClick");
			root.put("params", params);
			
			params.put("userId", MyApplication.getPref().userId);
			
			params.put("funcCategory", statisticsEventBean.getFuncCategory());
			params.put("funcCode", statisticsEventBean.getFuncCode());
			params.put("funcName", statisticsEventBean.getFuncName());
			params.put("platform", "android");
			params.put("appname", statisticsEventBean.getAppname());
			
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	
	/**
	 * Receivers are built by pairing userIden and vehId by index, so vehId must have at least as
	 * many entries as userIden. Extra vehId entries are ignored.
	 */
	public static String startVehicleNavigateTaskGroup(String address,String longitude,String latitude,String userId,List<String> userIden,List<String> vehId){
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		
		try {
			root.put("cmd", "startVehicleNavigateTaskGroup");
			root.put("params", params);
			
			params.put("appName", "napeiCarcouplet");
			params.put("address", address);
			// "memo" is always sent as an empty string.
			params.put("memo", "");
			
			// "sender" is attached to "params" before its fields are set. Since it is held by
			// reference, the fields still appear in the output.
			JSONObject sender = new JSONObject();
			params.put("sender", sender);
			sender.put("longitude", longitude);
			sender.put("latitude", latitude);
			sender.put("userId", userId);
			
			
			JSONArray jsonArray=new JSONArray();
			
			// For example, userIden ["u1","u2"] and vehId ["v1","v2"] give receivers
			// [{"userId":"u1","vehicleId":"v1"},{"userId":"u2","vehicleId":"v2"}]. An empty
			// userIden sends an empty array.
			for (int i = 0; i < userIden.size(); i++) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("userId", userIden.get(i));
				jsonObject.put("vehicleId", vehId.get(i));
				jsonArray.put(i, jsonObject );
			}
			params.put("receivers", jsonArray);
			
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * The groupid argument is sent under the key "taskGroupId".
	 */
	public static String navigateTaskGroupDetail(String groupid,String userId){
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		
		try {
			root.put("cmd", "navigateTaskGroupDetail");
			root.put("params", params);
			
			params.put("taskGroupId", groupid);
			
			params.put("userId", userId);
			
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	public static String navigateTaskCheckVehicleValidity(String vehicleId,String userId){
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		
		try {
			root.put("cmd", "navigateTaskCheckVehicleValidity");
			root.put("params", params);
			
			params.put("vehicleId", vehicleId);
			
			params.put("userId", userId);
			
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	
}
