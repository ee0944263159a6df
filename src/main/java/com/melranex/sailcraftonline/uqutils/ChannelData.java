/*
 * Holds role, zone, balance, VIP and party details as public static strings plus an int tag; any
 * code can read or overwrite them.
 */
package com.melranex.sailcraftonline.uqutils;

public class ChannelData {
	
	public static int tag;
	
	public static String roleId;
	public static String roleName;
	public static String roleLevel;
	public static String balance;
	public static String vipLevel;
	public static String zoneId;
	public static String roleCreateTime;
	public static String partyName;
	
	public static String zoneName;
}
