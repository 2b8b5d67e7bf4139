/*
 * Builds the JSON request bodies the app sends to its server, one static method per server
 * command. Each public builder creates a root object holding a "cmd" string and a "params" object,
 * fills the params from its arguments, stored preferences and fixed literals, and returns the
 * serialized text. Most builders finish through autoAdd, which attaches an "auth" object made from
 * the stored user credentials and the device imei; a smaller set serialize the root directly and
 * so send no auth block. The only shared state is MyApplication's static imei and imsi, which
 * several methods load lazily from the IMI preferences when imei is still null. A builder that
 * hits a JSONException prints the trace and returns null.
 */
package com.tordalia.app.net;

import android.content.SharedPreferences;

import com.tordalia.app.Constants;
import com.tordalia.app.MyApplication;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.utils.CheckUtil;
import org.json.JSONException;
import org.json.JSONObject;
import android.text.TextUtils;
import com.tordalia.app.bean.CoordinateBean;
import com.tordalia.app.bean.StatisticsEventBean;
import java.util.List;
import org.json.JSONArray;

/**
 * Holds no fields and is never instantiated: every method is static and rebuilds its JSON from
 * scratch, so calls can run in any order and no request depends on an earlier one, apart from the
 * imei and imsi values cached on MyApplication.
 */
public class PackagePostData {

	/**
	 * Adds the user's auth information to the request json.
	 * Same auth block for every interface.
	 */
	private static String autoAdd(JSONObject json) {
		// A new auth object is built on every call, so a change to the stored credentials shows up
		// in the very next request without any reset step.
		JSONObject authJson = new JSONObject();
		// The preference object may be null; each credential key is written only when both the
		// object and that field are non-null, so a signed-out state still yields an auth block
		// holding just the fixed values and the imei.
		UserPrefenrence pref = MyApplication.getPref();
		try {
			if (pref != null && pref.username != null)
				authJson.put("userName", pref.username);
			if (pref != null && pref.password != null)
				authJson.put("password", pref.password);
			if (pref != null && pref.login_token != null)
				authJson.put("loginToken", pref.login_token);
			// These three values are the same for every authenticated request and do not depend on
			// the user or on the calling method.
			authJson.put("mapType", "google");
			authJson.put("appName", "napeiCarcouplet");
			authJson.put("platformType", "android");
			// The device ids are read from the IMI preferences only while imei is null. If the
			// stored imei is missing, getString returns "" and imei becomes "", which is not null,
			// so later calls do not read the preferences again.
			if (MyApplication.imei == null) {
				SharedPreferences sharedPreference = MyApplication.getIMIPreference();
				MyApplication.imei = sharedPreference.getString("imei", "");
				MyApplication.imsi = sharedPreference.getString("imsi", "");
			}
			authJson.put("imei", MyApplication.imei);

			// The auth object is attached last, after all its fields are set; put replaces any
			// earlier "auth" key, so a caller's own auth block would be overwritten, which is why
			// appUserSignin builds its auth without calling this method.
			json.put("auth", authJson);
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			// Unlike the public builders, this fallback returns the root's text instead of null,
			// so a failure before the auth object is attached yields a request without any auth
			// key.
			return json.toString();
		}
	}
	
	//--------------------------------------- interface list
	public static String init(String cityName) {
		// Builds the first request, sent without autoAdd: device name, SDK level, device ids,
		// fixed version and platform values and the city name all go into params and no auth block
		// is added.
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "init");
			// The params object is attached before it is filled; JSONObject keeps the reference,
			// so the puts that follow still appear when toString serializes the root. The same
			// order is used by nearly every builder below.
			json.put("params", params);
			params.put("ua", MyApplication.deviceName);
			params.put("sdk", MyApplication.sdk);
			// Same lazy load of the device ids as in autoAdd. It has to run before the two puts
			// below so that they send the stored values rather than null.
			if (MyApplication.imei == null) {
				SharedPreferences sharedPreference = MyApplication.getIMIPreference();
				MyApplication.imei = sharedPreference.getString("imei", "");
				MyApplication.imsi = sharedPreference.getString("imsi", "");
			}
			// imsi is loaded only together with imei, so when imei was already set the current
			// MyApplication.imsi is sent as it stands; a null value makes org.json drop the key.
			params.put("imei", MyApplication.imei);
			params.put("imsi", MyApplication.imsi);
			// The version is a literal rather than a value read from the installed package; the
			// same "1.0.0" string recurs in several builders, so each occurrence must be changed
			// on its own.
			params.put("appVersion", "1.0.0");
			params.put("mapType", "google");
			params.put("appName", "napeiCarcouplet");
			params.put("platformType", "android");
			// A null cityName removes the key instead of sending a JSON null.
			params.put("cityName", cityName);
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			// Callers must treat null as a failed build and not send it.
			return null;
		}
	}
	/**
	 * Sends the typed user name and password in params and also, through autoAdd, whatever
	 * credentials are already stored in preferences. The two can differ: on a first sign-in the
	 * stored username may be null, so only params carry the name.
	 */
	public static String signin(String userName, String password) {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "signin");
			// Attached before filling, relying on JSONObject holding the reference.
			json.put("params", params);
			params.put("userName", userName);
			params.put("password", password);
			params.put("ua", MyApplication.deviceName);
			params.put("sdk", MyApplication.sdk);
			// Loads the device ids if no earlier request has done so; the params puts below depend
			// on it.
			if (MyApplication.imei == null) {
				SharedPreferences sharedPreference = MyApplication.getIMIPreference();
				MyApplication.imei = sharedPreference.getString("imei", "");
				MyApplication.imsi = sharedPreference.getString("imsi", "");
			}
			params.put("imei", MyApplication.imei);
			params.put("imsi", MyApplication.imsi);
			params.put("appVersion", "1.0.0");
			params.put("mapType", "google");
			params.put("platformType", "android");
			

			// autoAdd runs after every params field is set and adds the auth block as the last
			// top-level key.
			return autoAdd(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Sends user id, oauth type, content and picture string without an auth block; the values pass
	 * through untouched, so any encoding of pic is the caller's job.
	 */
	public static String addPicWeibo(String userId,String oauthType,String content,String pic) {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "addPicWeibo");
			json.put("params", params);
			params.put("userId", userId);
			params.put("oauthType", oauthType);
			params.put("content", content);
			params.put("pic", pic);
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * The command name differs from the method name; only the lpno argument is sent and no auth
	 * block is attached.
	 */
	public static String getDeviceId(String lpno) {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "roadlenGetDeviceId");
			json.put("params", params);
			params.put("lpno", lpno);
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Uses the same four params keys as addPicWeibo under a different command and also skips
	 * autoAdd.
	 */
	public static String weiboSignin(String userId,String oauthType,String content,String pic) {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "weiboSignin");
			json.put("params", params);
			params.put("userId", userId);
			params.put("oauthType", oauthType);
			params.put("content", content);
			params.put("pic",
					"iVBORw0KGgoAAAANSUhEUgAAAN4AAADeAQMAAABoqSz0AAAABlBMVEUAAAD///+l2Z/dAAAB0UlEQVRYhc2Y0Y3DMAxDBXiAjOTVPVIGEKATSbntbcCgCBy/fMQuRUmOwLVxe86qE0/1td74Xk5w9fjd+fS0yGmy3t0jR8hhPtUcE31v8m6uzxT2CpLT/ZiYtIbiEkZvvy+kTKhicGx5q/ufhoygQlCr+fn9xqcRrHtxp3f2i20YnEk/mPPNcIsmCr72OejFEWLYd9mbpul2XIoZhJZhEtjyfsjxY9qzH6QoJr/VBOIM0g9yHcjJ/e3JWIRqXv0bfpBLQbrgnW8h3SUkbQe/ZvycyRtMejEycYMnVZTVUbqAsT01ecUNIi1H3JJnwjKUPexgMuZivh3T2vtJHW6QkadvVwKhH7Ns94MqJIPBF/PWVjlsCPP2QEWxYBo2LDO2g9P6MARVRbLeOSou3ODY29whGf4Pqn3sYO/3kp9B1KUyDc0QNeQGQy0amwkuKC7fhnDdtBw046KxqQROSxiqcVTsXFGz4/SDN+yYNGjDdOVSFrSDMR7MV66WqXQ/SGnM6QKbNgmnPCEvNkCKOAaigjL84Kf4Le764unI9EaG8B47pVqK29AzP5vCORibk12KxRqeORR5gxlPNaYfnETxyc+0YTVwflAhyIJ9fO6Oww/+Ac2xn4AlYgE8AAAAAElFTkSuQmCC");
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Sends platform as the integer 0, whereas appUserRegister and appUserSignin send "0" as a
	 * string, so the two requests differ in JSON type for that key. firstOpen is passed through as
	 * an int; the app name and version values are fixed literals.
	 */
	public static String syncPushId(String userId,String pushId,int firstOpen) {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "syncPushId");
			json.put("params", params);
			params.put("userId", userId);
			params.put("platform", 0);
			params.put("pushId", pushId);
			params.put("firstOpen", firstOpen);
			params.put("appName", "napeiCarcouplet");
			params.put("appVersion", "1.0.0");
			params.put("productVersion", "1.0.0");
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * The new password argument is written under the key newPassword; encryptMethod "0" and
	 * clientType "2" are fixed strings, so the passwords are sent exactly as given.
	 */
	public static String changePassword(String userName, String oldPassword, String newPssword) {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "changePassword");
			json.put("params", params);
			params.put("userName", userName);
			params.put("oldPassword", oldPassword);
			params.put("newPassword", newPssword);
			// Both values are strings, not numbers, in the resulting JSON.
			params.put("encryptMethod", "0");
			params.put("clientType", "2");

			// Authenticated with the stored credentials via autoAdd, which still carry the old
			// password.
			return autoAdd(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * One of three builders sharing the modUser command; each sends userName plus a different
	 * subset of profile fields, so only those fields appear in the request.
	 */
	public static String updateUserInfoMobile(String userName, String mobile) {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "modUser");
			json.put("params", params);
			params.put("userName", userName);
			params.put("mobile", mobile);

			return autoAdd(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Sends birthday and sex as the caller's strings; no date format or value check is done here.
	 */
	public static String updateUserInfoBrithDay(String userName, String birthday,String sex) {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "modUser");
			json.put("params", params);
			params.put("userName", userName);
			params.put("birthday", birthday);
			params.put("sex", sex);

			return autoAdd(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * The argument order is city, province, user name, unlike the key order written below, so
	 * callers must pass the city id first.
	 */
	public static String updateUserInfoCity(String cityId, String provId,String userName) {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "modUser");
			json.put("params", params);
			params.put("userName", userName);
			params.put("provinceId", provId);
			params.put("cityId", cityId);

			return autoAdd(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * password reset by user
	 */
	public static String userPasswordReset(String userName, int flag, String mobile, String email) {
		// Sends the reset target fields; email and mobile may be null, in which case org.json
		// drops those keys.
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "userPasswordReset");
			json.put("params", params);
			params.put("userName", userName);
			// The int flag becomes a string by concatenation, for example 2 becomes "2", so the
			// server receives a JSON string rather than a number.
			params.put("flag", "" + flag);
			params.put("mobile", mobile);
			params.put("email", email);
			return autoAdd(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Params stay empty; the request carries only the command and the auth block from autoAdd.
	 */
	public static String availableObjList() {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "roadlenAvailableObjList");
			json.put("params", params);
			return autoAdd(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}	
	
	//----------------------------------------------------------------------------------
	public static String getBrandInfoV3(String vspId, String storeId) {
		// Builds an authenticated brand-info request for a carrier and department.
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "vehicleBrandInfoV3");
			json.put("params", params);
			// The vspId argument is sent under carrierId and storeId under carrierDeptId, so the
			// argument names do not match the wire keys.
			params.put("carrierId", vspId);
			params.put("carrierDeptId", storeId);

			return autoAdd(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Same two params as getBrandInfoV3 under a different command name.
	 */
	public static String cmsGetBrandInfo(String carrierId, String carrierDeptId) {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "cmsGetBrandInfo");
			json.put("params", params);
			params.put("carrierId", carrierId);
			params.put("carrierDeptId", carrierDeptId);
			return autoAdd(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Sends brandId and vspId with auth; both pass through as strings.
	 */
	public static String vehicleProductInfoV3(String brandId, String vspId) {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "vehicleProductInfoV3");
			json.put("params", params);
			params.put("brandId", brandId);
			params.put("vspId", vspId);
			return autoAdd(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Adds brandId to the carrier and department pair used by the other CMS lookups.
	 */
	public static String cmsGetSeriesOfBrand(String brandId, String carrierId, String carrierDeptId) {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "cmsGetSeriesOfBrand");
			json.put("params", params);
			params.put("brandId", brandId);
			params.put("carrierId", carrierId);
			params.put("carrierDeptId", carrierDeptId);
			return autoAdd(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * The command sent is vehicleStyleInfoV3, not the method's name; only productId is passed.
	 */
	public static String vehicleStyleNewList(String productId) {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "vehicleStyleInfoV3");
			json.put("params", params);
			params.put("productId", productId);

			return autoAdd(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Same carrier pair as the other CMS lookups, keyed by series id.
	 */
	public static String cmsGetStyleOfSeries(String seriesId, String carrierId, String carrierDeptId) {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "cmsGetStyleOfSeries");
			json.put("params", params);
			params.put("seriesId", seriesId);
			params.put("carrierId", carrierId);
			params.put("carrierDeptId", carrierDeptId);
			return autoAdd(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Start and end times go out as the caller's strings; no parsing or range check happens here.
	 */
	public static String getShareTrack(String userId, String objId, String startTime,String endTime) {	
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "shareTrack");
			json.put("params", params);
			params.put("userId", userId);
			params.put("objId", objId);
			params.put("startTime", startTime);
			params.put("endTime", endTime);
			return autoAdd(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Sends the vehicle id and a time window as strings with auth.
	 */
	public static String vehicleBehaviorDetail(String vehicleId,String beginTime,String endTime) {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "vehicleBehaviorDetail");
			json.put("params", params);
			params.put("vehicleId", vehicleId);
			params.put("beginTime", beginTime);
			params.put("endTime", endTime);
			return autoAdd(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Puts vspId and productId into params and wraps the request with auth.
	 */
	public static String getCityStore(String vspId, String cityId, String productId) {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "getCityStore");
			json.put("params", params);
			params.put("vspId", vspId);
			params.put("productId", productId);
			return autoAdd(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Carrier and department ids only, authenticated.
	 */
	public static String cmsGetCityStore(String carrierId, String carrierDeptId) {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "cmsGetCityStore");
			json.put("params", params);
			params.put("carrierId", carrierId);
			params.put("carrierDeptId", carrierDeptId);
			return autoAdd(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Builds a test-drive booking; the booking time is forwarded unchanged as a string.
	 */
	public static String addBookTestdrive(String storeId, String userName, String mobilephone, String bookTime,
			String productId) {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "addBookTestdrive");
			json.put("params", params);
			params.put("userName", userName);
			params.put("storeId", storeId);
			// The user id comes from MyApplication.getPref() without the null check autoAdd uses,
			// so the stored preferences must exist before this method is called.
			params.put("userId", MyApplication.getPref().userId);
			params.put("productId", productId);
			params.put("mobilephone", mobilephone);
			params.put("bookTime", bookTime);
			return autoAdd(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Single styleId lookup with auth.
	 */
	public static String vehicleStyleDetail(String styleId) {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "vehicleStyleDetail");
			json.put("params", params);
			params.put("styleId", styleId);
			return autoAdd(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Price, factory price and seat count stay strings; any calculation happens on the server.
	 */
	public static String paidInFull(String price, String factoryPrice, String seatNum) {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "paidInFull");
			json.put("params", params);
			params.put("price", price);
			params.put("factoryPrice", factoryPrice);
			params.put("seatNum", seatNum);
			return autoAdd(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Loan inputs are forwarded as strings in the order given; no rate or period conversion is
	 * done here.
	 */
	public static String paidInLoan(String price, String factoryPrice, String downPayment, String loanPeriod,
			String annualRate, String seatNum) {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "paidInLoan");
			json.put("params", params);
			params.put("price", price);
			params.put("factoryPrice", factoryPrice);
			params.put("downPayment", downPayment);
			params.put("loanPeriod", loanPeriod);
			params.put("annualRate", annualRate);
			params.put("seatNum", seatNum);
			
			return autoAdd(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Requests one page of rental vehicles for a city and store, authenticated.
	 */
	public static String vehicleRentList(String cityId, String storeId, int pageNo) {
	    JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vehicleRentList");
            json.put("params", params);
            params.put("cityId", cityId);
            // An empty storeId is replaced with the stored operatorDeptId, for example "" becomes
            // that department id. A null storeId does not match "" and is put as null, which drops
            // the key.
            params.put("storeId", "".equals(storeId)?MyApplication.getPref().operatorDeptId:storeId);
            // status "1" and the page size from Constants are fixed for every call; only the city,
            // store and page number vary.
            params.put("status", "1");
            params.put("pageNo", pageNo);
            params.put("onePageNum", Constants.OnePageNum);
            
			return autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
	
	/**
	 * Sends the record uid with auth.
	 */
	public static String vehicleRentDetail(String recUid) {
	    JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vehicleRentDetail");
            json.put("params", params);
           
            params.put("recUid", recUid);
            
			return autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

	/**
	 * Single objId lookup with auth.
	 */
	public static String vehicleProperty(String objId) {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "vehicleProperty");
			json.put("params", params);
			params.put("objId", objId);
			
			return autoAdd(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Empty params; note the different command from insureCorpList further down, which also sends
	 * empty params.
	 */
	public static String getAllInsuranceCorpList() {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "insuranceCorpList");
			json.put("params", params);
			
			return autoAdd(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Deprecated builder for a news list; it still reads the stored preferences for the vendor and
	 * fallback store ids.
	 */
	@Deprecated
	public static String cmsList4zt(String newsType, String brandId, String storeId,int pageNo) {
	    JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "cmsList4zt");
            json.put("params", params);
            params.put("newsType", newsType);
            params.put("brandId", brandId);
            // When CheckUtil.isStringEmpty reports storeId empty, the stored operatorDeptId is
            // sent instead; vspId always comes from the stored operatorCorpId, never from an
            // argument.
            String tempStoreId = CheckUtil.isStringEmpty(storeId) ? MyApplication.getPref().operatorDeptId: storeId;
            params.put("vspId", MyApplication.getPref().operatorCorpId);
            params.put("storeId", tempStoreId);
            params.put("newsState", "1");
            // Page size is fixed at 10, so the caller controls only the page number.
            params.put("onePageNum", 10);
            params.put("pageNo", pageNo);
            
			return autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }


	/** 用车 - 列表 */
	public static String cmsInfoListV1( String infoTypeId, String brandId, String carrierId,
			String carrierDeptId, int pageNo){
		// Builds an authenticated page request for CMS info, ten items per page, tied to the
		// stored user id.
		JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "cmsInfoListV1");
				json.put("params", params);

				params.put("infoTypeId", infoTypeId);
				params.put("brandId", brandId);
				params.put("carrierDeptId", carrierDeptId);
				params.put("carrierId", carrierId);
				// infoStatus is always "1", and userId is read from the stored preferences, which
				// must be non-null here.
				params.put("infoStatus", "1");
				params.put("userId", MyApplication.getPref().userId);
				params.put("onePageNum", 10);
				params.put("pageNo", pageNo);
	
				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		/**
		 * Deprecated; sends the news id and vehicle id with auth.
		 */
		@Deprecated
		public static String getCmsInfo4zt(String newsId,String vehicleId){
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "cmsInfo4zt");
				json.put("params", params);

				params.put("newsId", newsId);
				params.put("vehicleId", vehicleId);
	
				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		/** 用车 - 详情 */
		public static String cmsInfoDetail(String infoId, String userId,String vehicleId){
			// The carrierId here comes from the stored operatorCorpId; the four-argument overload
			// near the end of the class takes carrierId from its caller instead.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "cmsInfoDetail");
				json.put("params", params);

				params.put("infoId", infoId);
				params.put("userId", userId);
				params.put("vehicleId", vehicleId);
				params.put("carrierId", MyApplication.getPref().operatorCorpId);
	
				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		/** 基本信息修改 */
		public static String modVehicleProperty(JSONObject basicProperty) {
			// Nests the caller's JSON object under basicProperty; because the root is serialized
			// before returning, later edits to that object do not change the returned text.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "modVehicleProperty");
				json.put("params", params);

				params.put("basicProperty", basicProperty);
	
				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		/** 买车信息修改 */
		public static String modSalesProperty(JSONObject salesProperty) {
			// Same nesting pattern as modVehicleProperty for the sales object.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "modSalesProperty");
				json.put("params", params);

				params.put("salesProperty", salesProperty);
	
				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		/** 保险信息修改 */
		public static String modInsurProperty(JSONObject insurProperty) {
			// Same nesting pattern as modVehicleProperty for the insurance object.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "modInsurProperty");
				json.put("params", params);

				params.put("insurProperty", insurProperty);
	
				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		/** 车辆维养首页 */
		public static String getMaintainInfo(String userId, String objId) {
			// The command sent is indVecMStatusList; user id and object id pass through.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "indVecMStatusList");
				json.put("params", params);

				params.put("userId", userId);
				params.put("objId", objId);

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

	
		/**
		 * 二手车辆列表
		 * 
		 * @param ageRange
		 * @param brandId
		 * @param priceRange
		 * @param cityId
		 * @param storeId
		 * @param onePageNum
		 * @param pageNo
		 * @return
		 */
		public static String getSecondhandVehicleList(String ageRange,
				String brandId, String priceRange, String cityId,
				String storeId, int onePageNum, int pageNo) {
			// Unlike vehicleRentList, the page size comes from the caller; age and price ranges
			// are forwarded as the caller's strings.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "getSecondhandVehicleList");
				json.put("params", params);

				params.put("ageRange", ageRange);
				params.put("brandId", brandId);
				params.put("priceRange", priceRange);
				params.put("cityId", cityId);
				// An empty storeId falls back to the stored operatorDeptId; a null one is put as
				// null and the key is dropped.
				params.put("storeId", "".equals(storeId) ? MyApplication
						.getPref().operatorDeptId : storeId);
				params.put("status", "1");
				params.put("onePageNum", onePageNum);
				params.put("pageNo", pageNo);

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		/** 二手车详情 */
		public static String getSecondhandVehicleInfo(String vehicleId) {
			// The vehicleId argument is sent under recUid.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "getSecondhandVehicleInfo");
				json.put("params", params);

				params.put("recUid", vehicleId);

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

	
		/** 返回历史轨迹的分段 */
		public static String trackSegmentListWithTime(String objId,
				String beginTime, String endTime) {
			// Sends the object id and time window for the segment list; the segments are then
			// fetched one by one with segTrackPressData.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "trackSegmentListWithTime");
				json.put("params", params);

				params.put("objId", objId);
				params.put("beginTime", beginTime);
				params.put("endTime", endTime);

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		/** 分段历史轨迹数据（一分段数据） */
		public static String segTrackPressData(String recUid, String objId, String beginTime, String endTime) {
			// Adds a fixed mapType to the same object id and time window, plus the recUid of the
			// chosen segment.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "segTrackPressData");
				json.put("params", params);

				params.put("objId", objId);
				params.put("recUid", recUid);
				params.put("beginTime", beginTime);
				params.put("endTime", endTime);
				params.put("mapType", "google");

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		/** 月度统计 */
		public static String getMonthStatistics(String vehicleId, String month) {
			// The command is vehicleSummary; today is the integer 1 while verifyContract is the
			// string "1", so the two keys differ in JSON type.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "vehicleSummary");
				json.put("params", params);

				params.put("vehicleId", vehicleId);
				params.put("month", month);
				params.put("today", 1);
				params.put("verifyContract", "1");
				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

		}

		/** 月度油耗分析 */
		public static String getVehicleFuelAna(String vehicleId, String month) {
			// Vehicle id and month string, authenticated.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "vehicleFuelAna");
				json.put("params", params);

				params.put("vehicleId", vehicleId);
				params.put("month", month);

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		
		/** 绑定设备 */
		public static String bindDeviceVehicle(String deviceId, String objId, String ownerUserId) {
			// Binds a device to a vehicle and owner; bindDeviceVehicleV1 sends the same three keys
			// under another command.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "bindDeviceVehicle");
				json.put("params", params);

				params.put("deviceId", deviceId);
				params.put("objId", objId);
				params.put("ownerUserId", ownerUserId);

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		
		
		/** 绑定设备V1 */
		public static String bindDeviceVehicleV1(String deviceId,String objId,String ownerUserId){
			// Same fields as bindDeviceVehicle, only the command differs.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "bindDeviceVehicleV1");
				json.put("params", params);

				params.put("deviceId", deviceId);
				params.put("objId", objId);
				params.put("ownerUserId", ownerUserId);

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}


		/** 校验设备正确性 */
		public static String validateDevice(String deviceSn,String deviceId, String objId, String lpno) {
			// Sends serial number, device id, object id and lpno together so the server can check
			// them against each other.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "validateDevice");
				json.put("params", params);

				params.put("deviceSn", deviceSn);
				params.put("deviceId", deviceId);
				params.put("objId", objId);
				params.put("lpno", lpno);

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}

		}
		
		/** 账号服务期状态 */
		public static String getCurrentServicePeriod(String vehicleId) {
			// The command sent is getLastServicePeriod.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "getLastServicePeriod");
				json.put("params", params);

				params.put("vehicleId", vehicleId);
	
				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		/** 解绑设备 */
		public static String unBindDeviceVehicle(String objId  ,String deviceId) {
			// The argument order is objId then deviceId; both go out unchanged.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "unBindDeviceVehicle");
				json.put("params", params);

				params.put("objId", objId);
				params.put("deviceId", deviceId); 

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		

	/** 撤销车辆隐私授权
	 * 		  userName ： 用户userName
	  		objId : 车辆id */
		public static String revokeViewPrivacy(String userName,String objId) {
			// Sent without autoAdd, so only the user name and object id in params identify the
			// request.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "revokeViewPrivacy");
				json.put("params", params);

				params.put("userName", userName);
				params.put("objId", objId);

				return json.toString();
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		/** 删除车辆 */
		public static String delVehicle(String objId) {
			// Single objId with auth.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "delVehicle");
				json.put("params", params);

				params.put("objId", objId);

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		
		
		/*	设置车辆公开状态
			vehicleId : 车辆id
			shareState : true 传 "1"，false 传 "0"
			canCarpool
			serviceTypeDesc
			serviceType */
		public static String transformVehiclePublicState(String vehicleId,
				boolean shareState,String canCarpool ,String serviceTypeDesc ,String serviceType  ){
			// Builds the public-state request with auth; the three service fields pass through as
			// strings.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "transformVehiclePublicState");
				json.put("params", params);

				params.put("vehicleId", vehicleId);
				// The boolean becomes the string "1" or "0", for example true becomes "1".
				params.put("shareState", shareState?"1":"0");
				params.put("canCarpool", canCarpool );
				params.put("serviceTypeDesc", serviceTypeDesc);
				params.put("serviceType", serviceType);

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		/**设置车辆隐身状态    	
		 * vehicleId：车辆id
		 *  invisibleState：是否隐藏位置 */
		public static String transformVehicleInvisibleState(String vehicleId,
				String invisibleState) {
			// Unlike shareState above, invisibleState is already a string and is forwarded as
			// given.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "transformVehicleInvisibleState");
				json.put("params", params);

				params.put("vehicleId", vehicleId);
				params.put("invisibleState", invisibleState);

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			
		}
		
	/**获取用户租借的车辆
	 * 		pageNo：分页参数 */
		public static String getGrantedVehicleList(int pageNo){
			// Sends only the page number; no page size key is set, so the server's own page size
			// applies.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "myGrantedVehicleList");
				json.put("params", params);

				params.put("pageNo", pageNo);

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		/** 车辆隐私授权
		 * 		  objId : 车辆id
		 * 	userName : 被授权用户userName
		toEveryone、toFriends 固定传 false
		privId [] : 被授权菜单id */
		public static String grantPrivacy(String objId,String userName,String[] privId){
			// Sent without autoAdd; the privilege ids become a JSON array of strings.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "grantPrivacy");
				json.put("params", params);

				params.put("objId", objId);
				params.put("userName", userName);
				// Both flags are always false here; only the named user receives the grant.
				params.put("toEveryone", false);
				params.put("toFriends", false);
					// Each entry of privId is copied in order; an empty array yields [] and a null
					// array throws a NullPointerException that the catch does not handle.
					JSONArray array = new JSONArray();
					for (String id : privId) {
						array.put(id);
					}
				params.put("privId", array);

				// Returned without an auth block.
				return json.toString();
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		
		/** 周边POI搜索
		 * 	longitude
		 * latitude
		 * category
		 * pageNo */
		public static String POISearchDistance(String longitude,String latitude,String category ,int pageNo ){
			// Searches points of interest near a coordinate one page at a time, authenticated.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "cxzPoiSearchDistance");
				json.put("params", params);

				params.put("longitude", longitude);
				params.put("latitude", latitude);
				params.put("category", category);
				params.put("pageNo", pageNo);
				// Page size, search distance and map type are fixed literals; only the position,
				// category and page vary.
				params.put("pageSize", 10);
				params.put("distance", 10000);
				params.put("mapType", "gaode");

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			
		}
		
		/** poi详情
		 * 	poiId : poi id
			isVendor */
		public static String cxzPoiDetail(String poiId,String isVendor ){
			// Uses a command name different from the one-argument overload further down, and also
			// sends a fixed mapType.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "cxzPoiDetailDistance");
				json.put("params", params);

				params.put("poiId", poiId);
				params.put("isVendor", isVendor);
				params.put("mapType", "gaode");

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			
		}
		
		
		/** 检测车辆是否有报警 */
		public static String getVehicleExamEvent( String  vehicleId ){
			// Single vehicleId with auth.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "getVehicleExamEvent");
				json.put("params", params);

				params.put("vehicleId", vehicleId);

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		/**首页数据
		 * cityId, cityName, userId, objId*/
		public static String firstPageData(String cityId,String cityName ,String userId,String objId ){
			// Sends the city id and name, user id and object id together for the home page data.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "firstPageData");
				json.put("params", params);

				params.put("cityId", cityId);
				params.put("cityName", cityName);
				params.put("userId", userId);
				params.put("objId", objId);

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}	
		/**天气与洗车指数*/
		public static String getWeatherAndWashIndex(String cityId,String cityName ){
			// City id and name, authenticated.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "getWeatherAndWashIndex");
				json.put("params", params);

				params.put("cityId", cityId);
				params.put("cityName", cityName);

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		
		
		/**车辆限行查询
		 * cityId, cityName*/
		public static String getVehicleRest(String cityId,String cityName ){
			// Same city pair as the weather request under another command.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "getVehicleRest");
				json.put("params", params);

				params.put("cityId", cityId);
				params.put("cityName", cityName);

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		
		/** 获取年检信息V1
		 * 	objId*/
		public static String getLastVehicleExamV1(String objId ){
			// Single objId with auth.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "getLastVehicleExamV1");
				json.put("params", params);

				params.put("objId", objId);

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		
		
		
		/** 获取车辆图片
		 * 	productId*/
		public static String vehicleProductPic(String productId){
			// Single productId with auth.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "vehicleProductPic");
				json.put("params", params);

				params.put("productId", productId);

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}


	/** 服务商提交预约接口（用车）
	 　  vehicleId ：车辆id */
		public static String  onlineBooking(String userId,String carrierDeptId,String vehicleId,String  bookType,String  bookTime){
			// The command sent carries a V1 suffix; booking type and time pass through as strings.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "onlineBookingV1");
				json.put("params", params);

				params.put("userId", userId);
				params.put("carrierDeptId", carrierDeptId);
				params.put("vehicleId",vehicleId);
				params.put("bookType",bookType);
				params.put("bookTime",bookTime);

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			
		}
		
		
	/**获取周边车辆列表
		leftLatitude,
		 leftLongitude,
		 rightLatitude,
		 rightLongitude,
		 pageNo*/
		public static String findVehicleList(String leftLatitude,String leftLongitude,String rightLatitude,String rightLongitude,int pageNo){
			// Sends the two corners of a map rectangle as strings with a fixed page size of 20 and
			// a fixed mapType.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "findVehicleList");
				json.put("params", params);

				params.put("pageNo", pageNo);
				params.put("mapType", "google");
				params.put("leftLatitude",leftLatitude);
				params.put("leftLongitude",leftLongitude);
				params.put("rightLongitude",rightLongitude);
				params.put("rightLatitude",rightLatitude);
				params.put("onePageNum",20);

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		/** 车辆记录列表
		 * objId
		 * type
		 * pageNo*/
		public static String findVehicleBusinessHisList(String objId,String typeId, int pageNo){
			// The typeId argument is sent under type with a fixed page size of 10;
			// vehicleBusinessHisList further down uses the same command but sends a date range
			// instead.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "vehicleBusinessHisList");
				json.put("params", params);

				params.put("objId", objId);
				params.put("type", typeId);
				params.put("pageNo",pageNo);
				params.put("onePageNum", 10);

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		
		/**车辆记录添加
		 * objId //车辆id
		 * handleDate //进行时间
		 * topic  
		 * content
		 * "type" //类型
		 * "storeId" //门店id
			 * "cost" // 费用
		 * "orderId" // 订单id*/
		public static String addVehicleBusinessHis(String objId,String handleDate,String topic,String content, String type,String storeId, String cost,String orderId){
			// Writes eight fields of a history record; the overload with eleven arguments adds a
			// position and address and takes its arguments in a different order.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "addVehicleBusinessHis");
				json.put("params", params);

				params.put("objId", objId);
				params.put("handleDate",handleDate);
				params.put("topic",topic);
				params.put("content",content);
				params.put("type",type);
				params.put("storeId",storeId);
				params.put("cost",cost);
				params.put("orderId",orderId);

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			
		}
		
	/**根据当前经纬度查询车辆列表
		 * latitude
		 * longitude
		 * pageNo*/
		public static String findVehicleListByPoint(String latitude,String longitude,int pageNo){
			// Latitude is the first argument here, while the keys are written longitude first;
			// page size is fixed at 20.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "findVehicleListByPoint");
				json.put("params", params);

				params.put("pageNo", pageNo);
				params.put("mapType", "google");
				params.put("longitude", longitude);
				params.put("latitude",latitude);
				params.put("onePageNum",20);

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			
		}
		
		/**查询公共车辆列表
		 * key, value : 查询条件
		 * pageNo*/
		public static String searchPublicVehicle(String key,String value,int pageNo){
			// Searches public vehicles by one caller-chosen key, ten per page.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "searchVehicle");
				json.put("params", params);

				// The key comes from the caller, so if it is mapType, pageNo or onePageNum, the
				// fixed puts below overwrite it; a null key makes put throw, and the method
				// returns null.
				params.put(key, value);
				params.put("mapType","google");
				params.put("pageNo", pageNo);
				params.put("onePageNum",10);

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		
/**查询被授权的车辆列表
		 * latitude
		 * longitude
		 * pageNo*/
		public static String getGrantedToMeVehicleList(String  latitude,String longitude ,int pageNo){
			// Position plus page number with a fixed page size of 20.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "grantToMeVehicleList");
				json.put("params", params);

				params.put("longitude", longitude);
				params.put("latitude", latitude);
				params.put("pageNo", pageNo);
				params.put("onePageNum",20);

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			
		}
		
		/**车辆续保接口*/
		public static String renewalCalculation(String  price,String startDate ,String seatNum  ){
			// Price, start date and seat count go out as strings for the server to compute the
			// renewal.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "renewalCalculation");
				json.put("params", params);

				params.put("price", price);
				params.put("startDate", startDate);
				params.put("seatNum", seatNum);

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			
			
			}
/**故障记录列表
 * vehicleId
 * beginTime
 * endTime
 * tcCode
 * pageNo*/
		public static String getFaultHis(String vehicleId,String beginTime,String endTime, String tcCode, int pageNo  ){
			// Trouble-code history for a vehicle and time window, ten per page; tcCode null drops
			// that filter key.
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "vehicleTroubleCodeHis");
				json.put("params", params);

				params.put("vehicleId", vehicleId);
				params.put("beginTime", beginTime);
				params.put("endTime", endTime);
				params.put("tcCode", tcCode);
				params.put("pageNo", pageNo);
				params.put("onePageNum", 10);

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		
}


	/**
	 * ret stays null when put throws, so the method returns null on failure just like the builders
	 * that return inside the catch.
	 */
	public static String getCityList(String vspId) {
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			rootJson.put("cmd", "cityTree");
			rootJson.put("params", params);
			params.put("vspId", vspId);
			ret = autoAdd(rootJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * The command sent is cityTreeByHotPoint, not what the method name suggests.
	 */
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

	/**
	 * The object id is sent under paraValue with paraType fixed to the integer 1.
	 */
	public static String serviceObjsRealTrack(String objId) {
		JSONObject ret = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			ret.put("cmd", "serviceObjsRealTrack");
			ret.put("params", params);
			params.put("paraValue", objId);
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
		// Deprecated; here onePageNum is the string "6" rather than an int as in most other
		// builders.
		JSONObject ret = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			ret.put("cmd", "cmsHomePage4zt");
			ret.put("params", params);
			String storeId2;
			// An empty storeId, as CheckUtil judges it, is replaced with the stored
			// operatorDeptId.
			if (CheckUtil.isStringEmpty(storeId)) {
				storeId2 = MyApplication.getPref().operatorDeptId;
			} else {
				storeId2 = storeId;
			}
			params.put("storeId", storeId2);
			params.put("brandId", brandId);
			params.put("vspId", MyApplication.getPref().operatorCorpId);
			params.put("newsState", "1");
			params.put("onePageNum", "6");
			params.put("userId", MyApplication.getPref().userId);
			string = autoAdd(ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	/**
	 * Adds the stored user id to the caller's carrier, department, brand and vehicle ids.
	 */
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

	/**
	 * The command sent is vecMaintainGuide.
	 */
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

	/**
	 * Single vehicleId with auth.
	 */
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

	/**
	 * Embeds the caller's JSONArray unchanged; it is serialized before returning, so later edits
	 * do not affect the result.
	 */
	public static String switchMsgRemind(String vehicleId, JSONArray serviceAttrList) {
		JSONObject ret = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			ret.put("cmd", "switchMsgRemind");
			ret.put("params", params);
			params.put("vehicleId", vehicleId);
			params.put("serviceAttrList", serviceAttrList);
			string = autoAdd(ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	/**
	 * The context argument is sent under content, with clientType fixed to "2".
	 */
	public static String addFeedback(String userName, String context) {
		JSONObject ret = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			ret.put("cmd", "addFeedback");
			ret.put("params", params);
			params.put("userName", userName);
			params.put("clientType", "2");
			params.put("content", context);
			string = autoAdd(ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	/**
	 * The time argument goes under complainTime and context under content.
	 */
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

	/**
	 * time and context are renamed to suggestTime and content; type is always "1".
	 */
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
			params.put("type", "1");
			string = autoAdd(ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	/**
	 * Single objId with auth.
	 */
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

	/**
	 * Single vehicleId with auth.
	 */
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

	/**
	 * Registration still passes through autoAdd, so the auth block holds whatever credentials are
	 * stored, possibly none.
	 */
	public static String register(String userName, String pwd, String phone, String cityId, String provinceId,
			String birthday) {
		JSONObject jsonObject = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			jsonObject.put("cmd", "register");
			jsonObject.put("params", params);
			params.put("userName", userName);
			params.put("password", pwd);
			// userType, registType and roleId are fixed strings for every registration.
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
		// Builds an add-vehicle request; the sixteen-argument overload near the end adds deviceId
		// and always writes vin and engineNumber.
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
			params.put("transmissionType", transmissionId);
			// vin is written only when TextUtils.isEmpty is false, so both null and "" leave the
			// key out.
			if (!TextUtils.isEmpty(vin)) {
				params.put("vin", vin);
			}
			params.put("ownerName", ownerName);
			params.put("ownerTelephone", ownerPhone);
			params.put("userId", userId);
			params.put("registTime", registTime);
			// engineNumber follows the same rule as vin.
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
		// Sends the vehicle id with the operator corp and department ids given by the caller.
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

	/**
	 * The category argument is sent under type; page size is 20 and no page number is sent.
	 */
	public static String getSOSDeptList(String category) {
		JSONObject ret = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			ret.put("cmd", "getSOSDeptList");
			ret.put("params", params);
			params.put("type", category);
			params.put("onePageNum", 20);
			string = autoAdd(ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return string;
	}

	// 消息推送
	public static String msgListPage(String msgType, int pageNo) {
		// User id comes from the stored preferences and the page size from Constants.
		JSONObject ret = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			ret.put("cmd", "msgListPage");
			ret.put("params", params);
			params.put("userId", MyApplication.getPref().userId);
			params.put("appName", "napeiCarcouplet");
			params.put("msgType", msgType);
			params.put("pageNo", pageNo);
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
		// Deprecated; sends news, user and vehicle ids with auth.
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

	/**
	 * Sends info, user and vehicle ids with auth.
	 */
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

	/**
	 * Forwards twelve report fields unchanged; coordinates and photo URLs stay strings and the
	 * photo list is not split here.
	 */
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

	/**
	 * Single vehicleId with auth.
	 */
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

	/**
	 * Object id and a time string; the format of time is left to the caller.
	 */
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

	/**
	 * The vehicleId argument is sent under objId; page size comes from the caller.
	 */
	public static String onlineBookingHis(String vehicleId, String userId, int pageNo, int onePageNum) {
		JSONObject ret = new JSONObject();
		JSONObject params = new JSONObject();
		String string = null;
		try {
			ret.put("cmd", "onlineBookingHis");
			ret.put("params", params);
			params.put("userId", userId);
			params.put("pageNo", pageNo);
			params.put("objId", vehicleId);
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
		// Sent without autoAdd, so no auth block is attached.
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			rootJson.put("cmd", "userNearby");
			rootJson.put("params", params);
			params.put("brandId", brandId);
			params.put("productId", productId);
			// A null Boolean for checked drops the otherVehicle key rather than sending false.
			params.put("otherVehicle", checked);

			params.put("gender", gender);

			params.put("pageNo", pageNo);
			// The onePageNum argument is sent under pageSize, not onePageNum.
			params.put("pageSize", onePageNum);
			// Coordinates are doubles; a NaN or infinite value makes put throw, so the method
			// returns null.
			params.put("latitude", latitude);
			params.put("longitude", longtitude);
			ret = rootJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Coordinates are strings here, unlike sosDeptList, which sends doubles.
	 */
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
		// Vehicle id and carrier department, authenticated.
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

	/**
	 * resuceType is sent as an int next to the vehicle id.
	 */
	public static String resuceDynamicInfo(int resuceType, String userVehicleId) {
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			rootJson.put("cmd", "resuceDynamicInfo");
			rootJson.put("params", params);
			params.put("resuceType", resuceType);
			params.put("userVehicleId", userVehicleId);
			ret = autoAdd(rootJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Sends the vehicle id under objId with the start and end times, authenticated.
	 */
	public static String segTrackData(String vehicleId, String startTime, String endTime) {
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			rootJson.put("cmd", "f");
			rootJson.put("params", params);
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
		// Single vehicleId with auth.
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

	/**
	 * Single vehicleId with auth.
	 */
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

	/**
	 * fileType and filePath are fixed; fileContent is forwarded as given, so the caller must
	 * supply it already encoded.
	 */
	public static String saveFile(String fileContent) {
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			rootJson.put("cmd", "saveFile");
			rootJson.put("params", params);
			params.put("fileType", "jpg");
			params.put("filePath", "/upload/vmaster/");
			params.put("fileContent", fileContent);
			ret = autoAdd(rootJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * The image list goes as one string under bannerImgs.
	 */
	public static String saveUserBannerImg(String imgs) {
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			rootJson.put("cmd", "saveOrUpdateUserBannerImgs");
			rootJson.put("params", params);
			params.put("bannerImgs", imgs);
			ret = autoAdd(rootJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Empty params; the stored credentials identify the user.
	 */
	public static String getUserBannerImg() {
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			rootJson.put("cmd", "getUserBannerImgs");
			rootJson.put("params", params);
			ret = autoAdd(rootJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * lpno and userName are each written only when non-empty; if both are empty, only paging is
	 * sent.
	 */
	public static String userSearch(String lpno, String userName, int pageNo) {
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			rootJson.put("cmd", "userSearch");
			rootJson.put("params", params);
			if (!TextUtils.isEmpty(lpno)) {
				params.put("lpno", lpno);
			}
			if (!TextUtils.isEmpty(userName)) {
				params.put("userName", userName);
			}
			params.put("pageNo", pageNo);
			params.put("pageSize", Constants.OnePageNum);
			ret = autoAdd(rootJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String sosDeptList(String type, String cityId, String carrierDeptId, double currentLatitude,
			double currentLontitude, String pageNo) {
		// Both coordinates are doubles; a NaN or infinite value makes put throw and the method
		// returns null.
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			rootJson.put("cmd", "sosDeptList");
			rootJson.put("params", params);
			params.put("type", type);
			params.put("cityId", cityId);
			params.put("carrierDeptId", carrierDeptId);

			params.put("latitude", currentLatitude);
			params.put("longitude", currentLontitude);
			// A null pageNo is left out of the request.
			params.put("pageNo", pageNo);
			ret = autoAdd(rootJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Despite the method name, this builds a getUser request and sends it without auth.
	 */
	public static String getMapNearbyParams(String userName) {
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			rootJson.put("cmd", "getUser");
			rootJson.put("params", params);
			params.put("userName", userName);

			ret = rootJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Empty params under insureCorpList, distinct from the insuranceCorpList command above.
	 */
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

	/**
	 * Department id and source string with auth.
	 */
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

	/**
	 * Empty params with auth.
	 */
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

	/**
	 * Sent without auth; doubles that are NaN or infinite make put throw and the method returns
	 * null.
	 */
	public static String gjqueryMultiSet(String storeId, double longitude, double latitude) {
		JSONObject rootJson = new JSONObject();
		JSONObject params = new JSONObject();
		String ret = null;
		try {
			rootJson.put("cmd", "gjqueryMultiSet");
			rootJson.put("params", params);
			params.put("storeId", storeId);
			params.put("longitude", longitude);
			params.put("latitude", latitude);
			ret = rootJson.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}


    public static String queryStaffList(String carrierDeptId) {

        // Sent without autoAdd; only carrierDeptId is in params.
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "queryStaffList");
            strInfo.put("params", params);
            params.put("carrierDeptId", carrierDeptId);
            return strInfo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 坐标转换
     */
    public static String coordinateChange(String fromCoordinate, String toCoordinate, List<CoordinateBean.Loc> loc) {
        // Converts a list of points from one coordinate system to another; no auth block is added.
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "coordinateChange");
            strInfo.put("params", params);
            params.put("fromCoordinate", fromCoordinate);
            params.put("toCoordinate", toCoordinate);
            JSONArray cArray = new JSONArray();
            // Each point goes through getLoc, and a null result is skipped, so the array can be
            // shorter than the list. A null list throws a NullPointerException that the catch does
            // not handle.
            for (CoordinateBean.Loc loc1 : loc) {
                JSONObject locJson = getLoc(loc1);
                if (locJson != null) {
                    cArray.put(locJson);
                }
            }
            params.put("coordinate", cArray);

            return strInfo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Has no top-level fromCoordinate; the source system can only arrive per point through getLoc.
     */
    public static String coordinateChangeEnhance(String toCoordinate, List<CoordinateBean.Loc> loc) {
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "coordinateChangeEnhance");
            strInfo.put("params", params);
            params.put("toCoordinate", toCoordinate);
            JSONArray cArray = new JSONArray();
            for (CoordinateBean.Loc loc1 : loc) {
                JSONObject locJson = getLoc(loc1);
                if (locJson != null) {
                    cArray.put(locJson);
                }
            }
            params.put("coordinate", cArray);

            return strInfo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Public helper returning a JSONObject rather than text; both coordinate builders use it and
     * skip a null return.
     */
    public static JSONObject getLoc(CoordinateBean.Loc loc) {
        try {
            JSONObject locItem = new JSONObject();
            locItem.put("longitude", loc.longitude);
            locItem.put("latitude", loc.latitude);
            // fromCoordinate is written only when non-null and not "", so points without it rely
            // on any request-level value.
            if (loc.fromCoordinate != null && !"".equals(loc.fromCoordinate)) {
                locItem.put("fromCoordinate", loc.fromCoordinate);
            }
            return locItem;
        } catch (JSONException e) {
            // Returning null here lets the calling loop drop the bad point instead of failing the
            // whole request.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存违章查询数据
     */
    public static String savePeccOperRecord(String userId, String vehicleId, String lpno, String vin, String engineNumber, String cityId) {
        // Records a violation query for a vehicle with auth.
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "savePeccOperRecord");
            strInfo.put("params", params);
            params.put("userId", userId);
            params.put("vehicleId", vehicleId);
            params.put("lpno", lpno);
            params.put("vin", vin);
            params.put("engineNumber", engineNumber);
            params.put("cityId", cityId);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 查询违章查询数据
     */
    public static String queryPeccOperRecord(String vehicleId) {
        // Single vehicleId with auth.
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "queryPeccOperRecord");
            strInfo.put("params", params);
            params.put("vehicleId", vehicleId);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取商家poi类型列表
     */
    public static String carrierPoiTypeList(String carrierId) {
        // Single carrierId with auth.
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "carrierPoiTypeList");
            strInfo.put("params", params);
            params.put("carrierId", carrierId);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 查询开启、关闭录制开关
     */
    public static String getDrivingRecordSwitch(String vehicleId) {
        // Single vehicleId with auth.
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "getDrivingRecordSwitch");
            strInfo.put("params", params);
            params.put("vehicleId", vehicleId);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 派单接口 发送接单人信息和车辆信息，进行派单
     */
    public static String pickMeUp(String receivedUsreId, String longitude, String latitude, String userId, String vehicleId, String address) {
        // The receiver key is spelled receivedUsreId; the server reads that exact spelling, so it
        // must not be renamed.
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "pickMeUp");
            strInfo.put("params", params);
            params.put("receivedUsreId", receivedUsreId);
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            params.put("userId", userId);
            params.put("vehicleId", vehicleId);
            params.put("address", address);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 接单状态 回复接单人是否确定接单
     */
    public static String echoPickMeUp(String recdId, String status, String vehicleId) {
        // Sends the record id, the caller's status string and the vehicle id.
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "echoPickMeUp");
            strInfo.put("params", params);
            params.put("recdId", recdId);
            params.put("status", status);
            params.put("vehicleId", vehicleId);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 查询接单派单
     */
    public static String pickMeUpDetail(String recdId) {
        // Single record id with auth.
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "pickMeUpDetail");
            strInfo.put("params", params);
            params.put("recdId", recdId);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 搜索用户或车辆
     */
    public static String searchUserOrVeh(String realName, String lpno, int pageNo) {
        // onePageNum is the string "10" here, not an int.
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "searchUserOrVeh");
            strInfo.put("params", params);
            params.put("realName", realName);
            params.put("lpno", lpno);
            params.put("pageNo", pageNo);
            params.put("onePageNum", "10");
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 清除未处理通话即车辆消息
     */
    public static String cleanPickMeUp(String receivedUsreId) {
        // Uses the same receivedUsreId spelling as pickMeUp.
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "cleanPickMeUp");
            strInfo.put("params", params);
            params.put("receivedUsreId", receivedUsreId);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 车辆消息列表
     */
    public static String pickMeUpList(String receivedUsreId, int pageNo) {
        // Page number plus the string page size "10".
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "pickMeUpList");
            strInfo.put("params", params);
            params.put("receivedUsreId", receivedUsreId);
            params.put("pageNo", pageNo);
            params.put("onePageNum", "10");
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取跑马灯信息
     */
    public static String marqueeInfo() {
        // Empty params with auth.
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "marqueeInfo");
            strInfo.put("params", params);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取调度作用域
     */
    public static String cmsDeptScope(String carrierDeptId) {
        // Single carrierDeptId with auth.
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "cmsDeptScope");
            strInfo.put("params", params);
            params.put("carrierDeptId", carrierDeptId);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取缴费包列表
     */
    public static String getOrderPaymentPackageList(String vehicleId) {
        // Adds the fixed appName literal to the vehicle id.
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "getOrderPaymentPackageList");
            strInfo.put("params", params);
            params.put("appName", "napeiCarcouplet");
            params.put("vehicleId", vehicleId);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * goodsAmount stays a string, so no number formatting happens here.
     */
    public static String startOrderPayment(String vehicleId, String packageId, String goodsAmount) {
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "startOrderPayment");
            strInfo.put("params", params);
            params.put("appName", "napeiCarcouplet");
            params.put("vehicleId", vehicleId);
            params.put("packageId", packageId);
            params.put("goodsAmount", goodsAmount);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * payment is an int while the other three values are strings.
     */
    public static String appUpdateOrderPayment(String orderId, int payment, String remark, String tradeNo) {
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "appUpdateOrderPayment");
            strInfo.put("params", params);
            params.put("orderId", orderId);
            params.put("payment", payment);
            params.put("remark", remark);
            params.put("tradeNo", tradeNo);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Single orderId with auth.
     */
    public static String getOrderPaymentInfo(String orderId) {
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "getOrderPaymentInfo");
            strInfo.put("params", params);
            params.put("orderId", orderId);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends the clicked command name, a unique id and the user id.
     */
    public static String clickStatistics(String cmdName, String uniqueId, String userId) {
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "clickStatistics");
            strInfo.put("params", params);
            params.put("cmdName", cmdName);
            params.put("uniqueId", uniqueId);
            params.put("userId", userId);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Single objId with auth.
     */
    public static String isSerContactOutOfDate(String objId) {
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "isSerContactOutOfDate");
            strInfo.put("params", params);
            params.put("objId", objId);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Forwards five filter strings; null ones are dropped from params.
     */
    public static String getOrderPaymentList(String paymentSystem, String paymentStatus, String lpno, String vehicleId, String process) {
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "getOrderPaymentList");
            strInfo.put("params", params);
            params.put("paymentSystem", paymentSystem);
            params.put("paymentStatus", paymentStatus);
            params.put("lpno", lpno);
            params.put("vehicleId", vehicleId);
            params.put("process", process);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * platform is the string "android" here, while syncPushId sends the integer 0 under the same
     * key.
     */
    public static String appSubmitOrderPayment(String orderId, String paymentSystem) {
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "appSubmitOrderPayment");
            strInfo.put("params", params);
            params.put("orderId", orderId);
            params.put("paymentSystem", paymentSystem);
            params.put("platform", "android");
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Single id with auth.
     */
    public static String setDefaultServiceObj(String defaultPrivObjId) {
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "setDefaultServiceObj");
            strInfo.put("params", params);
            params.put("defaultPrivObjId", defaultPrivObjId);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Single vehicleId with auth.
     */
    public static String validatePayAddServiceContract(String vehicleId) {
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "validatePayAddServiceContract");
            strInfo.put("params", params);
            params.put("vehicleId", vehicleId);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String saleSecondhandVehicle(String fileContent, String price, String registrationTime, String distanceRun, String userName,
            String hasAccident, String mobile, String brandId, String vehicleId, String productId, String userId, String transmissionType,
            String displacement, String styleId) {
        // fileContent is the first argument but the last key written; filePath and fileType match
        // the fixed values in saveFile.
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "saleSecondhandVehicle");
            strInfo.put("params", params);
            params.put("filePath", "/upload/vmaster/");
            params.put("fileType", "jpg");
            params.put("price", price);
            params.put("registrationTime", registrationTime);
            params.put("distanceRun", distanceRun);
            params.put("userName", userName);
            params.put("hasAccident", hasAccident);
            params.put("mobile", mobile);
            params.put("brandId", brandId);
            params.put("vehicleId", vehicleId);
            params.put("productId", productId);
            params.put("userId", userId);
            params.put("transmissionType", transmissionType);
            params.put("displacement", displacement);
            params.put("styleId", styleId);
            params.put("fileContent", fileContent);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends a different appName literal from the one used elsewhere in the class.
     */
    public static String appInsuranceCompanyList() {
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "appInsuranceCompanyList");
            strInfo.put("params", params);
            params.put("appName", "xfinder4personal");
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The command drops the Month prefix of the method name; it returns null after the catch, just
     * like the return-in-catch form.
     */
    public static String getMonthVehicleFourEmerSummary(String vehicleId, String month) {
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "vehicleFourEmerSummary");
            strInfo.put("params", params);
            params.put("vehicleId", vehicleId);
            params.put("month", month);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询车辆接口
     */
    public static String searchVehicle4xfinder4personal(String lpno, String mobile, String idName) {
        // Sends lpno, mobile and idName as search fields with a fixed mapType and unpublicFlag
        // "1".
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "searchVehicle4xfinder4personal");
            strInfo.put("params", params);
            params.put("lpno", lpno);
            params.put("mobile", mobile);
            params.put("idName", idName);
            params.put("mapType", "google");
            params.put("unpublicFlag", "1");
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 派单接口
     */
    public static String navigateVehicle(String receivedUsreId, String longitude, String latitude, String receivedVehicleId, String address, String userId,
            String vehicleId) {
        // Same spelled receiver key as pickMeUp, plus the receiving vehicle id.
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "navigateVehicle");
            strInfo.put("params", params);
            params.put("receivedUsreId", receivedUsreId);
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            params.put("receivedVehicleId", receivedVehicleId);
            params.put("address", address);
            params.put("userId", userId);
            params.put("vehicleId", vehicleId);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询接单派单
     */
    public static String navigateDetail(String recdId) {
        // Single record id with auth.
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "navigateDetail");
            strInfo.put("params", params);
            params.put("recdId", recdId);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 个人线下服务列表
     */
    public static String vehicleServiceTypeList() {
        // Empty params with auth.
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "vehicleServiceTypeList");
            strInfo.put("params", params);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取报警视频url
     */
    public static String getAlarmVideoUrl(String vid) {
        // Single vid with auth.
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "getAlarmVideoUrl");
            strInfo.put("params", params);
            params.put("vid", vid);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据经纬度和范围搜索商家
     */
    public static String findBusinessList(String longitude, String latitude, String keywords, int page) {
        // Sent without auth; limit 40, radius 3000 and sort 7 are fixed, and keywords goes under
        // category.
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "findBusinessList");
            strInfo.put("params", params);
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            params.put("limit", 40);
            params.put("category", keywords);
            params.put("page", page);
            params.put("radius", 3000);
            params.put("sort", 7);
            return strInfo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据经纬度和范围搜索商家
     */
    public static String findBusinessList(String longitude, String latitude, String keywords, int page, int limit) {
        // Same as the four-argument overload except that the caller sets limit.
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "findBusinessList");
            strInfo.put("params", params);
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            params.put("limit", limit);
            params.put("category", keywords);
            params.put("page", page);
            params.put("radius", 3000);
            params.put("sort", 7);
            return strInfo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询车辆估值
     */
    public static String getLastVehiclePriceAssess(String objId) {
        // Single objId with auth.
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "getLastVehiclePriceAssess");
            strInfo.put("params", params);
            params.put("objId", objId);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 当天车辆行驶过程
     */
    public static String vehicleFuelAna4day(String beginTime, String endTime, String objId) {
        // Start and end times plus object id, authenticated.
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "vehicleFuelAna4day");
            strInfo.put("params", params);
            params.put("beginTime", beginTime);
            params.put("endTime", endTime);
            params.put("objId", objId);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 车辆历史记录列表
     */
    public static String vehicleBusinessHisList(String objId, String startDate, String endDate) {
        // Requests page 1 with 500 entries in one call, so records beyond the first 500 in the
        // range are not fetched.
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "vehicleBusinessHisList");
            strInfo.put("params", params);
            params.put("objId", objId);
            params.put("startDate", startDate);
            params.put("endDate", endDate);
            params.put("pageNo", 1);
            params.put("onePageNum", 500);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 添加历史事件记录
     */
    public static String addVehicleBusinessHis(String longitude, String latitude, String content, String topic, String handleDate, String objId, String type,
            String cost, String storeId, String orderId, String address) {
        // Writes the eleven-field form of a history record, including position and address.
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "addVehicleBusinessHis");
            strInfo.put("params", params);
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            params.put("content", content);
            params.put("topic", topic);
            params.put("handleDate", handleDate);
            params.put("objId", objId);
            params.put("type", type);
            params.put("cost", cost);
            params.put("storeId", storeId);
            params.put("orderId", orderId);
            params.put("address", address);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除历史事件记录
     */
    public static String delVehicleBusinessHis(String recId) {
        // Single record id with auth.
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "delVehicleBusinessHis");
            strInfo.put("params", params);
            params.put("recId", recId);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


	//获取wifi基本信息
	public static String getWifiInfo(String vehicleId) {
		// request stays null when put throws, so failure returns null.
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "getWifiInfo");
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
		// Sends the new SSID and password as plain strings in params.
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
		// Single vehicleId with auth.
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
		// Single vehicleId with auth.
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
	 * Sent without auth, with empty params.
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

	/**
	 * Without auth; this and the two builders after it step from brand to product to style.
	 */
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

	/**
	 * Without auth; brandId selects the products.
	 */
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

	/**
	 * Without auth; productId selects the styles.
	 */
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
	 * The long_ and lat arguments go under posLongitude and posLatitude.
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
		// Sent without autoAdd; the user id comes from stored preferences and apply is the integer
		// 1.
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
	 * The recdId argument is sent under taskId, without auth.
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
	 * Uses another appName literal than the two task builders above, and closeType is fixed to
	 * "0"; the two-argument overload lets the caller choose closeType.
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
		// Builds a navigation task between a sender and a receiver; the two nested objects are
		// attached before they are filled, relying on JSONObject keeping the reference.
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "startVehicleNavigateTask");
			rootJsonObject.put("params", paramJson);
			paramJson.put("appName", "napeiCarcouplet");

			// Sender fields: position, user, vehicle and vehicle type.
			JSONObject senderJsonObject = new JSONObject();
			paramJson.put("sender", senderJsonObject);
			senderJsonObject.put("longitude", longitude);
			senderJsonObject.put("latitude", latitude);
			senderJsonObject.put("userId", userId);
			senderJsonObject.put("vehicleId", vehicleId);
			senderJsonObject.put("vehicleType", vehicleType);

			// Receiver fields: user, vehicle and vehicle type.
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
	public static String startVehicleNavigateTaskMirror(String receivedUserId, String longitude, String latitude, String receivedVehicleId, String receivedVehicleType, String address,
			String userId) {
		// Like startVehicleNavigateTask, but the sender carries no vehicle fields and the receiver
		// gets its own appName.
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

	/**
	 * The ein argument is sent under its own name next to city, lpno and vin.
	 */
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
	 * Province-scoped form of this request with paging; the two-argument overload further down is
	 * keyed by vehicle instead.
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
			// Only entries that are not null are written into array. A null recUidList throws a
			// NullPointerException here, which the JSONException catch does not handle.
			for (String rec : recUidList) {
				if (rec != null) {
					// Each uid becomes an object holding just recUid, so the array is a list of
					// objects, not bare strings.
					JSONObject recItem = new JSONObject();
					recItem.put("recUid", rec);
					array.put(recItem);
				}
			}
			paramJson.put("deleteList", array);
			request = autoAdd(rootJsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * User id from stored preferences with the fixed appName and the caller's message type.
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

	/**
	 * Single userId with auth; the next builders down to vehicleInfo4Week share this shape.
	 */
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

	/**
	 * Single userId with auth.
	 */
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

	/**
	 * Single userId with auth.
	 */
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

	/**
	 * Single userId with auth.
	 */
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

	/**
	 * Single userId with auth.
	 */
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

	/**
	 * Single userId with auth.
	 */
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

	/**
	 * Single userId with auth.
	 */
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

	/**
	 * Single userId with auth.
	 */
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

	/**
	 * Uses the cxzPoiDetail command without mapType, unlike the two-argument overload.
	 */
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

	public static String generalAddPoiInfo(String userId, String poiName, Integer categoryId, String longitude, String latitude, String address, String telephone, String poiImg, String poiImg2,
			String poiImg3, String poiImg4, String poiImg5, String poiDesc) {
		// Most keys are sent as "" constants; only name, category, position, address, phone, five
		// images and description vary.
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "generalAddPoiInfo");
			rootJsonObject.put("params", paramJson);
			paramJson.put("poiName", poiName);
			paramJson.put("displayName", "");
			// A null categoryId drops the key, since it is an Integer put as an Object.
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
			// Both operator ids come from stored preferences, which must be non-null here.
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
	 * Forwards push time, client and resolution strings unchanged.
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

	/**
	 * Client and resolution strings with auth.
	 */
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
	 * Adds the fixed appName to the user id.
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
	 * The mobile number is read from stored preferences, not passed in.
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

	/**
	 * Single mobile with auth.
	 */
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
	 * type is an int; mobileValidateV2 sends the same role under functionType.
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
	 * The pagesNo argument is sent under pageNo.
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

	/**
	 * Single userId with auth.
	 */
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

	/**
	 * User id and object id with auth.
	 */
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
	 * The argument order is objId then userId, the reverse of checkDrivingBehaviorCond.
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
	 * Empty params with auth.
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
	
	public static String findRoadLensVehicleListByPoint(String latitude,String longitude,String serviceType,String distance,int pagesNo,int onePageNum,String online){
		// Sent without autoAdd; the device imei goes under mobileId instead of an auth block.
		String request = null;
		JSONObject paramJson = new JSONObject();
		JSONObject rootJsonObject = new JSONObject();
		try {
			rootJsonObject.put("cmd", "hxcFindServiceVehicleListByPoint");
			rootJsonObject.put("params", paramJson);
			// Lazy device id load so that mobileId below is not null on first use.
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
			// nearby is 0 when distance is null or "", otherwise 1; for example "500" gives 1.
			// distance itself is put in either case, and a null one drops the key.
			if (TextUtils.isEmpty(distance)) {
				paramJson.put("nearby",0);
			}else {
				paramJson.put("nearby",1);
			}
			if (!TextUtils.isEmpty(online)) {//online 为空时不传
				paramJson.put("online",online);
			}
			// Both device flags are the integer 1 for every call.
			paramJson.put("roadlenDevice",1);
			paramJson.put("shareRoadlenDevice",1);
			request = rootJsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return request;
	}


    /**
     * 路伴拍照获取周边车列表
     */
    public static String hxcRoadLensFindServiceVehicleListByPoint(String keyword,String keywordType,String posLongitude, String posLatitude, String roadlenDevice) {
    	
    	// Uses the same command as findRoadLensVehicleListByPoint but with keyword search, no
    	// paging, nearby fixed to 0 and roadlenDevice taken as a caller string; no auth block.
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "hxcFindServiceVehicleListByPoint");
			jsonAll.put("params", jsonParams);
			jsonParams.put("userId", MyApplication.getPref().userId);
			
			jsonParams.put("keyword", keyword);
			jsonParams.put("keywordType", keywordType);
			jsonParams.put("posLongitude", posLongitude);
			jsonParams.put("posLatitude", posLatitude);
			jsonParams.put("roadlenDevice", roadlenDevice);
			jsonParams.put("shareRoadlenDevice", 1);
			jsonParams.put("deviceOnline", 1);
			jsonParams.put("nearby", 0);
			
			return jsonAll.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
    }
    
    /**
     * 
     * 寻车从这找车获取所有车辆列表
     * @param posLatitude
     * @param posLongitude
     * @param serviceType
     * @param distance
     * @param pagesNo
     * @param onePageNum
     * @param online
     * @return
     */
    public static String findRoadLensVehicleLocationByPoint(String posLatitude, String posLongitude,String serviceType,String distance,int pagesNo, int onePageNum,String online) {
    	// Same as findRoadLensVehicleListByPoint plus deviceOnline 1; it is also sent without
    	// auth.
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "hxcFindServiceVehicleListByPoint");
			jsonAll.put("params", jsonParams);
			if(MyApplication.imei==null){
				SharedPreferences preferences = MyApplication.getIMIPreference();
				MyApplication.imei = preferences.getString("imei", "");
				MyApplication.imsi = preferences.getString("imsi", "");
			}
			jsonParams.put("mobileId", MyApplication.imei);
			jsonParams.put("userId", MyApplication.getPref().userId);
			jsonParams.put("mapType", "gaode");
			jsonParams.put("pageNo", pagesNo);
			jsonParams.put("onePageNum", onePageNum);
			jsonParams.put("posLatitude", posLatitude);
			jsonParams.put("posLongitude", posLongitude);
			jsonParams.put("serviceType", serviceType);
			jsonParams.put("distance", distance);
			// Same nearby rule: empty distance gives 0, any other value gives 1.
			if(TextUtils.isEmpty(distance)){
				jsonParams.put("nearby", 0);
			}else{
				jsonParams.put("nearby", 1);
			}
			if(!TextUtils.isEmpty(online))
				jsonParams.put("online", online);
			jsonParams.put("roadlenDevice", 1);
			jsonParams.put("shareRoadlenDevice", 1);
			jsonParams.put("deviceOnline", 1);
			
			return jsonAll.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
    }
    
    /**
     * Single code string with auth.
     */
    public static String scanTwoBarCode(String twoBarCode) {
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
    	try {
			jsonAll.put("cmd", "scanTwoBarCode");
			jsonAll.put("params", jsonParams);
			jsonParams.put("twoBarCode", twoBarCode);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return null;
    }
    
    /**
     * 维修车辆更换绑定的记录仪(新设备)
     * @param objId
     * @param tachographId
     */
    public static String roadlenExchangeTachograph(String objId,String tachographId) {
    	// Object id and new tachograph id with auth.
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "roadlenExchangeTachograph");
			jsonAll.put("params", jsonParams);
			jsonParams.put("objId", objId);
			jsonParams.put("tachographId", tachographId);
			
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
    }
    
 // ----------------------------------------------优惠券商城----------------------------------------------------------
    /**
     * 获取大的商品分类
     * @return
     */
    public static String getGoodsTypeList() {
    	// Empty params; the mall commands share the mall.app prefix.
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "mall.app.getGoodsTypeList");
			jsonAll.put("params", jsonParams);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
    
    /**
     * 根据条件获取商家
     * @return
     */
    public static String getMerchantList(String catagoryId, Double centerLng, Double centerLat,int pageNo) {
    	// radius is fixed at 100000 and onePageNum is the string "10"; a null Double drops its
    	// coordinate key.
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "mall.app.getMerchantList");
			jsonAll.put("params", jsonParams);
			jsonParams.put("catagoryId", catagoryId);
			jsonParams.put("centerLng", centerLng);
			jsonParams.put("centerLat", centerLat);
			jsonParams.put("radius", 100000);
			jsonParams.put("onePageNum", "10");
			jsonParams.put("pageNo", pageNo);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
    /**
     * 获取商家详情
     * @param id
     * @return
     */
    public static String getMerchantDetail(String id){
    	// Single id with auth.
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "mall.app.getMerchantDetail");
			jsonAll.put("params", jsonParams);
			jsonParams.put("id", id);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
    /**
     * 根据条件获取商品列表
     * @param merchantId
     * @return
     */
    public static String getAllGoodsListByMerchant(String merchantId){
    	// Single merchantId with auth.
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "mall.app.getAllGoodsListByMerchant");
			jsonAll.put("params", jsonParams);
			jsonParams.put("merchantId", merchantId);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
    
    /**
     * 商品详情
     * @param goodsId
     * @return
     */
    public static String getGoodsDetail(String goodsId){
    	// Single goodsId with auth.
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "mall.app.getGoodsDetail");
			jsonAll.put("params", jsonParams);
			jsonParams.put("goodsId", goodsId);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
    
    /**
     * isAgencyGoods is an int here, while newGoodsOrder sends it as a string.
     */
    public static String myGoodsOrders(String status,int pageNo,int isAgencyGoods){
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "mall.app.myGoodsOrders");
			jsonAll.put("params", jsonParams);
			jsonParams.put("status",status);
			jsonParams.put("isAgencyGoods",isAgencyGoods);
			jsonParams.put("pageNo",pageNo);
			jsonParams.put("onePageNum",10);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Single orderId with auth.
	 */
	public static String orderDetail(String orderId){
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "mall.app.orderDetail");
			jsonAll.put("params", jsonParams);
			jsonParams.put("orderId", orderId);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * sourceType and payWay are fixed; all other fields come from the caller unchanged.
	 */
	public static String newGoodsOrder(String goodsId,String deliveryMethod,String recipientsName,String recipientsPhone,String deliveryAddress,String memo,String buyerTel,String customerName,String idCard,String isAgencyGoods){
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "mall.app.newGoodsOrder");
			jsonAll.put("params", jsonParams);
			jsonParams.put("goodsId", goodsId);
			jsonParams.put("deliveryMethod", deliveryMethod);
			jsonParams.put("recipientsName", recipientsName);
			jsonParams.put("recipientsPhone", recipientsPhone);
			jsonParams.put("deliveryAddress", deliveryAddress);
			jsonParams.put("memo", memo);
			jsonParams.put("buyerTel", buyerTel);
			jsonParams.put("sourceType", "android");
			jsonParams.put("payWay", "iapppay");
			jsonParams.put("customerName", customerName);
			jsonParams.put("idCard", idCard);
			jsonParams.put("isAgencyGoods", isAgencyGoods);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
    /**
     * 去支付前验证订单有效性
     * @return
     */
    public static String vaildOrder(String orderId){
    	// Single orderId with auth.
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "mall.app.vaildOrder");
			jsonAll.put("params", jsonParams);
			jsonParams.put("orderId", orderId);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
    }
    
    /**
     * 退款
     * @return
     */
    public static String applyRefund(String orderId,String applyMemo,String applyReason){
    	// Order id with the caller's memo and reason.
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "mall.app.applyRefund");
			jsonAll.put("params", jsonParams);
			jsonParams.put("orderId", orderId);
			jsonParams.put("applyMemo", applyMemo);
			jsonParams.put("applyReason", applyReason);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
    }
    /**
     * 消费者取消订单
     * @return
     */
    public static String cancelOrder(String orderId){
    	// Single orderId with auth.
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "mall.app.cancelOrder");
			jsonAll.put("params", jsonParams);
			jsonParams.put("orderId", orderId);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
    }
    /**
     * 消费者删除订单
     * @return
     */
    public static String delOrder(String orderId){
    	// Single orderId with auth.
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "mall.app.delOrder");
			jsonAll.put("params", jsonParams);
			jsonParams.put("orderId", orderId);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
    }
    
   
    /**
     * 开始支付
     */
    public static String startPayment(String storeId,String orderId,String remoteAddr,String fee,String paymentSystemType,String tradeType,String openId,String notifyurl,String appUserId,String osType,String orderType){
    	// Builds a payment start request; the nested attributes object is attached first and
    	// filled afterwards.
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		JSONObject jsonParams2 = new JSONObject();
		try {
			jsonAll.put("cmd", "startPayment");
			jsonAll.put("params", jsonParams);
			// The nested object carries the five payment-system fields, kept apart from the
			// top-level order fields.
			jsonParams.put("paymentSystemAttributes", jsonParams2);
			
			jsonParams.put("storeId", storeId);
			jsonParams.put("orderId", orderId);
			jsonParams.put("remoteAddr", remoteAddr);
			jsonParams.put("fee", fee);
			jsonParams.put("paymentSystemType", paymentSystemType);
			jsonParams.put("notifyurl", notifyurl);
			
			jsonParams2.put("tradeType", tradeType);
			jsonParams2.put("openId", openId);
			jsonParams2.put("appUserId", appUserId);
			jsonParams2.put("osType", osType);
			jsonParams2.put("orderType", orderType);
			
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
    }
    
 // ----------------------------------------------支付接口----------------------------------------------------------
    /**
     * 支付完成后 通知平台 更新订单状态  
     */
    public static String paymentNotice(String orderId,String logId,String status){
    	// Order id, log id and status, authenticated.
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "paymentNotice");
			jsonAll.put("params", jsonParams);
			jsonParams.put("orderId", orderId);
			jsonParams.put("logId", logId);
			jsonParams.put("status", status);
			
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
    }
    
    /**
     * 非信息获取平台上对相应车的服务器配置
     * @param vehicleId
     * @param serviceType
     * @return
     */
    public static String getVehServiceUrlConfig(String vehicleId, String serviceType){
    	// The vehicle-keyed form of this request; the int overload above is keyed by province and
    	// page.
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "getVehServiceUrlConfig");
			jsonAll.put("params", jsonParams);
			jsonParams.put("vehicleId", vehicleId);
			jsonParams.put("serviceType", serviceType);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
    }
    
    /**
     * 是否支持贵州非信息机构
     */
    public static String isSupportGuiZhouService(String cityId){
    	// Sends only cityId under the isSupportService command.
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "isSupportService");
			jsonAll.put("params", jsonParams);
			jsonParams.put("cityId", cityId);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
    }
    
    /**
     * 查询历史车辆
     * @return
     */
    public static String queryHisVehicles() {
    	// Empty params with auth.
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "violation.queryHisVehicles");
			jsonAll.put("params", jsonParams);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
    
    public static String queryAllCity() {
    	// Empty params with auth.
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "violation.queryAllCity");
			jsonAll.put("params", jsonParams);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
    
    /**
     * 查询违章及罚款
     */
    public static String queryVoilationFee(String plateNumber, String engineNo, String phone, String vin,
			String engineNoLength, String vinLength, String city, int cityId, String province, int provinceId) {
		// Sends ten caller fields plus a fixed appName; the two ids are ints and the rest strings.
		JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "violation.queryVoilationFee");
			jsonAll.put("params", jsonParams);
			jsonParams.put("plateNumber", plateNumber);
			jsonParams.put("engineNo", engineNo);
			jsonParams.put("phone", phone);
			jsonParams.put("vin", vin);
			jsonParams.put("engineNoLength", engineNoLength);
			jsonParams.put("vinLength", vinLength);
			jsonParams.put("city", city);
			jsonParams.put("cityId", cityId);
			jsonParams.put("province", province);
			jsonParams.put("provinceId", provinceId);
			jsonParams.put("appName", "xfinder4personal");
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
    
    /**
     * 删除历史车辆
     * @param plateno
     * @return
     */
    public static String delHisVehicle(String plateno) {
    	// The plateno argument is sent under plateNumber.
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "violation.delHisVehicle");
			jsonAll.put("params", jsonParams);
			jsonParams.put("plateNumber", plateno);
			
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
    
    /**
     * Page number with the page size from Constants.
     */
    public static String monthReportList(int pageNo) {
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "monthReportList");
			jsonAll.put("params", jsonParams);
			jsonParams.put("pageNo", pageNo);
			jsonParams.put("onePageNum", Constants.OnePageNum);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
    
    /**
     * 设置默认车辆
     * @param plateno
     * @return
     */
    public static String changeDefaultVehicle(String plateno) {
    	// The plateno argument is sent under plateNumber.
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "violation.changeDefaultVehicle");
			jsonAll.put("params", jsonParams);
			jsonParams.put("plateNumber", plateno);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
    
    /**
     * 修改编辑车辆
     * @param plateNumber
     * @return
     */
    public static String editHisVehicles(String plateNumber, String vin, String engine, String phone) {
    	// The engine argument is sent under engineNo.
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "violation.editHisVehicles");
			jsonAll.put("params", jsonParams);
			jsonParams.put("plateNumber", plateNumber);
			jsonParams.put("vin", vin);
			jsonParams.put("engineNo", engine);
			jsonParams.put("phone", phone);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
    
 // 请求创建订单  进入确认订单之前请求
    public static String violationCreateOrder(String plateNumber, List<String> recId, String token, String provinceId, String osType,
			String userName, String pysn, 	List<String> violationCodes, String fine, Double lng, Double lat) {

		// Builds an order request for a set of violations, with two parallel string lists.
		JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "violation.createOrder");
			jsonAll.put("params", jsonParams);

			jsonParams.put("plateNumber", plateNumber);
			JSONArray jsonRecId = new JSONArray();
			// Each list is copied index by index; a null list throws a NullPointerException that
			// the catch does not handle, and an empty list yields [].
			for (int ii = 0; ii < recId.size(); ii++) {
				jsonRecId.put(ii, recId.get(ii));
			}
			JSONArray jsonViolationCodes = new JSONArray();
			for (int ii = 0; ii < violationCodes.size(); ii++) {
				jsonViolationCodes.put(ii, violationCodes.get(ii));
			}
			jsonParams.put("recId", jsonRecId);
			jsonParams.put("token", token);
			jsonParams.put("provinceId", provinceId);
			jsonParams.put("osType", osType);
			jsonParams.put("userName", userName);
			// The pysn argument is sent under phone.
			jsonParams.put("phone", pysn);
			jsonParams.put("violationCodes", jsonViolationCodes);
			jsonParams.put("fine", fine);
			// Null Double coordinates drop their keys.
			jsonParams.put("lng", lng);
			jsonParams.put("lat", lat);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

    /**
     * Status filter and page number, ten per page.
     */
    public static String violationQueryOrderList(String status, int pageNo) {
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "violation.queryOrderList");
			jsonAll.put("params", jsonParams);
			jsonParams.put("status",status);
			jsonParams.put("pageNo",pageNo);
			jsonParams.put("onePageNum",10);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
    
    /**
     * Single orderId with auth.
     */
    public static String violationDeleteOrder(String orderId) {
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "violation.deleteOrder");
			jsonAll.put("params", jsonParams);
			jsonParams.put("orderId", orderId);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
    
    /**
     * Single orderId with auth.
     */
    public static String violationCloseOrder(String orderId) {
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "violation.closeOrder");
			jsonAll.put("params", jsonParams);
			jsonParams.put("orderId", orderId);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
    
    /**
     * Single orderId with auth.
     */
    public static String queryOrderRemainSec(String orderId) {
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "violation.queryOrderRemainSec");
			jsonAll.put("params", jsonParams);
			jsonParams.put("orderId", orderId);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
    
 // ----------------------------------------------违章相关接口End----------------------------------------------------------
    public static String addVehicle(String vehicleLpno, String brandId, String idName, String vin, String productId,
			String fuelType, String authstoreId, String ownerName, String ownerTelephone, String userId, String styleId,
			String displacement, String transmissionId, String registTime, String deviceId, String engineNumber) {
    	// Unlike the other addVehicle overload, vin and engineNumber are always written and
    	// deviceId is added; null values are dropped by put.
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "addVehicle");
			jsonAll.put("params", jsonParams);
			jsonParams.put("lpno", vehicleLpno);
			jsonParams.put("brandId", brandId);
			jsonParams.put("idName", idName);
			jsonParams.put("productId", productId);
			jsonParams.put("fuelType", fuelType);
			jsonParams.put("authstoreId", authstoreId);
			jsonParams.put("styleId", styleId);
			jsonParams.put("displacement", displacement);
			jsonParams.put("transmissionType", transmissionId);
			jsonParams.put("ownerName", ownerName);
			jsonParams.put("ownerTelephone", ownerTelephone);
			jsonParams.put("userId", userId);
			jsonParams.put("registTime", registTime);
			jsonParams.put("vin", vin);
			jsonParams.put("deviceId", deviceId);
			jsonParams.put("engineNumber", engineNumber);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Single code text with auth.
	 */
	public static String scanQRCode(String codeText) {
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "scanQRCode");
			jsonAll.put("params", jsonParams);
			jsonParams.put("codeText", codeText);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * The actualPysn argument is sent under mobile with the int functionType.
	 */
	public static String genMobileVerifyCodeV2(String actualPysn,final int type) {
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "genMobileVerifyCodeV2");
			jsonAll.put("params", jsonParams);
			jsonParams.put("mobile", actualPysn);
			jsonParams.put("functionType", type);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Sends the registration fields plus device info in params and the stored credentials through
	 * autoAdd.
	 */
	public static String appUserRegister(String cityId,String password,String mobile,String provinceId,String userName,String verifyCode) {
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "appUserRegister");
			jsonAll.put("params", jsonParams);
			jsonParams.put("cityId", cityId);
			jsonParams.put("password", password);
			jsonParams.put("mobile", mobile);
			jsonParams.put("provinceId", provinceId);
			jsonParams.put("userName", userName);
			jsonParams.put("verifyCode", verifyCode);
			jsonParams.put("ua", MyApplication.deviceName);
			jsonParams.put("sdk", MyApplication.sdk);
			// Lazy device id load so that imei and imsi below carry the stored values.
			if(MyApplication.imei==null){
				SharedPreferences preferences = MyApplication.getIMIPreference();
				MyApplication.imei = preferences.getString("imei", "");
				MyApplication.imsi = preferences.getString("imsi", "");
			}
			jsonParams.put("imei", MyApplication.imei);
			jsonParams.put("imsi", MyApplication.imsi);
			jsonParams.put("appVersion", "1.0.0");
			jsonParams.put("mapType", "google");
			jsonParams.put("platform", "0");
			jsonParams.put("platformType", "android");
			jsonParams.put("productVersion", "1.0.0");
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * Verification code, mobile and functionType with auth.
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

	public static String appUserSignin(String userName, String password, String verifyCode,
			String thirdPlatform, String openId, String accessToken,String loginToken) {
		// Builds its own auth block instead of calling autoAdd, so the loginToken rule below can
		// differ from autoAdd.
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();

		JSONObject auth = new JSONObject();
		try {
			root.put("cmd", "appUserSignin");
			root.put("params", params);
			// Auth is attached early and filled later, relying on the stored reference.
			root.put("auth", auth);

			params.put("userName", userName);
			params.put("password", password);
			params.put("verifyCode", verifyCode);
			params.put("thirdPlatform", thirdPlatform);
			params.put("openId", openId);

			// Third-party token fields go in params; null ones are dropped.
			params.put("accessToken", accessToken);
			params.put("loginToken", loginToken);

			params.put("ua", MyApplication.deviceName);
			params.put("sdk", MyApplication.sdk);
			// Loads the device ids before params needs them.
			if (MyApplication.imei == null) {
				SharedPreferences preference = MyApplication.getIMIPreference();
				MyApplication.imei = preference.getString("imei", "");
				MyApplication.imsi = preference.getString("imsi", "");
			}
			params.put("imei", MyApplication.imei);
			params.put("imsi", MyApplication.imsi);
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
			
			
			// With stored preferences, a stored token and a stored password other than "", an
			// empty loginToken is sent; otherwise the stored token is sent as it is, and a null
			// one drops the key.
			if (pref!=null&&pref.login_token!=null&&!"".equals(pref.password)) {
				auth.put("loginToken", "");
			}
			else {
				auth.put("loginToken", pref.login_token);
			}
			auth.put("mapType", "google");
			auth.put("appName", "napeiCarcouplet");
			auth.put("platformType", "android");
			if (MyApplication.imei == null) {
				SharedPreferences preference = MyApplication.getIMIPreference();
				MyApplication.imei = preference.getString("imei", "");
				MyApplication.imsi = preference.getString("imsi", "");
			}
			auth.put("imei", MyApplication.imei);
			// Returned directly; autoAdd is not called.
			return root.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Mobile and new password with auth.
	 */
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

	

	/**
	 * Adds the fixed version literal to the province id and name.
	 */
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
	
	/**
	 * Empty params with auth.
	 */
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
	
	
	/**
	 * Third-party platform, open id, access token and platform type, authenticated.
	 */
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
	
	/**
	 * Platform and platform type only.
	 */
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
	
	
	/**
	 * Empty params with auth.
	 */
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
	
	/**
	 * Empty params under its own command.
	 */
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
	
	public static String searchVehResources(String cityCode) {
		JSONObject root = new JSONObject();
		// Only cityCode varies; the other two params are fixed literals.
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
	
	/**
	 * Empty params with auth.
	 */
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
	
	/**
	 * Empty params with auth.
	 */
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
	
	/**
	 * Single recId with auth.
	 */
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
	
	
	/**
	 * phoneNo is sent under mobilePhone.
	 */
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
	
	/**
	 * Same keys as addRescueMobilePhone plus recId.
	 */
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
	
	/**
	 * Single recId with auth.
	 */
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
	 * The command sent is userRescueOrder; the page size comes from Constants.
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
	
	
	/**
	 * Single recId with auth.
	 */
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
	 * Sends rescueId under recId; here params are filled before being attached, which gives the
	 * same output.
	 */
	public static String cancleOrderDetail(String rescueId) {
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		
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
		// Forwards twenty-six caller strings unchanged; the vehicle plate goes under lpo.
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
		// Eight invoice fields with auth.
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
	
	public static String getRoadlenTrackSegmentParkEventPhotos(List<String> trackSegmentEndTimes,String vehicleId){
		// Builds a photo request for a set of track segment end times on one vehicle.
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
        try {
			root.put("cmd", "roadlenTrackSegmentParkEventPhotos");
			root.put("params", params);
			
			JSONArray jsonArrayTimes = new JSONArray();
			
			// Each end time is copied by index; a null list throws a NullPointerException that the
			// catch does not handle.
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
		// The endedTime argument is sent under endTime; maxRecord is an int.
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
        try {
			root.put("cmd", "roadlenTrackSegmentUserResourceList");
			root.put("params", params);
			
			params.put("startTime", startTime);
			params.put("endTime", endedTime);
			params.put("vehicleId", vehicleId);
			params.put("maxRecord", maxRecord);
			return autoAdd(root);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Empty params with auth.
	 */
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

	/**
	 * The vehicleId argument is sent under objId with the UBIChart command.
	 */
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
		// Single type string with auth.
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
	 * vehicleId goes under objId and mileage under maintainMile.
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

	/**
	 * vehicleId goes under objId.
	 */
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
	 * lpno goes under lpo.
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
	 * Map rectangle corners with a fixed mapType; the caller sets the page size.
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
	 * Plate, phone and id name search, twenty per page.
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
	
	public static String addFunctionClick(StatisticsEventBean statisticsEventBean){
		
		// Reads four fields from the bean; a null bean throws a NullPointerException that the
		// catch does not handle.
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		
		try {
			root.put("cmd", "addFunctionClick");
			root.put("params", params);
			
			// The user id comes from stored preferences, not from the bean.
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
	
	
	public static String startVehicleNavigateTaskGroup(String address,String longitude,String latitude,String userId,List<String> userIden,List<String> vehId){
		// Builds one navigation task addressed to several receivers; memo is always "".
		JSONObject root = new JSONObject();
		JSONObject params = new JSONObject();
		
		try {
			root.put("cmd", "startVehicleNavigateTaskGroup");
			root.put("params", params);
			
			params.put("appName", "napeiCarcouplet");
			params.put("address", address);
			params.put("memo", "");
			
			JSONObject sender = new JSONObject();
			params.put("sender", sender);
			sender.put("longitude", longitude);
			sender.put("latitude", latitude);
			sender.put("userId", userId);
			
			
			JSONArray jsonArray=new JSONArray();
			
			// Pairs the two lists by index, so vehId needs at least as many entries as userIden;
			// extra vehId entries are ignored. For example two users and three vehicles send two
			// receivers.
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
	 * The groupid argument is sent under taskGroupId.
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
	
	/**
	 * Vehicle and user id with auth.
	 */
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


    /**
     * Group id, user id, close type and memo with auth.
     */
    public static String closeNavigateTaskGroup(String taskGroupId, String userId, String closeType, String memo) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "closeNavigateTaskGroup");
            jo.put("params", params);

            params.put("taskGroupId", taskGroupId);
            params.put("userId", userId);
            params.put("closeType", closeType);
            params.put("memo", memo);

            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Like the one-argument overload, but the caller chooses closeType; also sent without auth.
     */
    public static String closeNavigateTask(String taskId, String closeType) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "closeNavigateTask");
            jo.put("params", params);

            params.put("appName", "haoxiangche");
            params.put("taskId", taskId);
            params.put("userId", MyApplication.getPref().userId);
            params.put("closeType", closeType);
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * The startPage argument is sent under pageNo with the string size "10".
     */
    public static String getDeliveryAddressList( int startPage) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "mall.app.getDeliveryAddressList");
            jo.put("params", params);
            params.put("pageNo", startPage);
            params.put("onePageNum", "10");
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Single recId with auth.
     */
    public static String setDefaultAddress( String recId) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "mall.app.setDefaultAddress");
            jo.put("params", params);

            params.put("recId", recId);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Single recId with auth.
     */
    public static String deleteDeliveryAddress( String recId) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "mall.app.deleteDeliveryAddress");
            jo.put("params", params);

            params.put("recId", recId);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Four address fields with auth.
     */
    public static String createDeliveryAddress( String recipientsName, String recipientsPhone, String locationArea, String detailAddress) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "mall.app.createDeliveryAddress");
            jo.put("params", params);
            params.put("recipientsName", recipientsName);
            params.put("recipientsPhone", recipientsPhone);
            params.put("locationArea", locationArea);
            params.put("detailAddress", detailAddress);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Same fields as create plus the recId of the address to update.
     */
    public static String updateDeliveryAddress( String recId, String recipientsName, String recipientsPhone, String locationArea, String detailAddress) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "mall.app.updateDeliveryAddress");
            jo.put("params", params);
            params.put("recId", recId);
            params.put("recipientsName", recipientsName);
            params.put("recipientsPhone", recipientsPhone);
            params.put("locationArea", locationArea);
            params.put("detailAddress", detailAddress);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 根据vin码获取车辆信息
     */
    public static String getCarInfoFromVin(String vin) {
        // The command sent is recognizeVin, with the vin argument.
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "recognizeVin");
            jo.put("params", params);
            params.put("vin", vin);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Sent without auth; the user id comes from stored preferences.
     */
    public static String navigateTaskDetail( String taskId) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "navigateTaskDetail");
            jo.put("params", params);

            params.put("appName", "napeiCarcouplet");
            params.put("taskId", taskId);
            params.put("userId", MyApplication.getPref().userId);

            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Adds the caller's status to the task detail fields; no auth.
     */
    public static String navigateTaskUpdateStatus(String taskId, String status) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "navigateTaskUpdateStatus");
            jo.put("params", params);
            params.put("appName", "napeiCarcouplet");
            params.put("taskId", taskId);
            params.put("userId", MyApplication.getPref().userId);
            params.put("status", status);
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empty params with auth.
     */
    public static String getUserBackgroundImg() {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "getUserBackgroundImg");
            jo.put("params", params);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * The command sent is saveOrUpdateBackgroundImg.
     */
    public static String saveOrUpdateUserBackgroundImg(String backgroundImg) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "saveOrUpdateBackgroundImg");
            jo.put("params", params);

            params.put("backgroundImg", backgroundImg);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Single recId with auth.
     */
    public static String confirmReceipt( String recId) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "mall.app.confirmReceipt");
            jo.put("params", params);

            params.put("recId", recId);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Uses the mall.backend prefix instead of mall.app, with empty params.
     */
    public static String queryWxbMerchantBasic() {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "mall.backend.queryWxbMerchantBasic");
            jo.put("params", params);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * isAgencyGoods is "0" here and "1" in the agent goods list; the rest of the two builders
     * match.
     */
    public static String wxbHotGoodsList(String merchantId, String brandId, int startPage) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "mall.app.wxbHotGoodsList");
            jo.put("params", params);

            params.put("merchantId", merchantId);
            params.put("brandId", brandId);
            params.put("isAgencyGoods", "0");
            params.put("onePageNum", 10);
            params.put("pageNo", startPage);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as the hot goods list except isAgencyGoods "1".
     */
    public static String wxbAgentGoodsList(String merchantId, String brandId, int startPage) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "mall.app.wxbAgentGoodsList");
            jo.put("params", params);

            params.put("merchantId", merchantId);
            params.put("brandId", brandId);
            params.put("isAgencyGoods", "1");
            params.put("onePageNum", 10);
            params.put("pageNo", startPage);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * infoTypeId and carrierId are fixed literals.
     */
    public static String cmsInfoBannerList() {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "cmsInfoBannerList");
            jo.put("params", params);
            params.put("infoTypeId", "7");
            params.put("carrierId", "dinacarrier");
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * The caller passes carrierId; the three-argument overload takes it from stored preferences.
     */
    public static String cmsInfoDetail( String vehicleId, String userId, String infoId, String carrierId) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "cmsInfoDetail");
            jo.put("params", params);

            params.put("vehicleId", vehicleId);
            params.put("userId", userId);
            params.put("infoId", infoId);
            params.put("carrierId", carrierId);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Province pair with the fixed version literal.
     */
    public static String displayColumnService(String provinceName,String provinceId) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "mall.app.displayColumnService");
            jo.put("params", params);
            params.put("provinceName", provinceName);
            params.put("provinceId", provinceId);
            params.put("appVersion", "1.0.0");
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Same fields under the second display-column command.
     */
    public static String displayColumnService2(String provinceName,String provinceId) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "mall.app.displayColumnService2");
            jo.put("params", params);
            params.put("provinceName", provinceName);
            params.put("provinceId", provinceId);
            params.put("appVersion", "1.0.0");
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 请求设备资源包
     * @param deviceId 设备号
     * @param userId 用户ID
     */
    public static String roadlenDeviceResourceRequest(String deviceId,String userId,String type,String requestBusinessType) {
        // Sent without autoAdd, with the four caller strings only.
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "roadlenDeviceResourceRequest");
            jo.put("params", params);
            params.put("deviceId", deviceId);
            params.put("userId",userId);
            params.put("type",type);
            params.put("requestBusinessType",requestBusinessType);
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empty params with auth.
     */
    public static String getMarketBannerUr() {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "mall.app.getBannerUrl");
            jo.put("params", params);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * vehicleId goes under objId.
     */
    public static String getPolicyDiscount( String vehicleId) {
        JSONObject json = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "getPolicyDiscount");
            json.put("params", params);
            params.put("objId", vehicleId);
            return autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Sent without auth; null Double coordinates drop their keys.
     */
    public static String queryRoadlanVideo(Double latitude, Double Longitude) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "queryRoadlanVideo");
            jo.put("params", params);

            params.put("latitude", latitude);
            params.put("longitude", Longitude);
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Sent without auth, with the province pair and fixed version.
     */
    public static String appMarketList(String provinceId, String provinceName) {

        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "appMarketList");
            jo.put("params", params);
            params.put("provinceId", provinceId);
            params.put("provinceName", provinceName);
            params.put("appVersion", "1.0.0");
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * vehicleId goes under objId.
     */
    public static String mileOilDataStic(String vehicleId) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "mileOilDataStic");
            jo.put("params", params);
            params.put("objId", vehicleId);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * @param content        反馈内容
     * @param email          邮件
     */
    public static String saveBusinessCooperation(String userId, String licensePlateNo, String vehicleId, String mobilephone, String content, String email) {
        // Six cooperation fields with auth.
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "saveBusinessCooperation");
            jo.put("params", params);
            params.put("userId", userId);
            params.put("licensePlateNo", licensePlateNo);
            params.put("vehicleId", vehicleId);
            params.put("mobilephone", mobilephone);
            params.put("content", content);
            params.put("email", email);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * @param file                     图片
     */
    public static String saveComplaintOrAdvice(String userId, String licensePlateNo, String mobilephone, String feedbackType, String complaintOrAdviceType, String complaintOrAdviceContent, String file) {
        // The file argument is sent under pictures.
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "saveComplaintOrAdvice");
            jo.put("params", params);
            params.put("userId", userId);
            params.put("licensePlateNo", licensePlateNo);
            params.put("mobilephone", mobilephone);
            params.put("feedbackType", feedbackType);
            params.put("complaintOrAdviceType", complaintOrAdviceType);
            params.put("complaintOrAdviceContent", complaintOrAdviceContent);
            params.put("pictures", file);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Device name, SDK level and fixed version and app values, authenticated.
     */
    public static String checkUpdate() {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "checkUpdate");
            jo.put("params", params);
            params.put("ua", MyApplication.deviceName);
            params.put("sdk", MyApplication.sdk);
            params.put("appVersion", "1.0.0");
            params.put("appName", "napeiCarcouplet");
            params.put("mapType", "google");
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Sends the fixed app literal under productName with the user id.
     */
    public static String queryActiveMerchantUrlLecshop(String userId) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "queryActiveMerchantUrlLecshop");
            jo.put("params", params);
            params.put("productName", "napeiCarcouplet");
            params.put("userId", userId);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Empty params with auth.
     */
    public static String getMobileTrafficH5Url() {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "getMobileTrafficH5Url");
            jo.put("params", params);

            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Empty params with auth.
     */
    public static String getCheDangDangUrl() {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "getCheDangDangUrl");
            jo.put("params", params);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The command drops the get prefix of the method name.
     */
    public static String getAppCmsInfoTypeList() {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "appCmsInfoTypeList");
            jo.put("params", params);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empty params with auth.
     */
    public static String appGetLecshopToken() {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "appGetLecshopToken");
            jo.put("params", params);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * clickType 选择要设置的推送项，status 为该项的值
     */
    public static String userVoicePushSetting(String userId,int clickType, int status) {
        // Sets one push switch per request, chosen by clickType.
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "userVoicePushSetting");
            jo.put("params", params);
            params.put("userId", userId);

            // Values 1 to 5 each pick one key to set to status; for example clickType 3 with
            // status 0 sends vehicleMaintenance 0. Any other value sends only userId.
            switch (clickType) {
                case 1:
                    params.put("fireUp",status);
                    break;

                case 2:
                    params.put("vehicleFailure",status);
                    break;

                case 3:
                    params.put("vehicleMaintenance",status);
                    break;

                case 4:
                    params.put("lowVoltage",status);
                    break;

                case 5:
                    params.put("offLine",status);
                    break;
            }

            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Single userId with auth.
     */
    public static String queryUserVoicePushSetting(String userId) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "queryUserVoicePushSetting");
            jo.put("params", params);
            params.put("userId", userId);

            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Copies the poi types into the categorys array; a null array throws a NullPointerException
     * that the catch does not handle.
     */
    public static String poiQuery(String[] poiTypes, int onePageNum, int pageNo, double longitude, double latitude) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "poiQuery");
            jo.put("params", params);
            JSONArray jarrayPoiTypes = new JSONArray();
            for (String s : poiTypes) {
                jarrayPoiTypes.put(s);
            }
            params.put("categorys", jarrayPoiTypes);
            params.put("onePageNum", onePageNum);
            params.put("pageNo", pageNo);
            // Doubles that are NaN or infinite make put throw, and the method returns null.
            params.put("mapType", "gaode");
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Sign-out still goes through autoAdd, so the stored credentials accompany it.
     */
    public static String signout(String userId) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd","signout");
            jo.put("params", params);
            params.put("userId", userId);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Single deviceId with auth.
     */
    public static String checkDeviceBind(String deviceId) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "checkDeviceBind");
            jo.put("params", params);
            params.put("deviceId", deviceId);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取商城链接
     */
    public static String getShoppingLink() {
        // Empty params with auth.
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "getShoppingLink");
            jo.put("params", params);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Empty params with auth.
     */
    public static String cmsInfoCategoryList4App() {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "cmsInfoCategoryList4App");
            jo.put("params", params);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Carrier fields are sent as "" and infoStatus as "1"; ten items per page.
     */
    public static String cmsInformationPage(String title, String typeId, int startPage) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "cmsInformationPage");
            jo.put("params", params);
            params.put("infoTitle", title);
            params.put("typeId", typeId);
            params.put("carrierId", "");
            params.put("carrierDeptId", "");
            params.put("infoStatus", "1");
            params.put("pageNo", startPage);
            params.put("onePageNum", 10);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Single infoId with auth.
     */
    public static String cmsInformation(String infoId) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "cmsInformation");
            jo.put("params", params);
            params.put("infoId", infoId);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
