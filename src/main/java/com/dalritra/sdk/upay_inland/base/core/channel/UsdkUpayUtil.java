/*
 * Builds the UPay login request that binds a third-party account to this device's account. Both
 * public builders start from deviceAccount, which reads the stored device id and token from a
 * per-package SharedPreferences file and adds the country from UQUtils. They differ only in where
 * the client credentials and the third account come from: the game's request, or stored login info
 * plus the cached GooglePlus value.
 */
package com.dalritra.sdk.upay_inland.base.core.channel;

import android.app.Activity;

import com.android.upay.util.UQUtils;
import com.dalritra.sdk.upay_inland.base.upaytopbean.LoginRequest;

/**
 * 把游戏的登录请求转换为 UPay 的登录请求，补上 UPay 服务器需要的参数
 */
public class UsdkUpayUtil {

	/**
	 * 绑定登录：游戏给出的第三方账号 + 本设备的账号
	 */
	public static com.android.upay.bean.LoginRequest getRequestParams(Activity activity, LoginRequest request) {
		com.android.upay.bean.LoginRequest loginRequest = deviceAccount(activity);
		loginRequest.setClientId(request.getClientId());
		loginRequest.setClientSecret(request.getClientSecret());
		loginRequest.setThirdUserId(request.getThirdUserId());
		loginRequest.setThirdServiceName(request.getThirdServiceName());
		return loginRequest;
	}

	/**
	 * 游客账号绑定 GooglePlus：本设备的账号 + 缓存的 GooglePlus 账号
	 */
	public static com.android.upay.bean.LoginRequest getRequestParamsForVistorBind2GP(Activity activity,
			LoginRequest request) {
		com.android.upay.bean.LoginRequest loginRequest = deviceAccount(activity);
		loginRequest.setClientId(UQUtils.getUserInfoForLogin("clientId", activity));
		loginRequest.setClientSecret(UQUtils.getUserInfoForLogin("clientSecret", activity));
		// Uses the same per-package naming as deviceAccount, with an _accountinfo suffix instead.
		String accountInfo = activity.getPackageName().replace(".", "_") + "_accountinfo";
		loginRequest.setThirdUserId(UQUtils.getValuefromSP(activity, accountInfo, "GooglePlus"));
		loginRequest.setThirdServiceName("Google");
		return loginRequest;
	}

	private static com.android.upay.bean.LoginRequest deviceAccount(Activity activity) {
		// The file name comes from the package, e.g. com.melranex.sailcraftonline gives
		// com_melranex_sailcraftonline_deviceId_token, the same file the tests read.
		String deviceToken = activity.getPackageName().replace(".", "_") + "_deviceId_token";
		com.android.upay.bean.LoginRequest loginRequest = new com.android.upay.bean.LoginRequest();
		loginRequest.setDeviceId(UQUtils.getValuefromSP(activity, deviceToken, "deviceId"));
		loginRequest.setAccessToken(UQUtils.getValuefromSP(activity, deviceToken, "device_Token"));
		loginRequest.setRegion(UQUtils.getCountryName(activity));
		return loginRequest;
	}
}
