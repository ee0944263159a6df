/*
 * Writes debug log lines under the fixed "UQAdSDK" tag.
 */
package com.android.uq.ad.plugin.core.util;

import android.util.Log;

/**
 * 广告SDK日志
 */
public class Logger {

	private static final String TAG = "UQAdSDK";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
