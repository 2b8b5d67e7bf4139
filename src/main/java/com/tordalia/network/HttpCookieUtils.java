/*
 * A lazily created single instance installs an accept-all CookieManager as the process-wide
 * default CookieHandler, and static helpers store a raw header value as a cookie and read one back
 * per URI. The static helpers use the manager set up by the constructor, so getInstance must run
 * before them.
 */
package com.tordalia.network;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

public class HttpCookieUtils {

    private static CookieManager cookieManager;
    private static HttpCookieUtils utils;

    private HttpCookieUtils() {
        cookieManager = new CookieManager();
        cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieManager);
    }

    public static HttpCookieUtils getInstance() {
        if (utils == null) {
            utils = new HttpCookieUtils();
        }
        return utils;
    }

    public static void storeCookie(URI u, String value) {
        // The fixed name means every stored value for a URI shares one name, and the whole header
        // string, attributes included, becomes the cookie value.
        HttpCookie cookie = new HttpCookie("Cookie:", value);
        cookieManager.getCookieStore().add(u, cookie);
    }

    // returns the last cookie the store holds for u's host, or null if there is none
    public static HttpCookie getCookies(URI u) {
        HttpCookie httpCookie = null;
        CookieStore cookieStore = cookieManager.getCookieStore();
        List<HttpCookie> cookies = cookieStore.get(u);
        for (HttpCookie coo : cookies
                ) {
            httpCookie = coo;
        }
        return httpCookie;
    }

}
