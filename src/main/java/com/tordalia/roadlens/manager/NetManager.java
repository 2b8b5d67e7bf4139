/*
 * Sends the app's HTTP requests through HttpConnectionManager and turns the JSON replies into
 * typed result beans. Platform requests all go by POST to the one PLANT_ROOT address, with a CMD_
 * constant in a "cmd" field and the parameters nested under "params". Device requests post their
 * parameters as the whole body to a SERVICE_CAREYES_ path on the host held in CAREYES_IP. Both
 * post methods throw a CodeException when the reply's status field is not "0". init must run
 * before any post, because both post methods check for the stored application context first.
 */
package com.tordalia.roadlens.manager;

import android.content.Context;
import android.text.TextUtils;

import com.tordalia.roadlens.Constants;
import com.tordalia.roadlens.entity.CareyesSuperInfo;
import com.tordalia.roadlens.entity.SuperInfo;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import xcoding.commons.net.http.HttpConnectionManager;
import xcoding.commons.net.http.HttpResponseResultStream;
import xcoding.commons.util.CodeException;
import xcoding.commons.util.LogManager;

public class NetManager {
    // 关于HTTP请求
    public static final String CODE_IOEXCEPTION = "-100";
    /**
     * Passed as the timeout argument to every HttpConnectionManager call in this class.
     */
    private static final int REQUEST_TIMEOUT = 10000;//10second
    /**
     * Each CMD_ value is sent as the "cmd" field of a doPost body; since all of these requests go
     * to the same PLANT_ROOT, this field is what tells them apart.
     */
    public static final String CMD_CAMERA = "roadlenDeviceResourceRequest";
    public static final String CMD_DEL_FILES = "roadlenDelDeviceResources";
    public static final String CMD_GET_FILE_LIST = "roadlenDeviceResourceList";
    public static final String CMD_CAR_COLLISION = "roadlenDeviceHitEventResourceList";
    public static final String CMD_CHECK_TASK = "roadlenDeviceResourceRequestTaskStatus";
    public static final String CMD_DrviceResourceExists = "roadlenDrviceResourceExists";
    public static final String CMD_SET_ROADLENS_SHARE = "roadlenUpdateDeviceShare";
    public static final String CMD_MAPICON = "roadlenAppMapIconList";
    public static final String CMD_SHARE = "roadlenGetVideoResourceShareURL";
    public static final String CMD_NOTIFY_SAAS_PAYMENT = "appUpdateOrderPayment";
    public static final String CMD_SHARE_LOCATION = "roadlenResourceShareLocationRankList";
    public static final String CMD_USER_AD = "roadlenAppUserAdvertList";
    public static final String CMD_UPDATE_ROADLENEXCHANGETACHOGRAPH = "roadlenExchangeTachograph";
    public static final String CMD_FLUX_SERVICE = "roadlenObjFluxServiceContract";
    public static final String CMD_PAY = "roadlenStartAddFluxOrderPayment";
    public static final String CMD_GET_PLAYURL = "roadlenGetResourceURL";
    public static final String CMD_DEV_ONLINESTATUS = "roadlenGetVehicleDeviceOnlineStatus";
    public static final String CMD_GLANCE_PKG = "roadlenAppGetTakealookPackageList";
    public static final String CMD_GLANCE_BUG_PKG = "roadlenStartAddTakealookCountOrderPayment";
    public static final String CMD_GLANCE_COUNT_NOTITY = "roadlenUserTakealookConsume";
    public static final String CMD_GLANCE_BUG_PKG_RECORD = "roadlenUserTakealookConsumeLogList";
    public static final String CMD_CAR_INFO = "roadlenDeviceVehicleOtherInfo";
    public static final String CMD_CAR_ALARM = "roadlenUserPhoneAlarmEventList";
    public static final String CMD_FLUX_PKG_LIST = "roadlenAppGetVehicleAdditionFluxPackageList";
    public static final String CMD_FLUX_DAY_RECORD = "roadlenAppVehicleDailyFluxRecordList";   //车辆流量包统计 天
    public static final String CMD_FLUX_MONTH_RECORD = "roadlenAppVehicleMonthFluxRecordList";       //车辆流量包统计 月
    public static final String CMD_USER_RESOURCE = "roadlenUserResource";
    public static final String CMD_USER_FLOW_BUY = "roadlenVehicleUseAdditionFluxPackageLogList";


    // careyes service cmd
    public static final String SERVICE_CAREYES_VIDEO_LIST = "/careyes/video_list";
    /**
     * getCareyesUrl appends each SERVICE_CAREYES_ path to the device host and port to build the
     * URL for doCareyesPost.
     */
    public static final String SERVICE_CAREYES_DEL_VIDEO = "/careyes/delete_video";
    public static final String SERVICE_CAREYES_QUERY_TASK = "/careyes/query_task";
    public static final String SERVICE_CAREYES_QUERY_PARAM = "/careyes/query_param";
    public static final String SERVICE_CAREYES_SET_PARAM = "/careyes/set_param";
    /** path under the file server (Constants.FILE_URL, from the app's server setting) */
    public static final String SERVICE_UP_LOAD = "/upload";
    public static final String SERVICE_CAREYES_GET_ADDRESS = "/careyes/gps_message";
    public static final String SERVICE_CAREYES_MED_COUNT = "/careyes/media_count";
    public static final String SERVICE_CAREYES_TAKE_MEDIA = "/careyes/take_media";
    public static final String SERVICE_CAREYES_GET_SPEED = "/careyes/get_speed";
    public static final String SERVICE_CAREYES_GET_WIFI_AP_INFO = "/careyes/get_wifi_ap_info";
    public static final String SERVICE_CAREYES_SET_WIFI_AP_PWD = "/careyes/set_wifi_ap_pwd";
    public static final String SERVICE_CAREYES_GET_VOLUME = "/careyes/get_volume";
    public static final String SERVICE_CAREYES_SET_VOLUME = "/careyes/set_volume";

    public static final String SERVICE_CAREYES_AUTH = "/careyes/auth";

    /**
     * Private constructor, so the class is used only through its static members.
     */
    private NetManager() {
    }

    /**
     * Message for CODE_IOEXCEPTION failures; requestUpdate reads it while building the exception,
     * so the caller sees whatever text it holds at that moment.
     */
    public static String CODE_DESC_IOEXCEPTION;

    /**
     * Read once when the class loads; every doPost call posts to this single address.
     */
    public static final String PLANT_ROOT = Constants.APP_ROADLENS_ENVIRONMENT.getPlantRoot();
    private static final String PLANT_CAREYES_ROOT = "http://";
    private static final String CAREYES_PORT = ":7777";
    /**
     * Read on each getCareyesUrl call, so a new value applies from the next device request.
     */
    public static String CAREYES_IP = "";
    /**
     * Set only by init; in this class it serves only as the check that init has run.
     */
    private static Context APP_CONTEXT = null;
    /**
     * One Gson instance serializes the parameters of every request and parses every reply.
     */
    private static final Gson GSON = new Gson();

    /**
     * When true, both post methods log the JSON they send and the raw reply body; doCareyesPost
     * also logs its URL.
     */
    private static boolean isDebug = true;

    public static void init(final Context context) {
        HttpConnectionManager.bindApplicationContext(context);
        // Cookies are turned off for connections before any request is made.
        HttpConnectionManager.setAcceptCookie(false);
        // The application context is stored, not the context that was passed in.
        APP_CONTEXT = context.getApplicationContext();
    }

    /**
     * @return 返回和传入的bean一样类型的一个新对象
     */
    public static <T extends SuperInfo> T doPost(final String cmd, final Object params, final Class<T> rstClz) throws IOException, CodeException {
        // Throws IllegalStateException until init has stored a context.
        if (APP_CONTEXT == null) {
            throw new IllegalStateException("call init(context) first.");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // A null or empty cmd leaves the key out, so the body then carries only params.
            if (!TextUtils.isEmpty(cmd)) {
                jsonObject.put("cmd", cmd);
            }
            // Gson turns params into JSON, which is nested as an object; for example, a map
            // {pageNo=1} becomes {"cmd":...,"params":{"pageNo":"1"}}.
            if (params != null)
                jsonObject.put("params", new JSONObject(GSON.toJson(params)));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (isDebug)
            LogManager.logD(NetManager.class, "dopost request =" + jsonObject.toString());
        // The body is the JSON text encoded as UTF-8, and the reply is read back as UTF-8 text.
        HttpResponseResultStream response = HttpConnectionManager.doPost(PLANT_ROOT, true, REQUEST_TIMEOUT, null, new ByteArrayInputStream(jsonObject.toString().getBytes("UTF-8")),
                true);
        String body = response.getDataString("UTF-8");
        if (isDebug)
            LogManager.logD(NetManager.class, "dopost result =" + body);
        // Gson maps the reply onto rstClz; an empty body yields null, which is reported with the
        // generic message.
        T rst = GSON.fromJson(body, rstClz);
        if (rst == null)
            throw new CodeException("UNKNOWN", "发生错误，请稍后再试");
        String code = rst.result;
        // Only the exact string "0" counts as success. For example, a result of "12" with no
        // resultNote throws CodeException("12", generic message), and a missing result throws with
        // the code "UNKNOWN".
        if (!"0".equals(code)) {
            if (code == null)
                code = "UNKNOWN";

            String msg = rst.resultNote;
            if (msg == null)
                msg = "发生错误，请稍后再试";
            CodeException codeException = new CodeException(code, msg);
            throw codeException;
        }
        return rst;
    }

    /**
     * @return 返回和传入的bean一样类型的一个新对象
     */
    public static <T extends CareyesSuperInfo> T doCareyesPost(final String posturl, final Object params, final Class<T> rstClz) throws IOException, CodeException {
        if (APP_CONTEXT == null) {
            throw new IllegalStateException("call init(context) first.");
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // A null params serializes to the text null, which is not a JSON object, so the catch
            // keeps the empty object and {} is sent.
            jsonObject = new JSONObject(GSON.toJson(params));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (isDebug)
            LogManager.logD(NetManager.class, "dopost careyes request =" + jsonObject.toString());
        if (isDebug)
            LogManager.logD(NetManager.class, "dopost careyes url =" + getCareyesUrl(posturl));
        // Unlike doPost, the body is the parameters alone with no cmd wrapper; the URL path
        // selects the action.
        HttpResponseResultStream response = HttpConnectionManager.doPost(getCareyesUrl(posturl), true, REQUEST_TIMEOUT, null,
                new ByteArrayInputStream(jsonObject.toString().getBytes("UTF-8")), true);
        String body = response.getDataString("UTF-8");
        if (isDebug)
            LogManager.logD(NetManager.class, "dopost careyes result =" + body);
        T rst = GSON.fromJson(body, rstClz);
        if (rst == null)
            throw new CodeException("UNKNOWN", "发生错误，请稍后再试");
        // Device replies carry their status in code and their message in desc instead of result
        // and resultNote. The parsed reply is also attached to the exception, so callers can read
        // its other fields.
        String code = rst.code;
        if (!"0".equals(code)) {
            if (code == null)
                code = "UNKNOWN";

            String msg = rst.desc;
            if (msg == null)
                msg = "发生错误，请稍后再试";
            CodeException codeException = new CodeException(code, msg, rst);
            throw codeException;
        }
        return rst;
    }

    /**
     * @return 返回和传入的bean一样类型的一个新对象
     */
    public static <T extends SuperInfo> T doPost(final String cmd, final Map<String, String> paramsDic, String pageNo, String onePageNum, final Class<T> rstClz)
            throws IOException, CodeException {
        // Copies the caller's map so the paging keys added below do not change it; a null map
        // gives a fresh one.
        Map<String, String> dic;
        if (paramsDic == null)
            dic = new HashMap<>();
        else
            dic = new HashMap<>(paramsDic);
        // These paging values overwrite any pageNo or onePageNum already in the map.
        dic.put("pageNo", pageNo);
        dic.put("onePageNum", onePageNum);
        return doPost(cmd, dic, rstClz);
    }

    /**
     * @return 返回和传入的bean一样类型的一个新对象
     */
    public static <T extends SuperInfo> T doPost(final String cmd, final Map<String, String> paramsDic, String pageNo, final Class<T> rstClz)
            throws IOException, CodeException {
        // Works like the overload above but sets only pageNo, so the caller's map alone decides
        // whether onePageNum is sent.
        Map<String, String> dic;
        if (paramsDic == null) {
            dic = new HashMap<String, String>();
        } else {
            dic = new HashMap<String, String>(paramsDic);
        }
        dic.put("pageNo", pageNo);
        return doPost(cmd, dic, rstClz);
    }

    public static HttpResponseResultStream requestUpdate(final String updurl, final boolean resume) throws CodeException {
        // Leading and trailing whitespace is removed from the URL; a null updurl throws
        // NullPointerException here.
        String url = updurl.trim();
        HttpResponseResultStream body;
        try {
            body = HttpConnectionManager.doGetForStream(url, true, REQUEST_TIMEOUT, null);
        } catch (IOException e) {
            // With resume false, one failed GET ends the call. With resume true, a second attempt
            // is made and its failure is final, so at most two requests go out. Only IOExceptions
            // are wrapped this way.
            if (!resume) {
                throw new CodeException(CODE_IOEXCEPTION, CODE_DESC_IOEXCEPTION, e);
            }
            // retry once
            LogManager.logD(NetManager.class, "download  IOException occurred,would try again...", e);
            try {
                body = HttpConnectionManager.doGetForStream(url, true, REQUEST_TIMEOUT, null);
            } catch (IOException e1) {
                throw new CodeException(CODE_IOEXCEPTION, CODE_DESC_IOEXCEPTION, e1);
            }
        }
        return body;
    }

    public static String getCareyesUrl(String postStr) {
        // an address set with its own port (host:port) is used as it is
        return PLANT_CAREYES_ROOT + CAREYES_IP + (CAREYES_IP.indexOf(':') >= 0 ? "" : CAREYES_PORT) + postStr;
    }
}
