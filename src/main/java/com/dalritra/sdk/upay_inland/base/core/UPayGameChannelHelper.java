/*
 * Reads channel settings from manifest meta-data and UQUtils, and picks the device identifier used
 * in channel reports.
 */
package com.dalritra.sdk.upay_inland.base.core;

import android.content.Context;
import android.provider.Settings;

import com.android.upay.util.UQUtils;
import com.dalritra.sdk.upay_inland.base.commonparams.UPayGameGloableParams;

/**
 * 渠道层的配置读取工具
 */
public class UPayGameChannelHelper {

	/**
	 * manifest 中 meta-data 的值，没有时为 null
	 */
	public static Object getMetaDataValue(Context context, String key) {
		return UQUtils.getMetas(context, key);
	}

	/**
	 * 是否测试模式（meta-data isUSDKDebugMode）
	 */
	public static boolean getDebugMode(Context context) {
		// String.valueOf turns a missing value into "null", so only a value whose text is "true",
		// such as a boolean true, returns true.
		return "true".equals(String.valueOf(getMetaDataValue(context, "isUSDKDebugMode")));
	}

	/**
	 * 是否打印渠道内部日志（meta-data isUSDKLogDebug）
	 */
	public static boolean getLogDebugMode(Context context) {
		return "true".equals(String.valueOf(getMetaDataValue(context, "isUSDKLogDebug")));
	}

	/**
	 * meta-data isUSDKPermissionCheck 的值 "true"/"false"，没有配置时为 null
	 */
	public static String getIsUSDKPermissionCheck(Context context) {
		Object value = getMetaDataValue(context, "isUSDKPermissionCheck");
		// Unlike the two flags above, a missing value stays null, so callers can tell an unset
		// value from "false".
		return value == null ? null : String.valueOf(value);
	}

	public static String getPubChannelId(Context context) {
		return UQUtils.getPubChannelId(context);
	}

	/**
	 * 设备标识：配置为不使用权限时取 Androidid，否则取 SDK 的设备号
	 */
	public static String getDivceUserId(Context context) {
		// When the flag in UPayGameGloableParams is true, the secure Android ID is used instead of
		// the SDK device code.
		if (UPayGameGloableParams.UDATA_UPLOAD_WITHOUT_PERMISSION) {
			return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return UQUtils.getDeviceCode(context);
	}

	public static long getTime() {
		// Returns wall-clock milliseconds, used for play-time stamps and event times.
		return System.currentTimeMillis();
	}
}
