package com.tordalia.roadlens.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One picture or clip, on the device, on the platform, or downloaded to the phone (path set).
 * fileType / type: "1" picture, "2" video. fileCategory: see Constants.StorageCardEnum.
 * categoryType: see Constants.DownloadedCategoryEnum.
 */
public class FileResource implements Serializable, Downloadable, Downloadedable {
	public String resourceId;
	public String requestId;
	public String fileName;
	public String fileType;
	public String type;
	public String fileCategory;
	public String categoryType;
	public String bussinessType;
	public String eventType;
	public String fileSize;
	public String playUrl;
	public String thumbImageUrl;
	public String date;
	public String time;
	public String location;
	public String posLatitude;
	public String posLongitude;
	public String speed;
	public String altitude;
	/** local file once downloaded */
	public String path;
	public String deviceId;
	public int section;
	public boolean checkStatus;
	public boolean isrecorded;
	public boolean isshot;
	public boolean isfake;
	/** true when the file is on the phone, not on the device */
	public boolean isloaction;
	/** the list this file was shown in, for paging in the viewer */
	public ArrayList<FileResource> fullFileResources = new ArrayList<FileResource>();

	@Override
	public String getId() {
		return resourceId;
	}

	@Override
	public String getPath() {
		return path;
	}

	public String getShowDate() {
		return date == null ? "" : date;
	}

	public String getShowTime() {
		return time == null ? "" : time;
	}
}
