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
 * Static builders for request bodies shaped {"cmd": name, "params": {...}}. Each returns the
 * serialized JSON, or null when org.json throws JSONException, so callers must handle a null body.
 * Only JSONException is caught; any other exception reaches the caller. In org.json, putting a
 * null value removes the key, so a null argument leaves that field out of the body instead of
 * sending JSON null.
 */
public class PackagePostData {

    /**
     * 路伴拍照获取周边车列表
     */
    public static String hxcRoadLensFindServiceVehicleListByPoint(String keyword,String keywordType,String posLongitude, String posLatitude, String roadlenDevice) {
    	
    	// Uses the same cmd as findRoadLensVehicleLocationByPoint but sends a different parameter
    	// set. Here roadlenDevice comes from the caller, while the other builder always sends 1.
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "hxcFindServiceVehicleListByPoint");
			// params is attached before it is filled. This works because the parent keeps a
			// reference to jsonParams and serialization only happens at the return, so later puts
			// still appear in the output. Serializing any earlier would lose them.
			jsonAll.put("params", jsonParams);
			// userId is read from shared app state rather than passed in. A null userId drops the
			// key.
			jsonParams.put("userId", MyApplication.getPref().userId);
			
			jsonParams.put("keyword", keyword);
			jsonParams.put("keywordType", keywordType);
			jsonParams.put("posLongitude", posLongitude);
			jsonParams.put("posLatitude", posLatitude);
			jsonParams.put("roadlenDevice", roadlenDevice);
			jsonParams.put("shareRoadlenDevice", 1);
			jsonParams.put("deviceOnline", 1);
			jsonParams.put("nearby", 0);
			
			// Returns the envelope as built instead of passing it through autoAdd like most
			// builders here, so nothing autoAdd contributes is in this body.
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
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "hxcFindServiceVehicleListByPoint");
			jsonAll.put("params", jsonParams);
			// Loads the cached imei and imsi from preferences when the in-memory value is still
			// null. This also fills the shared statics, so later builders skip the read. Because
			// the default is "", mobileId is sent as an empty string rather than omitted when
			// nothing was ever stored.
			if(MyApplication.imei==null){
				SharedPreferences preferences = MyApplication.getIMIPreference();
				MyApplication.imei = preferences.getString("imei", "");
				MyApplication.imsi = preferences.getString("imsi", "");
			}
			jsonParams.put("mobileId", MyApplication.imei);
			jsonParams.put("userId", MyApplication.getPref().userId);
			// This call sends "gaode" as mapType, while appUserRegister sends "google", so the
			// value is chosen per call.
			jsonParams.put("mapType", "gaode");
			jsonParams.put("pageNo", pagesNo);
			jsonParams.put("onePageNum", onePageNum);
			jsonParams.put("posLatitude", posLatitude);
			jsonParams.put("posLongitude", posLongitude);
			jsonParams.put("serviceType", serviceType);
			jsonParams.put("distance", distance);
			// nearby follows distance. A null or "" distance gives 0, and anything else gives 1.
			// distance itself is still put: "" is sent as an empty string and null drops the key.
			if(TextUtils.isEmpty(distance)){
				jsonParams.put("nearby", 0);
			}else{
				jsonParams.put("nearby", 1);
			}
			// online is left out entirely when null or empty, rather than being sent as an empty
			// string.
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
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "mall.app.getMerchantList");
			jsonAll.put("params", jsonParams);
			jsonParams.put("catagoryId", catagoryId);
			// centerLng and centerLat are boxed Doubles, so put(String, Object) is chosen. A null
			// leaves the field out instead of failing on unboxing.
			jsonParams.put("centerLng", centerLng);
			jsonParams.put("centerLat", centerLat);
			// Radius and page size are fixed here. onePageNum goes as the string "10", while
			// myGoodsOrders sends it as the int 10.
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
     * Page size is fixed at 10. pageNo and isAgencyGoods are sent as JSON numbers.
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
	 * sourceType and payWay are fixed values. isAgencyGoods is a String here, so it is serialized
	 * as a JSON string, unlike the int in myGoodsOrders.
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
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		// Holds the payment-system attributes. tradeType, openId, appUserId, osType and orderType
		// go inside this nested object, not directly under params. Like params, it is attached
		// before it is filled and relies on the same reference.
		JSONObject jsonParams2 = new JSONObject();
		try {
			jsonAll.put("cmd", "startPayment");
			jsonAll.put("params", jsonParams);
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
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			// The cmd is the generic isSupportService, so cityId is the only thing that identifies
			// the city being checked.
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
			// appName is fixed and not taken from the caller.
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
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "violation.delHisVehicle");
			jsonAll.put("params", jsonParams);
			// The plateno argument is sent under the key plateNumber, the same key the other
			// violation calls use.
			jsonParams.put("plateNumber", plateno);
			
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
    
    public static String monthReportList(int pageNo) {
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "monthReportList");
			jsonAll.put("params", jsonParams);
			jsonParams.put("pageNo", pageNo);
			// Page size comes from Constants.OnePageNum, not the literal 10 used by the other list
			// calls, so changing that constant affects only this request.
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

		JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "violation.createOrder");
			jsonAll.put("params", jsonParams);

			jsonParams.put("plateNumber", plateNumber);
			JSONArray jsonRecId = new JSONArray();
			// recId and violationCodes must be non-null, because a null list throws
			// NullPointerException, which is not caught here. An empty list gives an empty JSON
			// array. Putting by index keeps list order, so ["a","b"] becomes ["a","b"].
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
			// The pysn argument is sent under the key phone.
			jsonParams.put("phone", pysn);
			jsonParams.put("violationCodes", jsonViolationCodes);
			jsonParams.put("fine", fine);
			// lng and lat are boxed Doubles, so a null drops the key instead of failing on
			// unboxing.
			jsonParams.put("lng", lng);
			jsonParams.put("lat", lat);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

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
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "addVehicle");
			jsonAll.put("params", jsonParams);
			// Several keys differ from the argument names: vehicleLpno is sent as lpno and
			// transmissionId as transmissionType.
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
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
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
	
	public static String genMobileVerifyCodeV2(String actualPysn,final int type) {
    	JSONObject jsonAll = new JSONObject();
		JSONObject jsonParams = new JSONObject();
		try {
			jsonAll.put("cmd", "genMobileVerifyCodeV2");
			jsonAll.put("params", jsonParams);
			// actualPysn is sent under mobile, and type is sent as the JSON number functionType.
			jsonParams.put("mobile", actualPysn);
			jsonParams.put("functionType", type);
			return autoAdd(jsonAll);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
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
			// Uses the same lazy fallback as findRoadLensVehicleLocationByPoint. If preferences
			// were never written, imei and imsi are sent as empty strings.
			if(MyApplication.imei==null){
				SharedPreferences preferences = MyApplication.getIMIPreference();
				MyApplication.imei = preferences.getString("imei", "");
				MyApplication.imsi = preferences.getString("imsi", "");
			}
			jsonParams.put("imei", MyApplication.imei);
			jsonParams.put("imsi", MyApplication.imsi);
			// The version, map type and platform fields are constants, not read from the installed
			// package or device.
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
}
