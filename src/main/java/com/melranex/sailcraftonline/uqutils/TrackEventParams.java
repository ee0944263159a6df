/*
 * Static inputs for one trackEvent call; because every field is shared, values from one event stay
 * in place for the next until overwritten.
 */
package com.melranex.sailcraftonline.uqutils;

/**
 * Unity sets these before calling trackEvent. All fields are static and shared by all callers.
 */
public class TrackEventParams {
	// 事件类型 0-6
	public static int tag;
	// 付费事件（tag 5）
	public static String price;
	public static String currency;
	public static String itemName;
	public static String itemNum;
	// 等级事件（tag 6）
	public static int level;

	/**
	 * 等级转成广告层匹配的标签，如 LEVEL5、LEVEL10
	 */
	public static String GetLevelEventTag() {
		// The default level 0 gives LEVEL0.
		return "LEVEL" + level;
	}
}
