package com.tordalia.roadlens.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One collision event of the dash cam; picNum / videoNum count the files the device holds,
 * picList / videoList those already uploaded.
 */
public class HitEvent implements Serializable {
	public String eventId;
	public String eventTime;
	public String picNum;
	public String videoNum;
	public ArrayList<FileResource> picList;
	public ArrayList<FileResource> videoList;
}
