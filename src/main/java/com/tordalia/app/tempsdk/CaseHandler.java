/*
 * Runs a rescue-case service for the host app. It adds and cancels cases over HTTP, and it builds
 * WebViews that show a case's timeline, technician position or evaluation page. Each public entry
 * point first reads an app id and secret from the manifest metadata, stops with a toast if either
 * is missing, and then writes both into the request. The HTTP calls set the shared static
 * HttpUtils.DEFAULT_URL just before posting and answer through the caller's callback. The page
 * methods pass the request to startReadUrl and hand back its WebView synchronously.
 */
package com.tordalia.app.tempsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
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
    /** 平台未派单 **/
    public static final int DSOSCaseStatusPlatNoDispatch = 0;
    /** 未分配 **/
    public static final int DSOSCaseStatusNoAssign = 1;
    /** 已分配 **/
    public static final int DSOSCaseStatusAssign = 2;
    /** 已下单 **/
    public static final int DSOSCaseStatusDispatch = 3;
    /** 未到达 **/
    public static final int DSOSCaseStatusNoArrival = 4;
    /** 已到达 **/
    public static final int DSOSCaseStatusArrival = 5;
    /** 服务开始 **/
    public static final int DSOSCaseStatusStart = 6;
    /** 服务结束 **/
    public static final int DSOSCaseStatusFinish = 7;
    /** 空车返回 **/
    public static final int DSOSCaseStatusEmptyDrive = 8;
    /** 取消 **/
    public static final int DSOSCaseStatusCancel = 9;

    /**
     * Created lazily by getInstance; the method is synchronized so two threads calling it at once
     * cannot each build a separate instance.
     */
    private static CaseHandler caseHandler;
    /**
     * Overwritten by every entry point; it is read with GET_META_DATA so that metaData is filled
     * in from the manifest.
     */
    ApplicationInfo info;
    /**
     * Read on each progress update rather than captured when a WebView is built, so setting it
     * later also affects WebViews already returned.
     */
    OnWebViewLoadingProgressChangeListener onWebViewLoadingProgressChangeListener;
    /**
     * Hand-off slot that queryCase fills just before its call to startReadUrl and clears just
     * after it.
     */
    OnStatusChangeListener onStatusChangeListener;

    public static synchronized CaseHandler getInstance() {
        if (caseHandler == null) {
            caseHandler = new CaseHandler();
        }
        return caseHandler;
    }

    /** 是否启用测试模式 **/
    public boolean enableTestModel = false;

    public void addCase(final Context context, AddReq params, boolean debugModel, final CaseAddInterface caseAddInterface) {
        try {
            // Looks up the app's own package; a NameNotFoundException goes to the catch below,
            // which only prints the trace, so no callback fires.
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                Toast.makeText(context, context.getString(R.string.configure_appSecret_appId), Toast.LENGTH_SHORT).show();
                return;
            } else {
                String appSecrete = info.metaData.getString("com.selmeza.didilibrary.appSecret");
                String appId = info.metaData.getString("com.selmeza.didilibrary.appId");
                // Both keys must be present and non-empty; otherwise the user sees a toast, the
                // request is not sent and caseAddInterface is never called.
                if (TextUtils.isEmpty(appSecrete) || TextUtils.isEmpty(appId)) {
                    Toast.makeText(context, context.getString(R.string.configure_appSecret_appId), Toast.LENGTH_SHORT).show();
                    return;
                }
                params.setAppSecret(appSecrete);
                params.setAppId(appId);
                // DEFAULT_URL is static and shared by every request, so it has to be set right
                // before post; the debug flag picks Config.getAbsUrl() instead of
                // Config.getReleaseUrl() as the base for addRescue.
                if (debugModel) {
                    HttpUtils.DEFAULT_URL = Config.getAbsUrl() + "addRescue";
                } else {
                    HttpUtils.DEFAULT_URL = Config.getReleaseUrl() + "addRescue";
                }
                // The body is the params object serialized by GsonUtils, now carrying the app id
                // and secret; a successful response is parsed into a CaseId for the caller.
                HttpUtils.post(GsonUtils.toJson(params), new ObjectResponseHandler<CaseId>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, CaseId result) {
                        caseAddInterface.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // After the base handler runs, the error body is parsed as a BaseResp so
                        // the caller receives the server's retMsg.
                        super.onFailure(statusCode, headers, responseString, throwable);
                        try {
                            BaseResp baseResp = GsonUtils.fromJson(responseString, BaseResp.class);
                            caseAddInterface.onFailure(baseResp.getRetMsg());
                        } catch (Exception e) {
                            caseAddInterface.onFailure(context.getString(R.string.please_check_net_connecting));
                        }
                    }
                });
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Uses the same credential checks and failure handling as addCase, but posts to cancelRescue
     * and passes the server's BaseResp to onSuccess.
     */
    public void cancelCase(final Context context, CancelReq params, boolean debugModel, final CaseCancelInterface caseCancelInterface) {
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                Toast.makeText(context, context.getString(R.string.configure_appSecret_appId), Toast.LENGTH_SHORT).show();
                return;
            } else {
                String appSecrete = info.metaData.getString("com.selmeza.didilibrary.appSecret");
                String appId = info.metaData.getString("com.selmeza.didilibrary.appId");
                if (TextUtils.isEmpty(appSecrete) || TextUtils.isEmpty(appId)) {
                    Toast.makeText(context, context.getString(R.string.configure_appSecret_appId), Toast.LENGTH_SHORT).show();
                    return;
                }
                params.setAppSecret(appSecrete);
                params.setAppId(appId);
                // Must come right before post because the URL is shared static state; the debug
                // flag again chooses between the two Config bases.
                if (debugModel) {
                    HttpUtils.DEFAULT_URL = Config.getAbsUrl() + "cancelRescue";
                } else {
                    HttpUtils.DEFAULT_URL = Config.getReleaseUrl() + "cancelRescue";
                }
                HttpUtils.post(GsonUtils.toJson(params), new ObjectResponseHandler<BaseResp>() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, BaseResp result) {
                        caseCancelInterface.onSuccess(result);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        try {
                            BaseResp baseResp = GsonUtils.fromJson(responseString, BaseResp.class);
                            caseCancelInterface.onFailure(baseResp.getRetMsg());
                        } catch (Exception e) {
                            caseCancelInterface.onFailure(context.getString(R.string.please_check_net_connecting));
                        }
                    }
                });
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Unlike the HTTP methods, the result is delivered synchronously: onSuccess receives a WebView
     * that has only started loading the timeline page, whether or not that page later loads.
     */
    public void queryCase(QueryReq params, Context context, boolean debugModel, CaseQueryInterface caseQueryInterface, OnStatusChangeListener onStatusChangeListener) {
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                Toast.makeText(context, context.getString(R.string.configure_appSecret_appId), Toast.LENGTH_SHORT).show();
                return;
            } else {
                String appSecrete = info.metaData.getString("com.selmeza.didilibrary.appSecret");
                String appId = info.metaData.getString("com.selmeza.didilibrary.appId");
                if (TextUtils.isEmpty(appSecrete) || TextUtils.isEmpty(appId)) {
                    Toast.makeText(context, context.getString(R.string.configure_appSecret_appId), Toast.LENGTH_SHORT).show();
                    return;
                }
                params.setAppSecret(appSecrete);
                params.setAppId(appId);
                // Set only for the span of startReadUrl, which copies it into the page's
                // WebViewClient; clearing it afterwards keeps it out of later pages, while this
                // WebView keeps its own copy.
                this.onStatusChangeListener = onStatusChangeListener;
                WebView webView = startReadUrl(1, params, context, debugModel);
                this.onStatusChangeListener = null;
                caseQueryInterface.onSuccess(webView);
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Uses the same credential checks as queryCase; flag 2 selects the technician-position page.
     */
    public void queryTechnitionPosition(QueryReq params, Context context, boolean debugModel, CaseQueryInterface caseQueryInterface) {
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                Toast.makeText(context, context.getString(R.string.configure_appSecret_appId), Toast.LENGTH_SHORT).show();
                return;
            } else {
                String appSecrete = info.metaData.getString("com.selmeza.didilibrary.appSecret");
                String appId = info.metaData.getString("com.selmeza.didilibrary.appId");
                if (TextUtils.isEmpty(appSecrete) || TextUtils.isEmpty(appId)) {
                    Toast.makeText(context, context.getString(R.string.configure_appSecret_appId), Toast.LENGTH_SHORT).show();
                    return;
                }
                params.setAppSecret(appSecrete);
                params.setAppId(appId);
                // Status links are handled only for flag 1, so this page never reports case
                // status.
                caseQueryInterface.onSuccess(startReadUrl(2, params, context, debugModel));
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Flag 3 selects the customer-evaluation page, with the same credential checks and the same
     * synchronous WebView result as queryCase.
     */
    public void evalue(QueryReq params, Context context, boolean debugModel, CaseQueryInterface caseQueryInterface) {
        try {
            info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                Toast.makeText(context, context.getString(R.string.configure_appSecret_appId), Toast.LENGTH_SHORT).show();
                return;
            } else {
                String appSecrete = info.metaData.getString("com.selmeza.didilibrary.appSecret");
                String appId = info.metaData.getString("com.selmeza.didilibrary.appId");
                if (TextUtils.isEmpty(appSecrete) || TextUtils.isEmpty(appId)) {
                    Toast.makeText(context, context.getString(R.string.configure_appSecret_appId), Toast.LENGTH_SHORT).show();
                    return;
                }
                params.setAppSecret(appSecrete);
                params.setAppId(appId);
                caseQueryInterface.onSuccess(startReadUrl(3, params, context, debugModel));
            }
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * The debug flag chooses the rescue-test or rescue path under MyApplication.base_url. Flags 1,
     * 2 and 3 then append the timeline, technician-position or evaluation route. For example, flag
     * 2 in release mode gives base_url + "/rescue/static/home.html#/customTechnicianPosition/"
     * followed by caseId/appId/appSecret. Any other flag leaves only the home page URL.
     */
    private WebView startReadUrl(final int flag, final QueryReq queryReq, final Context context, boolean debugModel) {
        String url = null;
        if (debugModel) {
            url = com.tordalia.app.MyApplication.base_url + "/rescue-test/static/home.html#/";
        } else {
            url = com.tordalia.app.MyApplication.base_url + "/rescue/static/home.html#/";
        }
        switch (flag) {
            case 1:
                url = url + "customRescueTimeline/" + queryReq.getCaseId() + "/" + queryReq.getAppId() + "/" + queryReq.getAppSecret();
                break;
            case 2:
                url = url + "customTechnicianPosition/" + queryReq.getCaseId() + "/" + queryReq.getAppId() + "/" + queryReq.getAppSecret();
                break;
            case 3:
                url = url + "customCustomerEvalute/" + queryReq.getCaseId() + "/" + queryReq.getAppId() + "/" + queryReq.getAppSecret();
                break;
        }
        // Copied into a final local so the WebViewClient keeps this listener even after queryCase
        // resets the field to null.
        final OnStatusChangeListener statusListener = onStatusChangeListener;
        WebView mWebView = new WebView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d(CaseHandler.this, "shouldOverrideUrlLoading：" + url);
                // Custom status links are acted on only for the timeline page; with any other
                // flag, a ddsos link falls through to the tel-or-reload branch below.
                if (flag == 1 && url.contains("ddsos://caseStatus_")) {
                    String[] urlParts = url.split("_");
                    String statusString = urlParts[1];
                    // Without a listener, a status link is consumed and nothing else happens.
                    if (statusListener != null) {
                        try {
                            // Map the page's status code to the public DSOSCaseStatus* values
                            byte status = -1;
                            // Tracing "32": it matches case 32, so status becomes
                            // DSOSCaseStatusArrival and the listener gets 5. A numeric code
                            // outside the listed ones leaves status at -1, and -1 is still passed
                            // on. A code that is not numeric throws into the catch, so no callback
                            // fires.
                            switch (Integer.valueOf(statusString)) {
                                case 0:
                                    status = CaseHandler.DSOSCaseStatusPlatNoDispatch;
                                    break;
                                case 10:
                                    status = CaseHandler.DSOSCaseStatusNoAssign;
                                    break;
                                case 20:
                                    status = CaseHandler.DSOSCaseStatusAssign;
                                    break;
                                case 22:
                                    status = CaseHandler.DSOSCaseStatusDispatch;
                                    break;
                                case 30:
                                    status = CaseHandler.DSOSCaseStatusNoArrival;
                                    break;
                                case 32:
                                    status = CaseHandler.DSOSCaseStatusArrival;
                                    break;
                                case 34:
                                    status = CaseHandler.DSOSCaseStatusStart;
                                    break;
                                case 36:
                                    status = CaseHandler.DSOSCaseStatusFinish;
                                    break;
                                case 38:
                                    status = CaseHandler.DSOSCaseStatusEmptyDrive;
                                    break;
                                case 40:
                                    status = CaseHandler.DSOSCaseStatusCancel;
                                    break;
                            }
                            statusListener.onChanged(status);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Links starting with tel, in any letter case, go to SystemOperation.doCall;
                    // every other link is loaded again inside the same WebView.
                    if (url.toLowerCase().startsWith("tel")) {
                        SystemOperation.doCall(context, url);
                    } else {
                        view.loadUrl(url);
                    }
                }
                return true;
            }
        });
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // LOAD_CACHE_ELSE_NETWORK serves any cached copy, even an expired one, and uses the
        // network only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Checked on every update because the listener may be set, replaced or cleared at
                // any time after the view is built.
                if (onWebViewLoadingProgressChangeListener != null) {
                    onWebViewLoadingProgressChangeListener.onChanged(newProgress);
                }
                // The page's progress value is forwarded first, and the default WebChromeClient
                // handling runs after it.
                super.onProgressChanged(view, newProgress);
            }
        });
        return mWebView;
    }

    /**
     * 加载进度监听
     */
    public void setOnWebViewLoadingProgressChangeListener(OnWebViewLoadingProgressChangeListener onWebViewLoadingProgressChangeListener) {
        // Replaces any previous listener; passing null turns off progress reporting for every
        // WebView built so far, because each one reads this field on each update.
        this.onWebViewLoadingProgressChangeListener = onWebViewLoadingProgressChangeListener;
    }
}
