/*
 * Configures an AMap location client for a single high-accuracy fix and registers itself as the
 * client's listener. Creating it does not start locating; callers reach the client through
 * getLocationClient, for example to read its last known location. The callback acts only on a
 * non-null result whose error code is LOCATION_SUCCESS.
 */
package com.tordalia.wear;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationOnce implements AMapLocationListener{
	private AMapLocationClient mLocationClient = null;
	
	public LocationOnce(Context context){
		mLocationClient = new AMapLocationClient(context);
		//设置定位回调监听
		mLocationClient.setLocationListener(this);
		//声明定位参数对象
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		//设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 30000 ms gives a 30-second network timeout.
		mOption.setHttpTimeOut(30000);
		mOption.setOnceLocation(true);
		mLocationClient.setLocationOption(mOption);
	}
	public AMapLocationClient getLocationClient(){
		return mLocationClient;
	}
	@Override
	public void onLocationChanged(AMapLocation aMapLocation) {
		if (aMapLocation != null) {
			if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
				Double geoLat = aMapLocation.getLatitude();
				Double geoLng = aMapLocation.getLongitude();
			} 
		}
		
	}

}
