package com.tordalia.network;

import org.json.JSONObject;

/**
 * An answer unpacked by ResultJsonHelp without a bean class. result stays 0 when the answer has
 * no "result" (plain JSON from other servers).
 */
public class ResultJson {
	public String jsonroot;
	public int result = 0;
	public String resultNote;
	public int totalRecordNum;
	public int pageNo;
	public int pages;
	public JSONObject detail;
}
