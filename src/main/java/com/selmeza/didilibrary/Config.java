package com.selmeza.didilibrary;

import com.tordalia.app.MyApplication;

/**
 * 服务地址: the rescue-partner case interface (addRescue, cancelRescue) sits under the app's one
 * server setting (MyApplication.APP_URL, made from the string resource server_url), at
 * APP_URL + "/rescue/". Callers append the interface name.
 */
public final class Config {
    /**
     * Path of the case interface under the app server.
     */
    public static final String RESCUE_PATH = "/rescue/";

    private Config() {

    }

    /**
     * @return the base address of the case interface, ending with "/"
     */
    public static String getAbsUrl() {
        String appUrl = MyApplication.APP_URL == null ? "" : MyApplication.APP_URL;
        while (appUrl.endsWith("/")) {
            appUrl = appUrl.substring(0, appUrl.length() - 1);
        }
        return appUrl + RESCUE_PATH;
    }

    /**
     * The release build talks to the same one server setting.
     */
    public static String getReleaseUrl() {
        return getAbsUrl();
    }
}
