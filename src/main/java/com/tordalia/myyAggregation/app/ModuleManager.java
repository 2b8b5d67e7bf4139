/*
 * Entry points that open this module's screens from another activity. Each method first writes the
 * caller's user id and application Context into static fields of this class and also into
 * MyApplication.APP_CONTEXT, then starts its target activity. That state is set before
 * startActivity is called. The auth, coordinate and latLng fields are not assigned in this file.
 */
package com.tordalia.myyAggregation.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.amap.api.maps.model.LatLng;
import com.tordalia.myyAggregation.activity.CameraActivity;
import com.tordalia.myyAggregation.activity.MyShareActivity;
import com.tordalia.myyAggregation.activity.MyyMapActivity;
import com.tordalia.myyAggregation.bean.Auth;

public class ModuleManager {

	public static Auth auth;
	/**当前定位 纬度*/
	public static double curlat;
	/**当前定位 经度*/
	public static double curlng;
	
	public static LatLng latLng;
	
	/**用户ID*/
	public static String userId;
	/** 全局APP的Context */
	public static Context APP_CONTEXT;

	/**
	 * 第三方调用地图入口
	 * @param activity activity
	 * @param userId userId
	 */
	public static void inModule(Activity activity, String userId){
		ModuleManager.userId = userId;
		// Only the application Context is kept, not the Activity, so the static field does not
		// hold the calling screen in memory.
		ModuleManager.APP_CONTEXT = activity.getApplicationContext();
		MyApplication.APP_CONTEXT = activity.getApplicationContext();
		
		Intent intent = new Intent(activity, MyyMapActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * Same setup as inModule, but opens MyShareActivity.
	 */
	public static void inModuleMyShare(Activity activity,String userId){
		ModuleManager.userId = userId;
		ModuleManager.APP_CONTEXT = activity.getApplicationContext();
		MyApplication.APP_CONTEXT = activity.getApplicationContext();
		Intent intent = new Intent(activity, MyShareActivity.class);
		activity.startActivity(intent);
	}
	
	/**
	 * inModuleCameraPreview
	 * @param activity activity
	 * @param userId userId
	 */
	public static void inModuleCameraPreview(Activity activity, String userId) {
		// Delegates with doAnimation set to false.
		inModuleCameraPreview(activity,userId,false);
	}
	
	/**
	 * 相机入口页面
	 * @param activity
	 * @param userId
	 */
	public static void inModuleCameraPreview(Activity activity, String userId, boolean doAnimation) {
		ModuleManager.userId = userId;
		ModuleManager.APP_CONTEXT = activity.getApplicationContext();
		MyApplication.APP_CONTEXT = activity.getApplicationContext();
		
		Intent intent = new Intent(activity, CameraActivity.class);
		// The flag travels under the key "do_animation", so the receiving screen must read that
		// same key.
		intent.putExtra("do_animation", doAnimation);
		// The result comes back to the caller's onActivityResult with request code 257, so the
		// caller must check for that code.
		activity.startActivityForResult(intent, 257);
	    // Passing 0, 0 turns off the default window transition for this launch; it has to follow
	    // startActivityForResult to apply to it.
	    activity.overridePendingTransition(0, 0);
	}
	
}
