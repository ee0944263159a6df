/*
 * Mutable result handed to the game after login, holding the user id, token, region and channel
 * fields as strings. In the bind test the user id arrives as 1001 followed by the server's account
 * number, so it is not a bare account number.
 */
package com.dalritra.sdk.upay_inland.base.upaytopbean;

/**
 * 登录结果
 */
public class LoginResult {

	private String userId;
	private String token;
	private String region;
	private String extInfo;
	private String channelId;
	private String channelAction;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getExtInfo() {
		return extInfo;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelAction() {
		return channelAction;
	}

	public void setChannelAction(String channelAction) {
		this.channelAction = channelAction;
	}
}
