package com.tordalia.roadlens.entity;

import java.io.Serializable;

/**
 * Detail of roadlenDeviceResourceRequest (remote capture). status: 1 command received, 2 server
 * refused, 3 server accepted, 4 device accepted, 5 device refused, 6 file uploaded (playUrl set),
 * 7 upload failed, 8 done.
 */
public class CameraCmd implements Serializable {
	public String requestId;
	public String status;
	public String resourceFileId;
	public String playUrl;
	public String fileTime;
	public String posLatitude;
	public String posLongitude;
	public String posDirection;
	public String vehicleAltitude;
	public String speed;
	public String weather;
	public String outsideAirTemp;
}
