/*
 * Plain carrier for a third-party account and the client credentials.
 * UsdkUpayUtil.getRequestParams copies all four fields unchanged into the UPay request, after the
 * device id, token and region. Unset fields stay null and are copied as null.
 */
package com.dalritra.sdk.upay_inland.base.upaytopbean;

/**
 * 绑定登录请求：clientId、clientSecret 由渠道填入，第三方账号由游戏填入
 */
public class LoginRequest {

	private String clientId;
	private String clientSecret;
	private String thirdUserId;
	private String thirdServiceName;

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
}
