package com.tordalia.app.net;

import com.tordalia.app.MyApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static request builders. Each one packs its arguments into a JSON object
 * with "cmd" and "params" and returns the serialized request string, or null
 * if building the JSON fails.
 */
public class PackagePostData {

    public static String closeNavigateTaskGroup(String taskGroupId, String userId, String closeType, String memo) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "closeNavigateTaskGroup");
            // Attaching params before it is filled works because org.json stores the object
            // itself, so every later params.put still appears in the serialized root.
            // Serialization must stay after the last params.put.
            jo.put("params", params);

            params.put("taskGroupId", taskGroupId);
            params.put("userId", userId);
            params.put("closeType", closeType);
            // org.json drops the key when a value is null, so a null argument leaves that field
            // out of the request instead of sending a JSON null.
            params.put("memo", memo);

            // The request is finished by autoAdd(jo). Methods that return jo.toString() skip
            // whatever autoAdd contributes, so moving a request between the two forms changes what
            // is sent.
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * This variant reads userId from the stored prefs at call time and tags the request with
     * appName "haoxiangche". The task-detail and status calls use "napeiCarcouplet" instead.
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
            // Returns the plain JSON text without going through autoAdd, unlike
            // closeNavigateTaskGroup.
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * startPage is sent unchanged as pageNo, and the page size is fixed at 10.
     */
    public static String getDeliveryAddressList( int startPage) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "mall.app.getDeliveryAddressList");
            jo.put("params", params);
            params.put("pageNo", startPage);
            // The page size goes out as the JSON string "10", while the goods and CMS lists send
            // the number 10. Changing the type changes the serialized form the server receives.
            params.put("onePageNum", "10");
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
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
     * Sends the same fields as createDeliveryAddress plus recId to pick the record. A null field
     * is omitted rather than cleared.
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
     * userId comes from prefs when the request is built, so it reflects whoever is logged in at
     * that moment.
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

            // Returned without autoAdd, like navigateTaskUpdateStatus below.
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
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
            // Returned without autoAdd, like navigateTaskDetail above.
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getUserBackgroundImg() {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "getUserBackgroundImg");
            // An empty params object is still attached and serializes as {}.
            jo.put("params", params);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static String saveOrUpdateUserBackgroundImg(String backgroundImg) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            // The command name differs from the method name. The server sees only
            // "saveOrUpdateBackgroundImg".
            jo.put("cmd", "saveOrUpdateBackgroundImg");
            jo.put("params", params);

            params.put("backgroundImg", backgroundImg);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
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
     * Same as wxbAgentGoodsList except for the cmd and isAgencyGoods, which is the string "0" here
     * and "1" there.
     */
    public static String wxbHotGoodsList(String merchantId, String brandId, int startPage) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "mall.app.wxbHotGoodsList");
            jo.put("params", params);

            params.put("merchantId", merchantId);
            params.put("brandId", brandId);
            // isAgencyGoods is sent as a string, while onePageNum and pageNo go out as numbers.
            params.put("isAgencyGoods", "0");
            params.put("onePageNum", 10);
            params.put("pageNo", startPage);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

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
     * Takes no arguments, so every call sends the same fixed infoTypeId and carrierId.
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
     * Identical to displayColumnService2 apart from the cmd value.
     */
    public static String displayColumnService(String provinceName,String provinceId) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "mall.app.displayColumnService");
            jo.put("params", params);
            params.put("provinceName", provinceName);
            params.put("provinceId", provinceId);
            // appVersion is the literal "1.0.0" here and in the other builders, not read from the
            // app build.
            params.put("appVersion", "1.0.0");
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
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
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "roadlenDeviceResourceRequest");
            jo.put("params", params);
            params.put("deviceId", deviceId);
            params.put("userId",userId);
            params.put("type",type);
            params.put("requestBusinessType",requestBusinessType);
            // Returned as plain JSON without autoAdd.
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getMarketBannerUr() {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            // The command is "mall.app.getBannerUrl", regardless of the method name.
            jo.put("cmd", "mall.app.getBannerUrl");
            jo.put("params", params);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static String getPolicyDiscount( String vehicleId) {
        JSONObject json = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            json.put("cmd", "getPolicyDiscount");
            json.put("params", params);
            // The vehicle id is sent under the key "objId", as in mileOilDataStic.
            params.put("objId", vehicleId);
            return autoAdd(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * The coordinates are boxed Doubles, so a null leaves that key out of params.
     */
    public static String queryRoadlanVideo(Double latitude, Double Longitude) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "queryRoadlanVideo");
            jo.put("params", params);

            params.put("latitude", latitude);
            params.put("longitude", Longitude);
            // Returned as plain JSON without autoAdd.
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static String appMarketList(String provinceId, String provinceName) {

        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "appMarketList");
            jo.put("params", params);
            params.put("provinceId", provinceId);
            params.put("provinceName", provinceName);
            params.put("appVersion", "1.0.0");
            // Returned as plain JSON without autoAdd, although it carries the same appVersion
            // literal as the displayColumnService builders.
            return jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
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
            // The file argument is sent under the key "pictures", passed through unchanged as a
            // string.
            params.put("pictures", file);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static String checkUpdate() {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "checkUpdate");
            jo.put("params", params);
            // deviceName and sdk are static fields read when the request is built. If they are
            // null, org.json omits those keys.
            params.put("ua", MyApplication.deviceName);
            params.put("sdk", MyApplication.sdk);
            params.put("appVersion", "1.0.0");
            params.put("appName", "napeiCarcouplet");
            // mapType is "google" here, while poiQuery sends "gaode".
            params.put("mapType", "google");
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    public static String queryActiveMerchantUrlLecshop(String userId) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "queryActiveMerchantUrlLecshop");
            jo.put("params", params);
            // The product is identified by the fixed value "napeiCarcouplet", not by a parameter.
            params.put("productName", "napeiCarcouplet");
            params.put("userId", userId);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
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

    public static String getAppCmsInfoTypeList() {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            // The command is "appCmsInfoTypeList", without the "get" prefix of the method name.
            jo.put("cmd", "appCmsInfoTypeList");
            jo.put("params", params);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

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
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "userVoicePushSetting");
            jo.put("params", params);
            params.put("userId", userId);

            // Only one setting is changed per request. A clickType outside 1 to 5 matches no case,
            // so the request carries only userId.
            switch (clickType) {
                case 1:
                    // status is sent unchanged as a number for whichever field clickType selects.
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
    public static String poiQuery(String[] poiTypes, int onePageNum, int pageNo, double longitude, double latitude) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "poiQuery");
            jo.put("params", params);
            JSONArray jarrayPoiTypes = new JSONArray();
            // A null poiTypes throws NullPointerException here, and it is not caught because only
            // JSONException is handled. An empty array sends an empty "categorys" array.
            for (String s : poiTypes) {
                jarrayPoiTypes.put(s);
            }
            // The key is spelled "categorys", and that is the name the server receives.
            params.put("categorys", jarrayPoiTypes);
            params.put("onePageNum", onePageNum);
            params.put("pageNo", pageNo);
            params.put("mapType", "gaode");
            // put with a double rejects NaN and infinities with JSONException, so non-finite
            // coordinates make this method return null.
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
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

    public static String cmsInformationPage(String title, String typeId, int startPage) {
        JSONObject jo = new JSONObject();// root
        JSONObject params = new JSONObject();
        try {
            jo.put("cmd", "cmsInformationPage");
            jo.put("params", params);
            params.put("infoTitle", title);
            params.put("typeId", typeId);
            // Empty strings keep these keys present with empty values, unlike null, which would
            // remove them.
            params.put("carrierId", "");
            params.put("carrierDeptId", "");
            params.put("infoStatus", "1");
            params.put("pageNo", startPage);
            // The page size is fixed at 10, and startPage goes out unchanged as pageNo.
            params.put("onePageNum", 10);
            return autoAdd(jo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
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
