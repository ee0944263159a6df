/*
 * Prints the tag followed by the message, each run through String.valueOf, under log tag UPayGame,
 * only while UPayGameSDK.isDebug is true.
 */
package com.dalritra.sdk.upay_inland.base.upaytopcore;

import android.util.Log;

/**
 * 渠道层日志，调试模式（UPayGameSDK.isDebug）下输出
 */
public class LogHelper {

	public static void out(Object tag, Object msg) {
		if (UPayGameSDK.isDebug) {
			Log.d("UPayGame", String.valueOf(tag) + String.valueOf(msg));
		}
	}
}
