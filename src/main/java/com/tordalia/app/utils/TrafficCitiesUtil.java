/*
 * Looks up city details for a vehicle plate number in a JSON map stored in the app file
 * trafficCity. Every lookup rereads the file and parses it with Gson, then picks the entry keyed
 * by the plate prefix.
 */
package com.tordalia.app.utils;

import android.content.Context;

import com.tordalia.app.bean.QueryAllCityBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

public class TrafficCitiesUtil {

	public static final String CITYFILENAME = "trafficCity";

	private TrafficCitiesUtil instance;

	private TrafficCitiesUtil() {
	}

	public TrafficCitiesUtil getInstance() {
		if (instance == null) {
			return instance = new TrafficCitiesUtil();
		} else
			return instance;
	}

	public static QueryAllCityBean.DetailBean.ListBean getCityInfoForCarNumber(String carNo, Context context) {
		QueryAllCityBean.DetailBean.ListBean city = null;
		Map<String, QueryAllCityBean.DetailBean.ListBean> dicts = getHistoryCities(context);
		if (dicts == null) {
			return null;
		}
		// A plate starting with one of these four characters is keyed by that character alone.
		// Other plates use their first two characters after upper-casing, so "粤b…" looks up "粤B",
		// and they need at least two characters or substring throws.
		if (carNo.startsWith("京") || carNo.startsWith("津") || carNo.startsWith("渝")|| carNo.startsWith("沪")) {
			city =  dicts.get(carNo.toUpperCase().substring(0, 1));
		} else {
			city =  dicts.get(carNo.toUpperCase().substring(0, 2));
		}
		return city;
	}

	public static Map<String, QueryAllCityBean.DetailBean.ListBean> getHistoryCities(Context context) {

		String cityRawFile = FileUtils.read(context, CITYFILENAME);
		Gson gson = new Gson();
		Type type = new TypeToken<Map<String, QueryAllCityBean.DetailBean.ListBean>>() {
		}.getType();
		Map<String, QueryAllCityBean.DetailBean.ListBean> dicts = gson.fromJson(cityRawFile, type);
		return dicts;
	}
}
