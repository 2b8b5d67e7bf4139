package com.tordalia.roadlens.util.download;

import com.tordalia.roadlens.entity.FileResource;

import java.io.Serializable;

/**
 * One entry of the download queue: a device file and how far it got. type 0 is a download.
 */
public class FileInfo implements Serializable {
	public static final int TYPE_DOWNLOAD = 0;
	public static final int TYPE_UPLOAD = 1;

	private String resourceid;
	private String deviceId;
	private String url;
	private String fileName;
	private int type = TYPE_DOWNLOAD;
	private int channel;
	private boolean hint;
	private long length;
	private long finished;
	private FileResource fileResource;

	public FileInfo() {
	}

	public FileInfo(FileResource fileResource, String deviceId) {
		this.fileResource = fileResource;
		this.deviceId = deviceId;
		this.resourceid = fileResource.resourceId;
		this.url = fileResource.playUrl;
		this.fileName = fileResource.fileName;
	}

	public String getResourceid() {
		return resourceid;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public String getUrl() {
		return url;
	}

	public String getFileName() {
		return fileName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getChannel() {
		return channel;
	}

	/** which screen queued it (1 recordings, 2 shots) */
	public void setChannel(int channel) {
		this.channel = channel;
	}

	public boolean isHint() {
		return hint;
	}

	/** whether the end of this download is told to the user */
	public void setHint(boolean hint) {
		this.hint = hint;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public long getFinished() {
		return finished;
	}

	public void setFinished(long finished) {
		this.finished = finished;
	}

	public FileResource getFileResource() {
		return fileResource;
	}
}
