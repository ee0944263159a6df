/*
 * Small helpers for reading application meta-data and writing a string preference.
 */
package com.android.uq.ad.plugin.core.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 广告SDK工具类
 */
public class UQAdUtils {

	/**
	 * 读取 application 的 meta-data，没有时返回 null
	 */
	public static Object getMetas(Context context, String key) {
		// Returns null in three cases: the package lookup fails, the app has no meta-data, or the
		// key is absent.
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				return info.metaData.get(key);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 存储字符串到 SharedPreferences 的 file 文件
	 */
	public static void setValueforSP(Context context, String file, String key, String value) {
		// commit writes synchronously on the calling thread, and its boolean result is ignored.
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
