/*
 * Starts a login without UI: each method first writes the device token into shared preferences,
 * empty for quick registration and the given token for automatic login. It then runs
 * UserPlugin.deviceIdLogin with a null callback.
 */
package com.android.upay.view.user;

import android.app.Activity;
import android.content.Context;

import com.android.upay.interfaceUpay.UserPlugin;
import com.android.upay.util.UQUtils;

/**
 * 无界面登录：快速注册和自动登录都由 UserPlugin 的设备登录任务完成
 * （请求、保存 token 和 deviceId、回调 CallbackCpUser 中登记的回调）
 */
public class SlientService {

	/**
	 * clientId、clientSecret 和 extra 与 UserPlugin 中的相同，由它的任务带上
	 */
	public SlientService(String clientId, String clientSecret, String extra) {
	}

	/**
	 * Uses the same file name rule as LoginUQActivity, so both read and write one token entry.
	 */
	private static String spFile(Context context) {
		return context.getPackageName().replace(".", "_") + "_deviceId_token";
	}

	/**
	 * 快速注册：不用缓存的 token，以本设备的设备号注册
	 */
	public void quickRegister(Context context) {
		// Clearing the token first is what makes quick register ignore any cached account.
		UQUtils.setValueforSP(context, spFile(context), "device_Token", "");
		UserPlugin.getInstance().deviceIdLogin(context, null);
	}

	/**
	 * 用本设备的 token 自动登录
	 */
	public void autoLogin(Activity activity, String token) {
		UQUtils.setValueforSP(activity, spFile(activity), "device_Token", token);
		UserPlugin.getInstance().deviceIdLogin(activity, null);
	}
}
