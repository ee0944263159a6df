/*
 * Mutable carrier for a bind-login request; each setter stores its value unchanged, and nothing is
 * validated, so any field may be null.
 */
package com.android.upay.bean;

/**
 * 绑定登录请求参数
 */
public class LoginRequest {

	/**
	 * These seven fields become one form parameter each in UQUtils.requestParams; thirdServiceName
	 * and region go out under Constants.HTTP_SERVICENAME and HTTP_REGION, and ConnectionNet sends
	 * a null as an empty value.
	 */
	private String clientId;
	private String clientSecret;
	private String deviceId;
	private String accessToken;
	private String thirdUserId;
	private String thirdServiceName;
	private String region;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientSecret() {
		return clientSecret;
	}

	public void setClientSecret(String clientSecret) {
		this.clientSecret = clientSecret;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getThirdUserId() {
		return thirdUserId;
	}

	public void setThirdUserId(String thirdUserId) {
		this.thirdUserId = thirdUserId;
	}

	public String getThirdServiceName() {
		return thirdServiceName;
	}

	public void setThirdServiceName(String thirdServiceName) {
		this.thirdServiceName = thirdServiceName;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}
}
