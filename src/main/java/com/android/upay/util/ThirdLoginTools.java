/*
 * Reports app activation once per install. It also logs out of, or revokes, third-party access by
 * reopening the current third-party login activity with a LoginType extra.
 */
package com.android.upay.util;

import android.app.Activity;
import android.content.SharedPreferences;

import com.android.upay.statistics.DataStatics;

/**
 * 激活统计和第三方账号的登出、取消授权
 */
public class ThirdLoginTools {

	private ThirdLoginTools() {
	}

	/**
	 * Returns a new, stateless instance each time; the activity argument is not kept.
	 */
	public static ThirdLoginTools getInstance(Activity activity) {
		return new ThirdLoginTools();
	}

	/**
	 * 每次安装只上报一次激活
	 */
	public void ActivateAppStatistic(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences("UPayActivate", 0);
		// The flag is written only after reportActivation returns. If the process stops before the
		// commit, activation is reported again on the next call.
		if (!sp.getBoolean("activated", false)) {
			DataStatics.getInstance(activity).reportActivation(activity);
			sp.edit().putBoolean("activated", true).commit();
		}
	}

	public void thirdlogout(Activity activity) {
		openThirdService(activity, "logout");
	}

	public void onAccessRevoked(Activity activity) {
		openThirdService(activity, "RevokeAccess");
	}

	/**
	 * 打开当前第三方登录页面，由它按 LoginType 登出或取消授权
	 */
	private void openThirdService(Activity activity, String loginType) {
		// Nothing happens while CacheZone.thirdServiceName is null.
		if (CacheZone.thirdServiceName == null) {
			return;
		}
		try {
			Class<?> clazz = Class.forName(CacheZone.thirdServiceName);
			String[] keys = { "clientId", "clientSecret", "LoginType" };
			// The client id and secret are read from the saved user info, where a missing key
			// reads as an empty string.
			String[] values = { UQUtils.getUserInfoForLogin("clientId", activity),
					UQUtils.getUserInfoForLogin("clientSecret", activity), loginType };
			UQUtils.openActivity(activity, clazz, keys, values, null);
		} catch (ClassNotFoundException e) {
			// An unknown class name is only printed, and no activity is opened.
			e.printStackTrace();
		}
	}
}
