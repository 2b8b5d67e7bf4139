package com.tordalia.app.net;
import com.tordalia.app.bean.CoordinateBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON request strings for the network commands.
 */
public class PackagePostData {

    /**
     * Builds {"cmd":"queryStaffList","params":{...}}, the request shape every method in this class
     * uses. The result is plain strInfo.toString(), not passed through autoAdd as most builders
     * below are.
     */
    public static String queryStaffList(String carrierDeptId) {

        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "queryStaffList");
            // params is attached before it is filled. The filled entries still appear because
            // JSONObject.put stores this same params object, and toString runs only after every
            // put.
            strInfo.put("params", params);
            // A null argument removes the key rather than sending JSON null, because org.json's
            // put with a null value deletes the mapping. This holds for every String argument in
            // this class.
            params.put("carrierDeptId", carrierDeptId);
            return strInfo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // On JSONException the trace is printed and null is returned, so callers must check
            // for null before sending.
            return null;
        }
    }

    /**
     * 坐标转换
     */
    public static String coordinateChange(String fromCoordinate, String toCoordinate, List<CoordinateBean.Loc> loc) {
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "coordinateChange");
            strInfo.put("params", params);
            params.put("fromCoordinate", fromCoordinate);
            params.put("toCoordinate", toCoordinate);
            JSONArray cArray = new JSONArray();
            // A null loc list throws NullPointerException here, which the JSONException handler
            // does not catch. An empty list sends an empty coordinate array.
            for (CoordinateBean.Loc loc1 : loc) {
                JSONObject object2 = getLoc(loc1);
                // Points whose getLoc returned null are dropped. The sent array can then be
                // shorter than loc, and positions in a reply may no longer line up with the input
                // list.
                if (object2 != null) {
                    cArray.put(object2);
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
     * Same request as coordinateChange but without a top-level fromCoordinate. A source system can
     * still travel per point through Loc.fromCoordinate, which getLoc copies when it is non-empty.
     * Like coordinateChange, it returns plain toString rather than autoAdd.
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
                JSONObject object2 = getLoc(loc1);
                if (object2 != null) {
                    cArray.put(object2);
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
     * Builds one {longitude, latitude[, fromCoordinate]} entry. Returns null when put throws, and
     * both coordinate builders then skip the point. A null loc is not caught and throws
     * NullPointerException.
     */
    public static JSONObject getLoc(CoordinateBean.Loc loc) {
        try {
            JSONObject locItem = new JSONObject();
            locItem.put("longitude", loc.longitude);
            locItem.put("latitude", loc.latitude);
            // Both null and "" leave the key out entirely, so no blank fromCoordinate is ever
            // sent.
            if (loc.fromCoordinate != null && !"".equals(loc.fromCoordinate)) {
                locItem.put("fromCoordinate", loc.fromCoordinate);
            }
            return locItem;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存违章查询数据
     */
    public static String savePeccOperRecord(String userId, String vehicleId, String lpno, String vin, String engineNumber, String cityId) {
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
            // Unlike queryStaffList and the coordinate builders, this returns autoAdd's result
            // instead of strInfo.toString().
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
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "searchUserOrVeh");
            strInfo.put("params", params);
            params.put("realName", realName);
            params.put("lpno", lpno);
            // pageNo goes out as a JSON number but onePageNum as the string "10". The page size is
            // fixed at 10 and cannot be set by the caller.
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
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "pickMeUpList");
            strInfo.put("params", params);
            params.put("receivedUsreId", receivedUsreId);
            // Same paging as searchUserOrVeh: numeric pageNo, fixed string page size "10".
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
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "getOrderPaymentPackageList");
            strInfo.put("params", params);
            // appName is a fixed literal, the same one startOrderPayment sends.
            // appInsuranceCompanyList sends a different fixed appName.
            params.put("appName", "napeiCarcouplet");
            params.put("vehicleId", vehicleId);
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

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
     * payment is an int, so it is sent as a JSON number while the other fields are strings.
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

    public static String appSubmitOrderPayment(String orderId, String paymentSystem) {
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "appSubmitOrderPayment");
            strInfo.put("params", params);
            params.put("orderId", orderId);
            params.put("paymentSystem", paymentSystem);
            // platform is always "android". Only orderId and paymentSystem come from the caller.
            params.put("platform", "android");
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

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

    /**
     * Fourteen String parameters in a row, and fileContent is the first of them. Positional
     * callers must keep this exact order, because a swap still compiles.
     */
    public static String saleSecondhandVehicle(String fileContent, String price, String registrationTime, String distanceRun, String userName,
            String hasAccident, String mobile, String brandId, String vehicleId, String productId, String userId, String transmissionType,
            String displacement, String styleId) {
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "saleSecondhandVehicle");
            strInfo.put("params", params);
            // filePath and fileType are fixed. The uploaded fileContent is always labelled jpg
            // under this path, whatever the caller passes.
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

    public static String appInsuranceCompanyList() {
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "appInsuranceCompanyList");
            strInfo.put("params", params);
            // appName here differs from the one used by the payment commands.
            params.put("appName", "xfinder4personal");
            return autoAdd(strInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The command sent is vehicleFourEmerSummary, not the method name. Search by the cmd string
     * when tracing server calls.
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
        // From here on, the null return sits after the catch block. The result on JSONException is
        // still null, the same as in the methods above.
        return null;
    }

    /**
     * 查询车辆接口
     */
    public static String searchVehicle4xfinder4personal(String lpno, String mobile, String idName) {
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "searchVehicle4xfinder4personal");
            strInfo.put("params", params);
            params.put("lpno", lpno);
            params.put("mobile", mobile);
            params.put("idName", idName);
            // mapType and unpublicFlag are fixed for every search. Only lpno, mobile and idName
            // vary per call.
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
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "navigateVehicle");
            strInfo.put("params", params);
            // Same receiver/location fields as pickMeUp, plus receivedVehicleId. The parameter
            // order differs from pickMeUp, so check positional calls.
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
        // Same request as the five-argument overload, with limit fixed at 40. radius 3000 and sort
        // 7 are literals in both overloads, so a change to one must be made to the other too.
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
            // Both findBusinessList overloads return plain toString rather than autoAdd.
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
        JSONObject strInfo = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            strInfo.put("cmd", "vehicleBusinessHisList");
            strInfo.put("params", params);
            params.put("objId", objId);
            params.put("startDate", startDate);
            params.put("endDate", endDate);
            // Only the first page of at most 500 records is ever requested. Records beyond 500 in
            // the date range are not fetched by this request.
            params.put("pageNo", 1);
            // onePageNum is a JSON number here, whereas the paged list builders above send it as a
            // string.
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
}
