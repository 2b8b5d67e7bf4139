// Stand-in for the AMap SDK (com.amap.api.location.AMapLocationClientOption): how the client locates.
package com.amap.api.location;

public class AMapLocationClientOption {
	public enum AMapLocationMode {
		Battery_Saving, Device_Sensors, Hight_Accuracy
	}

	/**
	 * Mode, timeout and sensor flag are only stored: unlike AMap's option they have no getters,
	 * and the client here never reads them.
	 */
	private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
	private long httpTimeOut = 30000;
	private boolean onceLocation;
	private long interval = 2000;
	private boolean sensorEnable;

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		this.locationMode = mode;
		return this;
	}

	public AMapLocationClientOption setHttpTimeOut(long ms) {
		this.httpTimeOut = ms;
		return this;
	}

	public AMapLocationClientOption setOnceLocation(boolean once) {
		this.onceLocation = once;
		return this;
	}

	public boolean isOnceLocation() {
		return onceLocation;
	}

	/** Time between fixes in continuous mode; below 1000 ms counts as 1000 ms. */
	public AMapLocationClientOption setInterval(long ms) {
		this.interval = Math.max(1000, ms);
		return this;
	}

	public long getInterval() {
		return interval;
	}

	public AMapLocationClientOption setSensorEnable(boolean enable) {
		this.sensorEnable = enable;
		return this;
	}

}
