/*
 * Names of the account table and its four columns, shared by Staticsdb when it creates the table
 * and by DbTool when it writes rows.
 */
package com.android.upay.db;

/**
 * 账号表的表名和列名
 */
public class UserData {

	public static String TABLE = "upay_user";
	public static String COL_USERID = "userId";
	public static String COL_USERNAME = "userName";
	public static String COL_TOKEN = "accessToken";
	public static String COL_INFOR = "userInfor";
}
