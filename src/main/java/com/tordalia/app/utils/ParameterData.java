package com.tordalia.app.utils;

/**
 * Values the register / add-car / bind-device pages share through their host activity.
 */
public interface ParameterData {

	String getUserName();

	void setUserName(String userName);

	String getPassWord();

	void setPassWord(String passWord);

	/** Id of the user registered in this flow. */
	String getUserId_2();

	void setUserId(String userId);

	String getObjId();

	void setObjId(String objId);

	String getLpno();

	void setLpno(String lpno);

	String getVin();

	String getStoreId();

	/** Which screen started the flow (e.g. NewRegisterActivity.LOGINACTIVITY). */
	String getLoginState();
}
