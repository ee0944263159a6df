/*
 * Holds one payment's product, price, amount, user and marker in static fields; language starts as
 * "en".
 */
package com.melranex.sailcraftonline.uqutils;

public class PayData {
	public static String productId;
	public static String productName;
	public static String priceDesc;
	public static double amount;
	public static String userId;
	public static String markMsg;
	public static String language = "en";
}
