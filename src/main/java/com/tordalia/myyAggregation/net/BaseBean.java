package com.tordalia.myyAggregation.net;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * Common head of every road-lens sharing answer: {"result", "resultNote", ...}. result 0 means
 * success; NetWorkHelp sends any other value to uiError. Exposed, since some answers are read
 * with the expose-aware parse (JSONBeanUtil.getObjectFromJsonByExpose).
 */
public class BaseBean implements Serializable {
	@Expose
	public int result = -1;
	@Expose
	public String resultNote;
	@Expose
	public int totalRecordNum;
	@Expose
	public int pageNo;
	@Expose
	public int pages;
}
