package com.tordalia.myyAggregation.net;

import java.io.Serializable;

/**
 * Common head of every road-lens sharing answer: {"result", "resultNote", ...}. result 0 means
 * success; NetWorkHelp sends any other value to uiError.
 */
public class BaseBean implements Serializable {
	public int result = -1;
	public String resultNote;
	public int totalRecordNum;
	public int pageNo;
	public int pages;
}
