/*
 * Mutable static values shared across the app: names, identifiers, a goods name, a notice URL and
 * an amount of 0.01.
 */
package com.melranex.sailcraftonline;

public class GloableParams {

	public static String markMsg = "msgxx";
	public static String appName = "\u6d93\u590a\u6d57RPG";
	public static String cpName = "\u6d93\u590a\u6d57RPG";
	public static String appId = "12";
	public static String cpId = "12";
	public static String goodsName = "100\u95b2\u621d\u7af5xx";
	public static String noticeUrl = "SI-noticeUrl";
	public static double amount = 0.01;

}
