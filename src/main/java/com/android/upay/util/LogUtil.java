/*
 * Logs msg at info level under the given tag through Android Log.
 */
package com.android.upay.util;

import android.util.Log;

public class LogUtil {

	public static void showLog(String tag, String msg) {
		Log.i(tag, msg);
	}
}
