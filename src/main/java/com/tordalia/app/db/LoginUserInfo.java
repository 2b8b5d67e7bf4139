package com.tordalia.app.db;

/**
 * One stored sign-in: account name, password, login token and the third-party platform data
 * it was made with (empty for a password sign-in).
 */
public class LoginUserInfo {

	private String username;
	private String password;
	private String logintoken;
	private String thirdPlatform;
	private String openId;
	private String accessToken;

	public LoginUserInfo(String username, String password, String logintoken, String thirdPlatform, String openId, String accessToken) {
		this.username = username;
		this.password = password;
		this.logintoken = logintoken;
		this.thirdPlatform = thirdPlatform;
		this.openId = openId;
		this.accessToken = accessToken;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public String getLogintoken() {
		return logintoken;
	}

	public String getThirdPlatform() {
		return thirdPlatform;
	}

	public String getOpenId() {
		return openId;
	}

	public String getAccessToken() {
		return accessToken;
	}
}
