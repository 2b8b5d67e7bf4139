/*
 * Keeps one process-wide CookieManager that accepts every cookie and is installed as the default
 * CookieHandler, so java.net HTTP connections share its store. getInstance must run before
 * storeCookie or getCookies, because only the private constructor creates the static manager they
 * read.
 */
package com.tordalia.app.utils;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;

public class HttpCookieUtils {

	private static HttpCookieUtils utils;
	private static CookieManager cookieManager;

	private HttpCookieUtils() {
		super();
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

	public static void storeCookie(URI uri, String strCookie) {
		HttpCookie cookie = new HttpCookie("Cookie:", strCookie);
		CookieStore cookieStore = cookieManager.getCookieStore();
		cookieStore.add(uri, cookie);
	}

	public static HttpCookie getCookies() {
		HttpCookie cookieVal = null;
		CookieStore cookieStore = cookieManager.getCookieStore();
		List<URI> lists = cookieStore.getURIs();
		for(URI ur:lists){
			List<HttpCookie> cookies = cookieStore.get(ur);
			for(HttpCookie c:cookies){
				// Overwritten on each pass, so the method returns the last cookie seen across all
				// URIs, or null when the store is empty.
				cookieVal = c;
			}
		}
		return cookieVal;
	}
}
