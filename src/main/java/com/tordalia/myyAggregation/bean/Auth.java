/*
 * Holds a user's login credentials, login token and device identifier, filled through the
 * constructor.
 */
package com.tordalia.myyAggregation.bean;

/**
 * 权限认证信息：userName password loginToken imei
 */
public class Auth {
	public String userName;
	public String password;
	public String loginToken;
	public String imei;

	public Auth(String userName,String password, String loginToken, String imei) {
		this.userName = userName;
		this.password = password;
		this.loginToken = loginToken;
		this.imei = imei;
	}
}
