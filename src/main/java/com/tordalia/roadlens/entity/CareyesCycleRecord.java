package com.tordalia.roadlens.entity;

import java.util.ArrayList;

/**
 * Answer of the device's /careyes/video_list: the files of one category.
 */
public class CareyesCycleRecord extends CareyesSuperInfo {
	public ArrayList<FileResource> list;
}
