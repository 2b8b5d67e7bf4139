/*
 * Carries one function entry's category, code, name and app name as a plain serializable object;
 * unlike the reply holders beside it, it extends nothing and offers getters and setters.
 */
package com.tordalia.app.bean;

import java.io.Serializable;

public class StatisticsEventBean implements Serializable
{
	/**
	 * The fields are public as well, so direct access and the accessors below read and write the
	 * same values.
	 */
	public String funcCategory;
	public String funcCode;
	public String funcName;
	public String appname;

	public String getFuncCategory()
	{
		return funcCategory;
	}

	public String getFuncCode()
	{
		return funcCode;
	}

	public String getFuncName()
	{
		return funcName;
	}

	public String getAppname()
	{
		return appname;
	}

	public void setFuncCategory(String funcCategory)
	{
		this.funcCategory = funcCategory;
	}

	public void setFuncCode(String funcCode)
	{
		this.funcCode = funcCode;
	}

	public void setFuncName(String funcName)
	{
		this.funcName = funcName;
	}

	public void setAppname(String appname)
	{
		this.appname = appname;
	}
}
