/*
 * Mirrors the "initpre" preferences file into public fields that the rest of the app reads
 * directly. The constructor registers this object as a change listener and then loads every key,
 * so any later write to the same SharedPreferences reloads all fields through
 * onSharedPreferenceChanged, not only the changed key. Callers should build the instance from
 * getSharedPreferences so that the writers and this reader use one file. Missing string keys read
 * as "" and the first-run flag reads as 1 until editFirstAPP stores 2.
 */
package com.tordalia.app.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordalia.oxygen.util.Logs;

/**
 * Holds the values of the server's init answer (domains, picture urls, dictionaries) and the
 * first-run flag, loaded from the "initpre" preferences. They outlive a sign-out.
 */
public class InitPrefenrence implements SharedPreferences.OnSharedPreferenceChangeListener {

	public static final String PREF_NAME = "initpre";
	/**
	 * The flag is found by this exact key name, so a different key would read as absent and bring
	 * back the default 1.
	 */
	private static final String KEY_FIRST_APP = "firstapp1.0.0";

	private final SharedPreferences prefs;

	public InitPrefenrence(SharedPreferences _prefs) {
		prefs = _prefs;
		// Android keeps listeners only weakly, so reloads happen only while something else holds
		// this object; registering before the load means no write between the two steps is missed.
		prefs.registerOnSharedPreferenceChangeListener(this);
		loadPrefs(prefs);
	}

	public String TAG = this.getClass().getSimpleName();

	public static SharedPreferences getSharedPreferences(Context ctxt) {
		// Mode 0 is Context.MODE_PRIVATE.
		return ctxt.getSharedPreferences(PREF_NAME, 0);
	}

	/** 1 on the first run after install, 2 afterwards. */
	public int firstapp;
	public String vehicle_picUrl;
	public String domain_Url;
	public String insuranceLogoPath;
	public String emailMsg;
	public String smsMsg;
	public String moreExamDetail;
	public String pinganNavi;
	public String examTime;
	public String picShowInterval;
	public String PKPicUrl;
	public String PKHtmlUrl;
	public String vehiclePriceAssessHtmlUrl;
	public String serviceItemHtml;
	public String monthReportUrl;
	public String pushTime;
	public String loadingApp;
	public String refund_reason;
	public String goods_prebook_type;
	public String goods_order_status;
	public String violation_order_status;
	public String isSupportGuiZhouService;

	/**
	 * Rereads every value.
	 */
	public void loadPres() {
		loadPrefs(prefs);
	}

	/**
	 * Marks the first run as done.
	 */
	public void editFirstAPP() {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(KEY_FIRST_APP, 2);
		// commit writes synchronously and so triggers a reload, but off the main thread that
		// reload is posted for later.
		editor.commit();
		// Setting the field directly makes it read 2 at once, whatever thread called this.
		firstapp = 2;
	}

	private void loadPrefs(SharedPreferences prefs) {
		firstapp = prefs.getInt(KEY_FIRST_APP, 1);
		vehicle_picUrl = prefs.getString("vehicle_picUrl", "");
		domain_Url = prefs.getString("domain_Url", "");
		insuranceLogoPath = prefs.getString("insuranceLogoPath", "");
		emailMsg = prefs.getString("emailMsg", "");
		smsMsg = prefs.getString("smsMsg", "");
		moreExamDetail = prefs.getString("moreExamDetail", "");
		pinganNavi = prefs.getString("pinganNavi", "");
		examTime = prefs.getString("examTime", "");
		picShowInterval = prefs.getString("picShowInterval", "");
		PKPicUrl = prefs.getString("PKPicUrl", "");
		PKHtmlUrl = prefs.getString("PKHtmlUrl", "");
		vehiclePriceAssessHtmlUrl = prefs.getString("vehiclePriceAssessHtmlUrl", "");
		serviceItemHtml = prefs.getString("serviceItemHtml", "");
		monthReportUrl = prefs.getString("monthReportUrl", "");
		pushTime = prefs.getString("pushTime", "");
		loadingApp = prefs.getString("loadingApp", "");
		refund_reason = prefs.getString("refund_reason", "");
		goods_prebook_type = prefs.getString("goods_prebook_type", "");
		goods_order_status = prefs.getString("goods_order_status", "");
		violation_order_status = prefs.getString("violation_order_status", "");
		isSupportGuiZhouService = prefs.getString("isSupportGuiZhouService", "");
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences _prefs, String _key) {
		Logs.i(TAG, "onSharedPreferenceChanged(): " + _key);
		// Every key is reread whatever _key names; the key is only logged.
		loadPrefs(_prefs);
	}
}
