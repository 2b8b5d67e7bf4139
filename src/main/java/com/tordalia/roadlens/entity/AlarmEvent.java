package com.tordalia.roadlens.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One alarm event: its pictures and its clip.
 */
public class AlarmEvent implements Serializable {
	public String eventId;
	public String eventTime;
	public String location;
	public ArrayList<FileResource> picList;
	public FileResource video;
}
