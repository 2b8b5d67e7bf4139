package com.tordalia.app.net;

import android.content.SharedPreferences;

import com.tordalia.app.Constants;
import com.tordalia.app.MyApplication;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.utils.CheckUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class PackagePostData {

	/**
	 * Adds the user's auth information to the request json.
	 * Same auth block for every interface.
	 */
	private static String autoAdd(JSONObject json) {
		JSONObject authJson = new JSONObject();
		UserPrefenrence prefenrence2 = MyApplication.getPref();
		try {
			if (prefenrence2 != null && prefenrence2.username != null)
				authJson.put("userName", prefenrence2.username);
			if (prefenrence2 != null && prefenrence2.password != null)
				authJson.put("password", prefenrence2.password);
			if (prefenrence2 != null && prefenrence2.login_token != null)
				authJson.put("loginToken", prefenrence2.login_token);
			authJson.put("mapType", "google");
			authJson.put("appName", "napeiCarcouplet");
			authJson.put("platformType", "android");
			if (MyApplication.imei == null) {
				SharedPreferences sharedPreference = MyApplication.getIMIPreference();
				MyApplication.imei = sharedPreference.getString("imei", "");
				MyApplication.imsi = sharedPreference.getString("imsi", "");
			}
			authJson.put("imei", MyApplication.imei);

			json.put("auth", authJson);
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return json.toString();
		}
	}
	
	//--------------------------------------- interface list
	public static String init(String cityName) {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "init");
			json.put("params", params);
			params.put("ua", MyApplication.deviceName);
			params.put("sdk", MyApplication.sdk);
			if (MyApplication.imei == null) {
				SharedPreferences sharedPreference = MyApplication.getIMIPreference();
				MyApplication.imei = sharedPreference.getString("imei", "");
				MyApplication.imsi = sharedPreference.getString("imsi", "");
			}
			params.put("imei", MyApplication.imei);
			params.put("imsi", MyApplication.imsi);
			params.put("appVersion", "1.0.0");
			params.put("mapType", "google");
			params.put("appName", "napeiCarcouplet");
			params.put("platformType", "android");
			params.put("cityName", cityName);
			return json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	public static String signin(String userName, String password) {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "signin");
			json.put("params", params);
			params.put("userName", userName);
			params.put("password", password);
			params.put("ua", MyApplication.deviceName);
			params.put("sdk", MyApplication.sdk);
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
			

			return autoAdd(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	public static String addPicWeibo(String userId,String oauthType,String content,String pic) {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "addPicWeibo");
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
	public static String changePassword(String userName, String oldPassword, String newPssword) {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "changePassword");
			json.put("params", params);
			params.put("userName", userName);
			params.put("oldPassword", oldPassword);
			params.put("newPassword", newPssword);
			params.put("encryptMethod", "0");
			params.put("clientType", "2");

			return autoAdd(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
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
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "userPasswordReset");
			json.put("params", params);
			params.put("userName", userName);
			params.put("flag", "" + flag);
			params.put("mobile", mobile);
			params.put("email", email);
			return autoAdd(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
	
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
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "vehicleBrandInfoV3");
			json.put("params", params);
			params.put("carrierId", vspId);
			params.put("carrierDeptId", storeId);

			return autoAdd(json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
	}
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
	public static String addBookTestdrive(String storeId, String userName, String mobilephone, String bookTime,
			String productId) {
		JSONObject json = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			json.put("cmd", "addBookTestdrive");
			json.put("params", params);
			params.put("userName", userName);
			params.put("storeId", storeId);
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
	
	public static String vehicleRentList(String cityId, String storeId, int pageNo) {
	    JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "vehicleRentList");
            json.put("params", params);
            params.put("cityId", cityId);
            params.put("storeId", "".equals(storeId)?MyApplication.getPref().operatorDeptId:storeId);
            params.put("status", "1");
            params.put("pageNo", pageNo);
            params.put("onePageNum", Constants.OnePageNum);
            
			return autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
	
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
	@Deprecated
	public static String cmsList4zt(String newsType, String brandId, String storeId,int pageNo) {
	    JSONObject json = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "cmsList4zt");
            json.put("params", params);
            params.put("newsType", newsType);
            params.put("brandId", brandId);
            String tempStoreId = CheckUtil.isStringEmpty(storeId) ? MyApplication.getPref().operatorDeptId: storeId;
            params.put("vspId", MyApplication.getPref().operatorCorpId);
            params.put("storeId", tempStoreId);
            params.put("newsState", "1");
            params.put("onePageNum", 10);
            params.put("pageNo", pageNo);
            
			return autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
