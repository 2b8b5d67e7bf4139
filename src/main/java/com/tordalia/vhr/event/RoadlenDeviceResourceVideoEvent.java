package com.tordalia.vhr.event;

import com.tordalia.vhr.bean.RoadlenDeviceResourceListBean;

/**
 * Posted when the dash-cam videos of the month have been loaded. One shared instance keeps the
 * last list for pages created later.
 */
public class RoadlenDeviceResourceVideoEvent {

	private static RoadlenDeviceResourceVideoEvent mInstance;
	private RoadlenDeviceResourceListBean bean;

	public static synchronized RoadlenDeviceResourceVideoEvent getInstance() {
		if (mInstance == null) {
			mInstance = new RoadlenDeviceResourceVideoEvent();
		}
		return mInstance;
	}

	public RoadlenDeviceResourceListBean getRoadlenDeviceResourceVideoEvent() {
		return bean;
	}

	public void setRoadlenDeviceResourceVideoEvent(RoadlenDeviceResourceListBean bean) {
		this.bean = bean;
	}
}
