package com.tordalia.roadlens.entity;

import java.io.File;
import java.io.Serializable;

/**
 * A local dash-cam file with what the platform's upload form asks for it.
 */
public class FileInfo implements Serializable {
	public String resourceId;
	public String requestId;
	public String fileName;
	public String fileType;
	public String bussinessType;
	public String eventType;
	public String deviceId;
	public String deviceEventId;
	public String fileCreateTime;
	public String memo;
	public String md5;
	public String posLongitude;
	public String posLatitude;
	public String location;
	public String vehicleSpeed;
	public String vehicleAltitude;
	public File file;
	public File thumbImageFile;
}
