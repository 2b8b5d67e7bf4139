package com.tordalia.roadlens.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Answer of the dash-cam record lists (glance use, data purchases, monthly and daily data use):
 * one row per record, kept as the fields the server sent.
 */
public class RecordListEntity extends SuperInfo {
	public Detail detail;

	public static class Detail implements Serializable {
		public ArrayList<Map<String, Object>> dataList;
	}
}
