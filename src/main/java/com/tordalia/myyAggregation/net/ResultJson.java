package com.tordalia.myyAggregation.net;

import org.json.JSONObject;

/**
 * An answer unpacked by ResultJsonHelp when no bean class was given.
 */
public class ResultJson {
	public String jsonroot;
	public int result = -1;
	public String resultNote;
	public int totalRecordNum;
	public int pageNo;
	public int pages;
	public JSONObject detail;
}
