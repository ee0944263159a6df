/*
 * Static, mutable login state shared across the SDK. resetInit returns it to logged out but leaves
 * isShowFlaotWindow unchanged.
 */
package com.android.upay.util;

/**
 * 登录状态等运行期缓存
 */
public class CacheZone {

	public static boolean isLogin = false;
	// 是否允许显示悬浮窗（UserPlugin.showFlaotWindow 可关闭）
	public static boolean isShowFlaotWindow = true;
	// 登录方式：1 UQ账号/设备登录，2 第三方账号登录
	public static int loginType = 0;
	// 当前第三方登录页面的类名，第三方登出和取消授权时打开
	public static String thirdServiceName;
	public static String userName;

	/**
	 * 登出或退出时清除登录状态
	 */
	public static void resetInit() {
		isLogin = false;
		loginType = 0;
		thirdServiceName = null;
		userName = null;
	}
}
