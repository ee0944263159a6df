/*
 * Keeps two RSA key strings in mutable static fields for other code to read.
 */
package com.melranex.sailcraftonline.uqutils;

public class PartnerConfig {
	//商户RSA私钥
	public static String RSA_PRIVATE =  "private_key";
	//联运RSA公钥
	public static String RSA_UPAY_PUBLIC = "upay_public_key";
}
