package com.tordalia.app.net;
import com.tordalia.app.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every builder here makes one request object shaped {"cmd": name, "params": {...}} and returns
 * its text, most of them through autoAdd. Only JSONException is caught, and then the method
 * returns null, so callers must check for null. A null argument passed to put removes that key, so
 * the field is left out of params instead of being sent as null.
 */
public class PackagePostData {

	/** 用车 - 列表 */
	public static String cmsInfoListV1( String infoTypeId, String brandId, String carrierId,
			String carrierDeptId, int pageNo){
		JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "cmsInfoListV1");
				// params is attached before it is filled. This works because put stores the object
				// itself, so later puts on params still appear in json. Building a separate copy
				// here would send empty params.
				json.put("params", params);

				params.put("infoTypeId", infoTypeId);
				params.put("brandId", brandId);
				params.put("carrierDeptId", carrierDeptId);
				params.put("carrierId", carrierId);
				params.put("infoStatus", "1");
				// The user id comes from the stored preferences at call time, not from an
				// argument. A caller cannot ask for another user's list through this method.
				params.put("userId", MyApplication.getPref().userId);
				// The page size is fixed at 10 and pageNo comes from the caller. Both go out as
				// JSON numbers, while infoStatus goes out as the string "1".
				params.put("onePageNum", 10);
				params.put("pageNo", pageNo);
	
				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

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
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "cmsInfoDetail");
				json.put("params", params);

				params.put("infoId", infoId);
				params.put("userId", userId);
				params.put("vehicleId", vehicleId);
				// carrierId is always taken from operatorCorpId in the preferences, whatever
				// vehicle or user is passed in.
				params.put("carrierId", MyApplication.getPref().operatorCorpId);
	
				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		/** 基本信息修改 */
		public static String modVehicleProperty(JSONObject basicProperty) {
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "modVehicleProperty");
				json.put("params", params);

				// The caller's object is nested as it stands and is serialized on return. A null
				// basicProperty leaves params empty, giving
				// {"cmd":"modVehicleProperty","params":{}}.
				params.put("basicProperty", basicProperty);
	
				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		/** 买车信息修改 */
		public static String modSalesProperty(JSONObject salesProperty) {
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
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				// The command name differs from the method name. The request carries
				// "indVecMStatusList", so renaming the method does not change what is sent.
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
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "getSecondhandVehicleList");
				json.put("params", params);

				params.put("ageRange", ageRange);
				params.put("brandId", brandId);
				params.put("priceRange", priceRange);
				params.put("cityId", cityId);
				// Only an empty string falls back to operatorDeptId from the preferences. A null
				// storeId stays null, and the key is then left out.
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
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "getSecondhandVehicleInfo");
				json.put("params", params);

				// The caller's vehicleId is sent under the key "recUid", not "vehicleId".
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
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "segTrackPressData");
				json.put("params", params);

				params.put("objId", objId);
				params.put("recUid", recUid);
				params.put("beginTime", beginTime);
				params.put("endTime", endTime);
				// The map type is fixed to "google" for this request. Callers cannot choose it.
				params.put("mapType", "google");

				return autoAdd(json);
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		/** 月度统计 */
		public static String getMonthStatistics(String vehicleId, String month) {
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				// The command sent is "vehicleSummary", not a name matching the method.
				json.put("cmd", "vehicleSummary");
				json.put("params", params);

				params.put("vehicleId", vehicleId);
				params.put("month", month);
				// today is the number 1 and verifyContract is the string "1". The output reads
				// "today":1,"verifyContract":"1". Swapping the two literal types changes the JSON
				// that is sent.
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
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				// The parameters are identical to bindDeviceVehicle. Only the command name
				// "bindDeviceVehicleV1" differs.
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
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				// The method is named for the current period, but the command sent is
				// "getLastServicePeriod".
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
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "revokeViewPrivacy");
				json.put("params", params);

				params.put("userName", userName);
				params.put("objId", objId);

				// This returns json.toString() directly rather than autoAdd(json). The text is
				// exactly the cmd/params object built above.
				return json.toString();
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		/** 删除车辆 */
		public static String delVehicle(String objId) {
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
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "transformVehiclePublicState");
				json.put("params", params);

				params.put("vehicleId", vehicleId);
				// The boolean is sent as the string "1" or "0", not as JSON true/false. For
				// example, true gives "shareState":"1".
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
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				// The command sent is "myGrantedVehicleList". Only pageNo is passed, and no page
				// size is set.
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
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "grantPrivacy");
				json.put("params", params);

				params.put("objId", objId);
				params.put("userName", userName);
				// Both flags are always the JSON literal false, not strings. Callers cannot widen
				// the grant through this method.
				params.put("toEveryone", false);
				params.put("toFriends", false);
					// privId must not be null. The for-each would throw NullPointerException,
					// which the JSONException handler does not catch. An empty array sends
					// "privId":[], and ids keep the caller's order.
					JSONArray array = new JSONArray();
					for (String id : privId) {
						array.put(id);
					}
				params.put("privId", array);

				// As in revokeViewPrivacy, the result is json.toString() without autoAdd.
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
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				// This request uses the key "pageSize" instead of "onePageNum". The distance is a
				// fixed number, 10000, and mapType is fixed to "gaode".
				json.put("cmd", "cxzPoiSearchDistance");
				json.put("params", params);

				params.put("longitude", longitude);
				params.put("latitude", latitude);
				params.put("category", category);
				params.put("pageNo", pageNo);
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
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				// The command sent is "cxzPoiDetailDistance", and mapType is fixed to "gaode" to
				// match the search above.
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
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				// The method name has no version, but the command sent is "onlineBookingV1".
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
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "findVehicleList");
				json.put("params", params);

				// The page size here is 20, and mapType is fixed to "google". The four corner
				// coordinates are sent as JSON strings exactly as the caller formats them.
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
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "vehicleBusinessHisList");
				json.put("params", params);

				params.put("objId", objId);
				// The argument typeId is sent under the key "type".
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
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				json.put("cmd", "searchVehicle");
				json.put("params", params);

				// The caller picks the field name. A null key makes put fail, and the method then
				// returns null. If the key is "mapType", "pageNo" or "onePageNum", the puts below
				// overwrite the caller's value.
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
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				// The command sent is "grantToMeVehicleList". Latitude and longitude go out as
				// strings, with a fixed page size of 20.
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
			JSONObject json = new JSONObject();
			JSONObject params = new JSONObject();
			try {

				// The command sent is "vehicleTroubleCodeHis". A null tcCode, beginTime or endTime
				// is left out of params instead of being sent as null.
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
}
