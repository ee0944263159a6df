/*
 * Every message goes to the log file through LogCollection; it is also printed to the console only
 * after setDUG(true).
 */
package com.android.upay.util;

import android.util.Log;

import com.android.upay.log.LogCollection;

/**
 * SDK 日志：打开调试时输出到控制台，并写入日志缓存文件
 */
public class Logger {

	private static final String TAG = "UPay";
	private static boolean DUG = false;

	public static void setDUG(boolean dug) {
		DUG = dug;
	}

	public static void d(String msg) {
		if (DUG) {
			Log.d(TAG, msg);
		}
		LogCollection.getInstance().write(msg);
	}
}
