/*
 * Wraps an AMap location client as a process-wide singleton that keeps the latest fix and fans it
 * out. Callers set an option through intLocationOption and then startLocation, after which each
 * callback to onLocationChanged updates the cached address, city and last event. Each successful
 * fix is posted on the EventBus and passed to the registered LocationListeners, and a city change
 * also goes to the LocationChangeListeners. destroyLocation drops the client, and checkClient
 * rebuilds it on the next intLocationOption or startLocation.
 */
package com.tordalia.app.manager;

import android.content.Context;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.tordalia.app.MyApplication;
import com.tordalia.app.event.MyLocUpdateEvent;
import com.tordalia.app.utils.CheckUtil;
import com.tordalia.app.utils.Utils;
import com.tordalia.client.data.MyCardManager;
import com.tordalia.vhr.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LocManager implements AMapLocationListener {
	private static final String TAG = "LocManager";
	private static LocManager instance;
	/**
	 * Repeat interval in milliseconds for getAlwaysOption, 1000 * 60 = 60000, one minute.
	 */
	private int DEFAULT_TIME = 1000 * 60;
	private static AMapLocationClient mLocationClient = null;
	private AMapLocationClientOption mLocationOption;

	private Context mContext;
	private String cityName;
	private String province;
	private String address;
	private MyLocUpdateEvent lastEvent;

	private List<LocationListener> mLocationListeners = new ArrayList<LocationListener>();
	private List<LocationChangeListener> mLocationChangeListeners = new ArrayList<LocationChangeListener>();

	private LocManager(Context context) {
		mContext = context;
		mLocationClient = new AMapLocationClient(mContext);
		mLocationClient.setLocationListener(this);
	}

	public String toString() {
		return super.toString();
	}
	
	/**
	 * Makes sure only the first successful fix in this instance's life is sent to MyCardManager.
	 * Nothing resets it, not even destroyLocation.
	 */
	private boolean upload = true;

	/**
	 * Builds the instance with the application context on first call, under a class lock so
	 * concurrent callers share one instance.
	 */
	public static LocManager getInstance() {
		synchronized (LocManager.class) {
			if (instance == null) {
				instance = new LocManager(MyApplication.getInstance());
			}
			return instance;
		}
	}

	/**
	 * Falls back to the one-shot default option only when none has been stored, so an option from
	 * setLocationOption given earlier is the one applied.
	 */
	public void intLocationOption() {
		if (mLocationOption == null) {
			mLocationOption = getDefaultOption();
		}
		checkClient();
		if (mLocationClient != null)
			mLocationClient.setLocationOption(mLocationOption);
	}

	/**
	 * Only stores the option. It reaches the client at the next intLocationOption.
	 */
	public void setLocationOption(AMapLocationClientOption option) {
		mLocationOption = option;
	}

	public void startLocation() {
		checkClient();
		if (mLocationClient != null)
			mLocationClient.startLocation();
	}

	/**
	 * One fix in high-accuracy mode with a 30000 ms network timeout.
	 */
	public AMapLocationClientOption getDefaultOption() {
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mOption.setHttpTimeOut(30000);
		mOption.setOnceLocation(true);
		return mOption;
	}

	/**
	 * Repeating fixes every DEFAULT_TIME milliseconds, with the same mode and timeout as the
	 * default.
	 */
	public AMapLocationClientOption getAlwaysOption() {
		AMapLocationClientOption mOption = new AMapLocationClientOption();
		mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mOption.setHttpTimeOut(30000);
		mOption.setOnceLocation(false);
		mOption.setInterval(DEFAULT_TIME);
		return mOption;
	}

	public String getCityName() {
		// Before a fix sets cityName, this returns the city that Utils last saved.
		return CheckUtil.stringisEmpty(cityName) ? Utils.getCurrentCityName(mContext) : cityName;
	}

	public String getProvince() {
		return CheckUtil.stringisEmpty(province) ? mContext.getResources().getString(R.string.jiangsu_province) : province;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * Returns 0 until a successful fix has set lastEvent.
	 */
	public Double getMyLatitude() {
		return lastEvent != null ? lastEvent.getLat() : 0;
	}

	public Double getMyLongitude() {
		return lastEvent != null ? lastEvent.getLon() : 0;
	}

	/**
	 * Re-posts the cached event so a subscriber that registered late gets the latest position, and
	 * reports whether there was one to post.
	 */
	public boolean acceptLastEvent() {
		if (lastEvent != null)
			EventBus.getDefault().post(lastEvent);
		return (lastEvent != null);
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {

			Double geoLat = amapLocation.getLatitude();
			Double geoLng = amapLocation.getLongitude();
			String city = amapLocation.getCity();
			String province = amapLocation.getProvince();
			// Saves the city through Utils so that getCityName has a fallback.
			Utils.setCurrentCityName(city, mContext);

			address = amapLocation.getAddress();

			lastEvent = MyLocUpdateEvent.createBy(geoLat, geoLng);
			lastEvent.setCity(city);

			if (upload) {
				MyCardManager.getInstance().putMyLocEvent(MyApplication.APP_CONTEXT,lastEvent);
				upload = false;
			}
			
			Log.i(TAG, "onReceiveLocation:" + lastEvent);

			EventBus.getDefault().post(lastEvent);
			// On the first fix cityName is still null, so a non-null city always counts as a
			// change. province is updated only together with the city.
			if (city!=null && !city.equals(cityName)) {
				cityName = city;
				this.province = province;
				// Iteration and add/remove hold the same lock, so registration from another thread
				// waits until the loop ends.
				synchronized (mLocationChangeListeners) {
					for (LocationChangeListener listener : mLocationChangeListeners) {
						listener.cityChange(city);
					}
				}
			}

			Log.d("loc", "localmanage location is succeee");
			synchronized (mLocationListeners) {
				for (LocationListener listener : mLocationListeners) {
					listener.onLocation(amapLocation);
				}
			}
		} else {
			Log.d("loc", "localmanage location is fail");
			synchronized (mLocationListeners) {
				for (LocationListener listener : mLocationListeners) {
					listener.onFail();
				}
			}
		}
	}

	public void destroyLocation() {
		if (null != mLocationClient) {
			mLocationClient.onDestroy();
			// Clearing the client and option lets checkClient and intLocationOption start over
			// from the defaults.
			mLocationClient = null;
			mLocationOption = null;
		}
	}

	public void stopLocation() {
		if (null != mLocationClient) {
			mLocationClient.stopLocation();
		}
	}

	public void addLocationListener(LocationListener listener) {
		synchronized (mLocationListeners) {
			mLocationListeners.add(listener);
		}
	}

	public void removeLocationListener(LocationListener listener) {
		synchronized (mLocationListeners) {
			mLocationListeners.remove(listener);
		}
	}

	public void addLocationChangeListener(LocationChangeListener listener) {
		synchronized (mLocationChangeListeners) {
			mLocationChangeListeners.add(listener);
		}
	}

	public void removeLocationChangeListener(LocationChangeListener listener) {
		synchronized (mLocationChangeListeners) {
			mLocationChangeListeners.remove(listener);
		}
	}

	/**
	 * Recreates the client after destroyLocation, using the application context, and registers
	 * this instance as its listener again.
	 */
	private void checkClient() {
		if (mLocationClient == null) {
			mContext = MyApplication.getInstance();
			mLocationClient = new AMapLocationClient(mContext);
			mLocationClient.setLocationListener(this);
		}
	}

	public interface LocationListener {
		public void onLocation(AMapLocation amapLocation);

		public void onFail();
	}

	public interface LocationChangeListener {
		public void cityChange(String newCity);
	}
}
