package com.tordalia.network;

import java.io.Serializable;

/**
 * Common head of every answer bean: {"result", "resultNote", "totalRecordNum", "pageNo", "pages"}.
 * Subclasses add their own "detail".
 */
public class OFBaseBean implements Serializable {
	public int result;
	public String resultNote;
	public int totalRecordNum;
	public int pageNo;
	public int pages;
}
