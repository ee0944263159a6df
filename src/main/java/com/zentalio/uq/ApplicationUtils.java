/*
 * Answers package and device queries through UnityPlayer.currentActivity: app label, version name
 * and code, Android ID, advertising ID and Wi-Fi MAC address. The PackageManager is fetched once
 * from whichever activity is current on first use and then reused. Lookups for packages that
 * cannot be found return an empty string or -1 instead of throwing.
 */
package com.zentalio.uq;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

public class ApplicationUtils {

	private static PackageManager packageManager;

	private static PackageManager getManager() {
		// Cached lazily, so the first call needs currentActivity to be set.
		if (packageManager == null) {
			packageManager = getCurrentActivity().getPackageManager();
		}
		return packageManager;
	}

	private static Activity getCurrentActivity() {
		return UnityPlayer.currentActivity;
	}

	public static String getAppName(String packageName) {
		String ret = "";
		try {
			ApplicationInfo appInfo = getManager().getApplicationInfo(packageName, 0);
			ret = getManager().getApplicationLabel(appInfo).toString();
		} catch (PackageManager.NameNotFoundException e) {
		}
		return ret;
	}

	public static String getAppVersionName(String packageName) {
		String ret = "";
		try {
			PackageInfo packageInfo = getManager().getPackageInfo(packageName, 0);
			ret = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return ret;
	}

	public static int getAppVersionCode(String packageName) {
		// -1 is returned when the package cannot be found.
		int ret = -1;
		try {
			PackageInfo packageInfo = getManager().getPackageInfo(packageName, 0);
			ret = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return ret;
	}

	/**
	 * Reports this app's own version name, or an empty string if the lookup fails.
	 */
	public static String getBundleVersion() {
		String packageName = getCurrentActivity().getPackageName();
		return getAppVersionName(packageName);
	}

	public static String getAndroidId() {
		return Settings.Secure.getString(getCurrentActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * Any failure fetching the advertising ID is logged and yields an empty string.
	 */
	public static String getGPSAdId() {
		AdvertisingIdClient.AdInfo adInfo = null;
		try {
			adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getCurrentActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return adInfo != null ? adInfo.getId() : "";
	}

	public static String getLocalMac() {
		WifiManager wifi = (WifiManager) getCurrentActivity().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}
}
