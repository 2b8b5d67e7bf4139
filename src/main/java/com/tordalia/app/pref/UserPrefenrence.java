/*
 * Mirrors the app's default shared preferences into public fields holding the signed-in user's
 * data, including a car list decoded from JSON. The constructor registers this object as a change
 * listener before its first load, and every later change to that file reloads all fields, so the
 * fields follow whatever the screens write. Missing strings read as "", the int fields have their
 * own defaults, and privateCars is null when nothing or nothing readable is stored. Writers must
 * use the file from getSharedPreferences and the same key names, or the fields never see their
 * values.
 */
package com.tordalia.app.pref;

import java.lang.reflect.Type;
import java.util.ArrayList;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordalia.oxygen.bean.CarInfo;
import com.tordalia.oxygen.util.Logs;

/**
 * Holds the signed-in user's values loaded from shared preferences. The screens write the
 * preferences directly (getSharedPreferences(context).edit()), and this object reloads itself on
 * every change.
 */
public class UserPrefenrence implements SharedPreferences.OnSharedPreferenceChangeListener {

	private final SharedPreferences prefs;

	public UserPrefenrence(SharedPreferences _prefs) {
		prefs = _prefs;
		// The listener is held only weakly by Android, so reloading lasts only while this object
		// is referenced elsewhere.
		prefs.registerOnSharedPreferenceChangeListener(this);
		loadPrefs(prefs);
	}

	public String TAG = this.getClass().getSimpleName();

	public static SharedPreferences getSharedPreferences(Context ctxt) {
		// Only writes to this default file reach the listener; writes to a named file are never
		// seen here.
		return (PreferenceManager.getDefaultSharedPreferences(ctxt));
	}

	public String username;
	public String password;
	public String login_token;
	public String third_platform;
	public String open_id;
	public String access_token;

	public String userId;
	public String mobile;
	public String birthday;
	public String nickName;
	public String realName;
	public String email;
	public String userType;
	public String corpId;
	public String corpName;
	public String deptId;
	public String deptName;
	public String provinceId;
	public String provinceName;
	public String cityId;
	public String cityName;
	public String longitude;
	public String latitude;
	public String defaultPrivObjId;
	public String privLpno;
	public String privIdName;
	public String pushId;
	public String operatorDeptId;
	public String operatorDeptName;
	public String operatorCorpId;
	public String vspId;
	public String authId;
	public String isBind;
	public String openAccessorySet;
	public String openResuceSet;
	public String openSendDangerSet;
	public String hasDailyAttendence;
	public String vipLevel;
	public String sex;
	public String shopurl;
	public String task_examScore;
	public String task_examResultType;
	/** 1 until the user has signed in once. */
	public int firstOpen;
	/** 1 when the mobile number is certified. */
	public int pass;
	/** Index of the default car in privateCars. */
	public int defalutPriIndex;
	/** The user's cars, stored as JSON under "mycars"; null when none are stored. */
	public ArrayList<CarInfo> privateCars;

	private void loadPrefs(SharedPreferences prefs) {
		username = prefs.getString("username", "");
		password = prefs.getString("password", "");
		login_token = prefs.getString("login_token", "");
		third_platform = prefs.getString("third_platform", "");
		open_id = prefs.getString("open_id", "");
		access_token = prefs.getString("access_token", "");

		userId = prefs.getString("userId", "");
		mobile = prefs.getString("mobile", "");
		birthday = prefs.getString("birthday", "");
		nickName = prefs.getString("nickName", "");
		realName = prefs.getString("realName", "");
		email = prefs.getString("email", "");
		userType = prefs.getString("userType", "");
		corpId = prefs.getString("corpId", "");
		corpName = prefs.getString("corpName", "");
		deptId = prefs.getString("deptId", "");
		deptName = prefs.getString("deptName", "");
		provinceId = prefs.getString("provinceId", "");
		provinceName = prefs.getString("provinceName", "");
		cityId = prefs.getString("cityId", "");
		cityName = prefs.getString("cityName", "");
		longitude = prefs.getString("longitude", "");
		latitude = prefs.getString("latitude", "");
		defaultPrivObjId = prefs.getString("defaultPrivObjId", "");
		privLpno = prefs.getString("privLpno", "");
		privIdName = prefs.getString("privIdName", "");
		pushId = prefs.getString("pushId", "");
		operatorDeptId = prefs.getString("operatorDeptId", "");
		operatorDeptName = prefs.getString("operatorDeptName", "");
		operatorCorpId = prefs.getString("operatorCorpId", "");
		vspId = prefs.getString("vspId", "");
		authId = prefs.getString("authId", "");
		isBind = prefs.getString("isBind", "");
		openAccessorySet = prefs.getString("openAccessorySet", "");
		openResuceSet = prefs.getString("openResuceSet", "");
		openSendDangerSet = prefs.getString("openSendDangerSet", "");
		hasDailyAttendence = prefs.getString("hasDailyAttendence", "");
		vipLevel = prefs.getString("vipLevel", "");
		sex = prefs.getString("sex", "");
		shopurl = prefs.getString("shopurl", "");
		task_examScore = prefs.getString("task_examScore", "");
		task_examResultType = prefs.getString("task_examResultType", "");
		// firstOpen defaults to 1 and pass to 0 when their keys were never written.
		firstOpen = prefs.getInt("firstOpen", 1);
		pass = prefs.getInt("pass", 0);
		// The key is spelled "defaultPrivIndex", unlike the field, and writers must use that key;
		// it defaults to 0.
		defalutPriIndex = prefs.getInt("defaultPrivIndex", 0);
		// The car JSON is parsed again on every change, even when an unrelated key changed.
		privateCars = parseCars(prefs.getString("mycars", ""));
	}

	private ArrayList<CarInfo> parseCars(String json) {
		// An empty or missing value gives null, not an empty list.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			// The anonymous TypeToken subclass keeps the generic type, so Gson builds CarInfo
			// elements instead of generic maps.
			Type listType = new TypeToken<ArrayList<CarInfo>>() {
			}.getType();
			return new Gson().fromJson(json, listType);
		} catch (Exception e) {
			Logs.i(TAG, "mycars unreadable: " + e.getMessage());
			return null;
		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences _prefs, String _key) {
		Logs.i(TAG, "onSharedPreferenceChanged(): " + _key);
		// All fields are reloaded whichever key changed.
		loadPrefs(_prefs);
	}
}
