/*
 * Process-wide SQLite helper over one database file that holds two tables. The statics table
 * queues statistics payloads with a hash and a time, and the account table uses the layout from
 * UserData. Callers append with insert, read every row with queryAll, and after an upload call
 * delUpTo with the highest id they sent, so rows added in the meantime survive.
 */
package com.android.upay.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SDK 数据库：未上报成功的统计数据表和账号表
 */
public class Staticsdb extends SQLiteOpenHelper {

	private static final String TABLE = "statics";
	/**
	 * Created lazily under the class lock and then shared. It keeps only the application context,
	 * so passing an Activity does not tie the helper to that Activity.
	 */
	private static Staticsdb staticsdb;

	private Staticsdb(Context context) {
		super(context.getApplicationContext(), "upay.db", null, 1);
	}

	public static synchronized Staticsdb getInstance(Context context) {
		if (staticsdb == null) {
			staticsdb = new Staticsdb(context);
		}
		return staticsdb;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Both tables are created only when the database file is first made. Because onUpgrade is
		// empty, changing these statements alone does not alter databases that already exist.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, dataJsonArray TEXT, hash TEXT, time TEXT)");
		db.execSQL("CREATE TABLE " + UserData.TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, " + UserData.COL_USERID
				+ " TEXT, " + UserData.COL_USERNAME + " TEXT, " + UserData.COL_TOKEN + " TEXT, " + UserData.COL_INFOR + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insert(String dataJsonArray, String hash, String time) {
		ContentValues values = new ContentValues();
		values.put("dataJsonArray", dataJsonArray);
		values.put("hash", hash);
		values.put("time", time);
		getWritableDatabase().insert(TABLE, null, values);
	}

	/**
	 * The query has no ORDER BY, so row order is not specified; the caller owns the returned
	 * cursor and must close it.
	 */
	public Cursor queryAll() {
		return getReadableDatabase().query(TABLE, null, null, null, null, null, null);
	}

	/** Deletes the rows up to lastId, those an upload sent; rows stored later stay. */
	public void delUpTo(long lastId) {
		getWritableDatabase().delete(TABLE, "_id<=?", new String[] { String.valueOf(lastId) });
	}
}
