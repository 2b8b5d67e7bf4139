/*
 * Wraps a rescue-case service for an Android app. addCase and cancelCase post JSON requests;
 * queryCase, queryTechnitionPosition and evalue do not call the network themselves but build a
 * WebView on a hosted page. Every public request method first reads appSecret and appId from the
 * app's manifest meta-data and stamps them onto the request object. If either value is missing it
 * shows a toast and stops. The singleton holds the last status listener given to queryCase and the
 * progress listener. The WebViews it builds read those fields when the page calls back, so a later
 * call replaces the listener that earlier views see.
 */
package com.selmeza.didilibrary.controller;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.selmeza.didilibrary.Config;
import com.selmeza.didilibrary.entity.AddReq;
import com.selmeza.didilibrary.entity.BaseResp;
import com.selmeza.didilibrary.entity.CancelReq;
import com.selmeza.didilibrary.entity.CaseId;
import com.selmeza.didilibrary.entity.QueryReq;
import com.selmeza.didilibrary.impl.CaseAddInterface;
import com.selmeza.didilibrary.impl.CaseCancelInterface;
import com.selmeza.didilibrary.impl.CaseQueryInterface;
import com.selmeza.didilibrary.impl.OnStatusChangeListener;
import com.selmeza.didilibrary.impl.OnWebViewLoadingProgressChangeListener;
import com.selmeza.didilibrary.net.HttpUtils;
import com.selmeza.didilibrary.net.ObjectResponseHandler;
import com.selmeza.didilibrary.utils.GsonUtils;
import com.selmeza.didilibrary.utils.Logger;
import com.selmeza.didilibrary.utils.SystemOperation;

import cz.msebera.android.httpclient.Header;

public class CaseHandler {
    /**
     * Overwritten by each public request method with the app's info loaded with GET_META_DATA, and
     * read only within that same call.
     */
    ApplicationInfo info;
    /**
     * Set by queryCase, even to null. Read by the status-link interception of each WebView built
     * with flag 1.
     */
    OnStatusChangeListener onStatusChangeListener;
    OnWebViewLoadingProgressChangeListener onWebViewLoadingProgressChangeListener;
    /**
     * Lazily created by getInstance. There is no declared constructor, so the implicit public one
     * stays callable too.
     */
    private static CaseHandler caseHandler;

    /**
     * Values passed to OnStatusChangeListener.onChanged. The page reports raw codes 0, 10, 20, 22,
     * 30, 32, 34, 36, 38 and 40, which startReadUrl maps in that order to 0 through 9.
     */
    public static final int DSOSCaseStatusPlatNoDispatch = 0;
    public static final int DSOSCaseStatusNoAssign = 1;
    public static final int DSOSCaseStatusAssign = 2;
    public static final int DSOSCaseStatusDispatch = 3;
    public static final int DSOSCaseStatusNoArrival = 4;
    public static final int DSOSCaseStatusArrival = 5;
    public static final int DSOSCaseStatusStart = 6;
    public static final int DSOSCaseStatusFinish = 7;
    public static final int DSOSCaseStatusEmptyDrive = 8;
    public static final int DSOSCaseStatusCancel = 9;

    /**
     * Synchronized so two threads calling at the same time cannot each create an instance.
     */
    public static synchronized CaseHandler getInstance() {
        if (caseHandler == null) {
            caseHandler = new CaseHandler();
        }
        return caseHandler;
    }

    /**
     * @param params 提交案件实体类
     * @description [添加案件]
     */
    public void addCase(Context context, AddReq params, final CaseAddInterface caseAddInterface) {
        try {
            // The metaData bundle is only filled in when GET_META_DATA is requested. A
            // NameNotFoundException is caught below and only printed, so the callback is never
            // called in that case.
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // An app with no meta-data at all gets a long toast and no callback.
            if (metaData == null) {
                Toast.makeText(context, "请配置appSecret、appId", Toast.LENGTH_LONG).show();
                return;
            }
            String appSecrete = info.metaData.getString("com.selmeza.didilibrary.appSecret");
            String appId = info.metaData.getString("com.selmeza.didilibrary.appId");
            // Both keys must be non-null and non-empty. Otherwise the same toast is shown and the
            // callback is not called.
            if (!TextUtils.isEmpty(appSecrete) && !TextUtils.isEmpty(appId)) {
                params.setAppSecret(appSecrete);
                params.setAppId(appId);
                // Each operation assigns HttpUtils.DEFAULT_URL immediately before calling post:
                // the base from Config.getAbsUrl() followed by its own path segment, here
                // addRescue.
                HttpUtils.DEFAULT_URL = Config.getAbsUrl() + "addRescue";
                // The body is the params object serialized by Gson, which now carries appSecret
                // and appId. A success response is typed as CaseId and handed straight to the
                // callback.
                HttpUtils.post(GsonUtils.toJson(params), new ObjectResponseHandler<CaseId>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, CaseId result) {
                        caseAddInterface.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        // The error body is parsed as BaseResp and its retMsg is forwarded. If
                        // parsing or reading retMsg throws, for example on a null or non-JSON
                        // body, the callback gets a fixed network-error message instead.
                        super.onFailure(statusCode, headers, responseString, throwable);
                        try {
                            BaseResp baseResponse = GsonUtils.fromJson(responseString, BaseResp.class);
                            caseAddInterface.onFailure(baseResponse.getRetMsg());
                        } catch (Exception es) {
                            caseAddInterface.onFailure("网络异常");
                        }
                    }
                });
            } else {
                Toast.makeText(context, "请配置appSecret、appId", Toast.LENGTH_LONG).show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }


    /**
     * @param params 取消案件实体类
     * @description [取消案件]
     */
    public void cancelCase(Context context, CancelReq params, final CaseCancelInterface caseCancelInterface) {
        // Same meta-data checks, toast and failure handling as addCase. A success passes the
        // parsed BaseResp through unchanged.
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                Toast.makeText(context, "请配置appSecret、appId", Toast.LENGTH_LONG).show();
                return;
            }
            String appSecrete = info.metaData.getString("com.selmeza.didilibrary.appSecret");
            String appId = info.metaData.getString("com.selmeza.didilibrary.appId");
            if (!TextUtils.isEmpty(appSecrete) && !TextUtils.isEmpty(appId)) {
                params.setAppSecret(appSecrete);
                params.setAppId(appId);
                // Endpoint path for this operation is cancelRescue.
                HttpUtils.DEFAULT_URL = Config.getAbsUrl() + "cancelRescue";
                HttpUtils.post(GsonUtils.toJson(params), new ObjectResponseHandler<BaseResp>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, BaseResp result) {
                        caseCancelInterface.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        try {
                            BaseResp baseResponse = GsonUtils.fromJson(responseString, BaseResp.class);
                            caseCancelInterface.onFailure(baseResponse.getRetMsg());
                        } catch (Exception es) {
                            caseCancelInterface.onFailure("网络异常");
                        }
                    }
                });
            } else {
                Toast.makeText(context, "请配置appSecret、appId", Toast.LENGTH_LONG).show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * @param params 查询案件进度实体类
     * @description [查询案件进度]
     */
    public void queryCase(QueryReq params, Context context, final CaseQueryInterface caseQueryInterface, OnStatusChangeListener onStatusChangeListener) {
        // Stored before any check, so even a call that stops at a toast replaces the listener used
        // by earlier timeline WebViews.
        this.onStatusChangeListener = onStatusChangeListener;
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                Toast.makeText(context, "请配置appSecret、appId", Toast.LENGTH_LONG).show();
                return;
            }
            String appSecrete = info.metaData.getString("com.selmeza.didilibrary.appSecret");
            String appId = info.metaData.getString("com.selmeza.didilibrary.appId");
            if (!TextUtils.isEmpty(appSecrete) && !TextUtils.isEmpty(appId)) {
                params.setAppSecret(appSecrete);
                params.setAppId(appId);
                // No request is sent here. The callback synchronously receives a new, unattached
                // WebView for the timeline route (flag 1), which the caller adds to a view
                // hierarchy to show it.
                caseQueryInterface.onSuccess(startReadUrl(1, params, context));
            } else {
                Toast.makeText(context, "请配置appSecret、appId", Toast.LENGTH_LONG).show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param params 查询实体类
     * @description [查询技师位置]
     */
    public void queryTechnitionPosition(QueryReq params, Context context, final CaseQueryInterface caseQueryInterface) {
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                Toast.makeText(context, "请配置appSecret、appId", Toast.LENGTH_LONG).show();
                return;
            }
            String appSecrete = info.metaData.getString("com.selmeza.didilibrary.appSecret");
            String appId = info.metaData.getString("com.selmeza.didilibrary.appId");
            if (!TextUtils.isEmpty(appSecrete) && !TextUtils.isEmpty(appId)) {
                params.setAppSecret(appSecrete);
                params.setAppId(appId);
                // Flag 2 selects the technician-position route. Status links are not interpreted
                // for this view.
                caseQueryInterface.onSuccess(startReadUrl(2, params, context));
            } else {
                Toast.makeText(context, "请配置appSecret、appId", Toast.LENGTH_LONG).show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param params 案件评价实体类
     * @description [案件评价]
     */
    public void evalue(QueryReq params, Context context, final CaseQueryInterface caseQueryInterface) {
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null) {
                Toast.makeText(context, "请配置appSecret、appId", Toast.LENGTH_LONG).show();
                return;
            }
            String appSecrete = info.metaData.getString("com.selmeza.didilibrary.appSecret");
            String appId = info.metaData.getString("com.selmeza.didilibrary.appId");
            if (!TextUtils.isEmpty(appSecrete) && !TextUtils.isEmpty(appId)) {
                params.setAppSecret(appSecrete);
                params.setAppId(appId);
                // Flag 3 selects the evaluation route. As with flag 2, status links are not
                // interpreted.
                caseQueryInterface.onSuccess(startReadUrl(3, params, context));
            } else {
                Toast.makeText(context, "请配置appSecret、appId", Toast.LENGTH_LONG).show();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds a full-size WebView for one of three routes. The path carries caseId, appId and
     * appSecret as segments; for example, flag 1 with case 42 appends
     * customRescueTimeline/42/<appId>/<appSecret> to the page base. Any other flag leaves the URL
     * at the base with no route.
     */
    private WebView startReadUrl(final int flag, QueryReq queryReq, final Context context) {
        String url = "https://sos.vendor.example/static/home.html#/";
        switch (flag) {
            case 1:
                url += "customRescueTimeline/" + queryReq.getCaseId() + "/" + queryReq.getAppId() + "/" + queryReq.getAppSecret();
                break;
            case 2:
                url += "customTechnicianPosition/" + queryReq.getCaseId() + "/" + queryReq.getAppId() + "/" + queryReq.getAppSecret();
                break;
            case 3:
                url += "customCustomerEvalute/" + queryReq.getCaseId() + "/" + queryReq.getAppId() + "/" + queryReq.getAppSecret();
                break;
        }
        WebView mWebView = new WebView(context);
        ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(layoutParam);
        mWebView.loadUrl(url);
        // 自定义WebViewClient对象，拦截状态回调与拨号链接
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d(CaseHandler.this, "shouldOverrideUrlLoading：" + url);
                if (flag == 1 && url.contains("ddsos://caseStatus_")) {
                    url = url.split("_")[1];
                    if (onStatusChangeListener != null) {
                        // Stays -1 for a numeric code missing from the table, and onChanged is
                        // still called with -1. A non-numeric code throws NumberFormatException,
                        // which is caught and printed, so no callback is made.
                        int code = -1;
                        try {
                            switch (Integer.valueOf(url)) {
                                case 0:
                                    code = DSOSCaseStatusPlatNoDispatch;
                                    break;
                                case 10:
                                    code = DSOSCaseStatusNoAssign;
                                    break;
                                case 20:
                                    code = DSOSCaseStatusAssign;
                                    break;
                                case 22:
                                    code = DSOSCaseStatusDispatch;
                                    break;
                                case 30:
                                    code = DSOSCaseStatusNoArrival;
                                    break;
                                case 32:
                                    code = DSOSCaseStatusArrival;
                                    break;
                                case 34:
                                    code = DSOSCaseStatusStart;
                                    break;
                                case 36:
                                    code = DSOSCaseStatusFinish;
                                    break;
                                case 38:
                                    code = DSOSCaseStatusEmptyDrive;
                                    break;
                                case 40:
                                    code = DSOSCaseStatusCancel;
                                    break;
                            }
                            onStatusChangeListener.onChanged(code);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Any other link that starts with tel, in any letter case, goes to
                    // SystemOperation.doCall. Everything else is loaded in the same WebView.
                    if (url.toLowerCase().startsWith("tel"))
                        SystemOperation.doCall(context, url);
                    else
                        view.loadUrl(url);
                }
                // Returning true tells the WebView that every navigation was handled here, which
                // is why the branch above loads ordinary links itself.
                return true;
            }
        });
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves cached resources even when stale and fetches only when no
        // cached copy exists.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.setWebChromeClient(new WebChromeClient() {
            // 加载进度回调
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Reads the field at callback time, so a listener set after the view was built
                // still receives progress values from 0 to 100.
                if (onWebViewLoadingProgressChangeListener != null)
                    onWebViewLoadingProgressChangeListener.onChanged(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        return mWebView;
    }

    /**
     * Shared by every WebView this singleton builds. Passing null stops progress reports.
     */
    public void setOnWebViewLoadingProgressChangeListener(OnWebViewLoadingProgressChangeListener onWebViewLoadingProgressChangeListener) {
        this.onWebViewLoadingProgressChangeListener = onWebViewLoadingProgressChangeListener;

    }
}
