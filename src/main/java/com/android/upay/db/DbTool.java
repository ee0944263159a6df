/*
 * Writes rows of the account table through the shared Staticsdb helper, using the table and column
 * names from UserData.
 */
package com.android.upay.db;

import android.content.ContentValues;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号表的读写
 */
public class DbTool {

	/**
	 * 保存第三方账号，user 为服务器返回的用户 json
	 */
	public static void insterThirdUser(Context context, String user, String token) {
		ContentValues values = new ContentValues();
		try {
			// If user is not valid JSON, the exception is only printed and the id and name columns
			// are left out. The token and the raw user text are still stored, so an insert is
			// attempted in either case.
			JSONObject json = new JSONObject(user);
			values.put(UserData.COL_USERID, json.optString("userId"));
			values.put(UserData.COL_USERNAME, json.optString("thirdName"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		values.put(UserData.COL_TOKEN, token);
		values.put(UserData.COL_INFOR, user);
		Staticsdb.getInstance(context).getWritableDatabase().insert(UserData.TABLE, null, values);
	}

	/**
	 * where and args go straight to SQLiteDatabase.update; a null where updates every row of the
	 * account table.
	 */
	public static void udateUserInfo(Context context, String where, String[] args, ContentValues values) {
		Staticsdb.getInstance(context).getWritableDatabase().update(UserData.TABLE, values, where, args);
	}

	/**
	 * A null where deletes every account row.
	 */
	public static void deleteUserRecoder(Context context, String where, String[] args) {
		Staticsdb.getInstance(context).getWritableDatabase().delete(UserData.TABLE, where, args);
	}
}
