/*
 * Mirrors a fixed set of string values from a SharedPreferences instance into public fields and
 * reloads all of them whenever any key in that instance changes. The constructor registers the
 * object as a change listener and then does the first load, so later writes refresh the fields
 * through onSharedPreferenceChanged. The static getSharedPreferences returns the default
 * preferences, which a caller can pass to the constructor.
 */
package com.tordalia.app.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tordalia.oxygen.util.Logs;

/**
 * Holds navigation values loaded from shared preferences.
 */
public class NavigatePrefenrence implements SharedPreferences.OnSharedPreferenceChangeListener {

	private final SharedPreferences prefs;

	public NavigatePrefenrence(SharedPreferences _prefs) {
		prefs = _prefs;
		// Registering before the first load means any write made after construction triggers a
		// full reload.
		prefs.registerOnSharedPreferenceChangeListener(this);
		loadPrefs(prefs);
	}

	public String TAG = this.getClass().getSimpleName();

	public static SharedPreferences getSharedPreferences(Context ctxt) {
		return (PreferenceManager.getDefaultSharedPreferences(ctxt));
	}
	public String groupId;
	public String taskId;
	public String startTime;
	public String spLatitude;
	public String spLongitude;
	public String epLatitude;
	public String epLongitude;
	public String currentStateWord;
	public String currentStatus;
	public String iconType;
	public String vehicleId;
	public String vehiclePhone;
	public String vehiclePhoneD;
	public String recvUserId;

	/**
	 * Each missing key yields an empty string except currentStatus, which falls back to "0";
	 * several keys are lowercase or shortened and do not match their field names, such as
	 * receuserid for recvUserId.
	 */
	private void loadPrefs(SharedPreferences prefs) {
		groupId = prefs.getString("groupId", "");
		taskId = prefs.getString("taskId", "");
		startTime = prefs.getString("startTime", "");
		spLatitude = prefs.getString("splatitude", "");
		spLongitude = prefs.getString("splongitude", "");
		epLatitude = prefs.getString("eplatitude", "");
		epLongitude = prefs.getString("eplongitude", "");
		currentStateWord = prefs.getString("currentStateWord", "");
		currentStatus = prefs.getString("currentStatus", "0");
		iconType = prefs.getString("icontype", "");
		vehicleId = prefs.getString("vehicleId", "");
		vehiclePhone = prefs.getString("vehiclephone", "");
		vehiclePhoneD = prefs.getString("vehiclephoned", "");
		recvUserId = prefs.getString("receuserid", "");
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences _prefs, String _key) {
		Logs.i(TAG, "onSharedPreferenceChanged(): " + _key);
		// Every field is reloaded whichever key changed; _key is used only in the log line.
		loadPrefs(_prefs);
	}
}
