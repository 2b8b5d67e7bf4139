package com.tordalia.roadlens.entity;

import java.io.Serializable;

/**
 * Head of every backend answer: result "0" means success, resultNote carries the message.
 */
public class SuperInfo implements Serializable {
	public String result;
	public String resultNote;
	public String totalRecordNum;
	public String pageNo;
	public String pages;
}
