/*
 * Groups language code strings such as "zh-cn". Interface fields are implicitly public static
 * final, so each is a fixed shared constant.
 */
package com.dalritra.sdk.upay_inland.base.core.util;

/**
 * 语言缩写对照表
 *
 */
public interface LanguageCode {

	static String English = "en";
	static String China = "zh-cn";
	static String Taiwan = "zh-tw";
	static String Hongkong = "zh-hk";
	static String Thailand = "th";
	static String Korea = "ko";
	static String France = "fr";
	static String Russia = "ru";
	static String spanish = "es";
	static String Germany = "de";
	
}
