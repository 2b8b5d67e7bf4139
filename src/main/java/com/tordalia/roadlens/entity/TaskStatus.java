package com.tordalia.roadlens.entity;

import java.io.Serializable;

/**
 * Detail of roadlenDeviceResourceRequestTaskStatus; status as in CameraCmd.
 */
public class TaskStatus implements Serializable {
	public String requestId;
	public String status;
	public String resourceFileId;
	public String playUrl;
	public String fileTime;
}
