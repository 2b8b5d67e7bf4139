package com.selmeza.didilibrary.entity;

/**
 * 请求基类: every case request carries the appId and appSecret that CaseHandler reads from the
 * manifest meta-data.
 */
public class BaseReq {
    private String appId;
    private String appSecret;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }
}
