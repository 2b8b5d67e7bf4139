/*
 * Builds the JSON request strings the app posts to its server. Each public builder puts a command
 * name under "cmd" and its arguments under "params", then passes the object to autoAdd. autoAdd
 * attaches an "auth" block of stored login data, app identifiers and the device ID, then
 * serializes the object. autoAdd reads the shared static context and telephony manager, so
 * intContext must run before any builder is called. A builder returns null when one of its own
 * puts throws a JSON error.
 */
package com.tordalia.vhr.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.tordalia.vhr.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class PackagePostData {

    public static Context context;
    public static TelephonyManager mTelephonyMgr;

    /**
     * Keeps the given context for preference lookups and gets the telephony manager from it;
     * autoAdd reads both later.
     */
    public static void intContext(Context mApplicationContext) {
        context = mApplicationContext;
        mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Reads the saved username, password and login token from the default shared preferences,
     * using empty strings when a key is missing. It nests them with the fixed platform, app and
     * map identifiers under "auth". If a put fails before "auth" is attached, the object is still
     * serialized without it, so the caller gets a string rather than null.
     */
    private static String autoAdd(JSONObject object) {
        JSONObject object2 = new JSONObject();
        try {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
            object2.put("userName", preferences.getString("username", ""));
            object2.put("password", preferences.getString("password", ""));
            object2.put("loginToken", preferences.getString("login_token", ""));
            object2.put("mapType", Constants.MAPTYPE);
            object2.put("appName", Constants.APPNAME);
            object2.put("platformType", "android");
            object2.put("imei", mTelephonyMgr.getDeviceId());
            object.put("auth", object2);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }



	public static String getMonthReportDetail(String recId) {
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonObject2 = new JSONObject();
		try {
			jsonObject.put("cmd", "monthReportDetail");
			// The params object is attached before its fields are filled. This works because the
			// outer object holds a reference to it, so fields added afterwards still appear when
			// autoAdd serializes the request. The other builders follow the same order.
			jsonObject.put("params", jsonObject2);
			jsonObject2.put("recId", recId);

			return autoAdd(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reached only when one of this builder's puts throws; autoAdd returns a string even after
		// its own JSON errors.
		return null;
	}

    public static String vehicleProperty(String objId) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject.put("cmd", "vehicleProperty");
            jsonObject.put("params", jsonObject2);
            jsonObject2.put("objId", objId);

            return autoAdd(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getFaultHis(String vehicleId, String beginTime,
            String endTime, String tcCode, int pageNo) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject.put("cmd", "vehicleTroubleCodeHis");
            jsonObject.put("params", jsonObject2);
            jsonObject2.put("vehicleId", vehicleId);
            jsonObject2.put("beginTime", beginTime);
            jsonObject2.put("endTime", endTime);
            jsonObject2.put("tcCode", tcCode);
            jsonObject2.put("pageNo", pageNo);
            // The page size is fixed at 10 rows; the caller chooses only the page number.
            jsonObject2.put("onePageNum", 10);

            return autoAdd(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getVehicleExamEvent(String vehicleId) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject.put("cmd", "getVehicleExamEvent");
            jsonObject.put("params", jsonObject2);
            jsonObject2.put("vehicleId", vehicleId);
            return autoAdd(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String queryHisVehicles() {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject.put("cmd", "violation.queryHisVehicles");
            jsonObject.put("params", jsonObject2);
            // Params stays empty, so the request carries only the command and the auth block.
            return autoAdd(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String dailyPrice(String userId) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject.put("cmd", "dailyPrice");
            jsonObject.put("params", jsonObject2);
            jsonObject2.put("userId", userId);
            return autoAdd(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // 月度报表列表
    public static String monthReportList(int pageNo, int onePageNum) {
        // Unlike getFaultHis, this builder lets the caller set the page size.
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject.put("cmd", "monthReportList");
            jsonObject.put("params", jsonObject2);
            jsonObject2.put("pageNo", pageNo);
            jsonObject2.put("onePageNum", onePageNum);
            return autoAdd(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String roadlenDeviceResourceList(String deviceId, String userId,
            String fileType, String resourceType) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        try {
            jsonObject.put("cmd", "roadlenDeviceResourceList");
            jsonObject.put("params", jsonObject2);
            jsonObject2.put("deviceId", deviceId);
            jsonObject2.put("userId", userId);
            jsonObject2.put("fileType", fileType);
            jsonObject2.put("resourceType", resourceType);
            // Always requests page 0 with six items per page; the caller sets neither value.
            jsonObject2.put("pageNo", 0);
            jsonObject2.put("onePageNum", 6);
            return autoAdd(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
