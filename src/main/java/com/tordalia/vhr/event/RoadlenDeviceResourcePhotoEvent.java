package com.tordalia.vhr.event;

import com.tordalia.vhr.bean.RoadlenDeviceResourceListBean;

/**
 * Posted when the dash-cam photos of the month have been loaded. One shared instance keeps the
 * last list for pages created later.
 */
public class RoadlenDeviceResourcePhotoEvent {

	private static RoadlenDeviceResourcePhotoEvent mInstance;
	private RoadlenDeviceResourceListBean bean;

	public static synchronized RoadlenDeviceResourcePhotoEvent getInstance() {
		if (mInstance == null) {
			mInstance = new RoadlenDeviceResourcePhotoEvent();
		}
		return mInstance;
	}

	public RoadlenDeviceResourceListBean getRoadlenDeviceResourcePhotoEvent() {
		return bean;
	}

	public void setRoadlenDeviceResourcePhotoEvent(RoadlenDeviceResourceListBean bean) {
		this.bean = bean;
	}
}
