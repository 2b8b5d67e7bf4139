/*
 * Keeps a SQLite table of the accounts signed in on this phone, keyed by account name. open
 * creates or upgrades the database and holds one writable handle that the other methods share.
 * insertOrUpdateUser writes a row stamped with the current time, deleteUser removes one, and
 * getAllUsers reads all rows back newest first. Before open, or after close, every write does
 * nothing and getAllUsers returns an empty list, because each method first checks the shared
 * handle.
 */
package com.tordalia.app.db;

import java.util.ArrayList;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * SQLite store of the accounts that signed in on this phone, for the account switcher. One row
 * per account name; the latest sign-in comes first.
 */
public class LoginUserDBHelper {

	private static final String DB_NAME = "login_user.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "login_user";

	private static final String COL_USERNAME = "username";
	private static final String COL_PASSWORD = "password";
	private static final String COL_LOGINTOKEN = "logintoken";
	private static final String COL_THIRD_PLATFORM = "third_platform";
	private static final String COL_OPEN_ID = "open_id";
	private static final String COL_ACCESS_TOKEN = "access_token";
	/**
	 * Only insertOrUpdateUser sets this column and only getAllUsers uses it, for ordering; it is
	 * never copied into LoginUserInfo.
	 */
	private static final String COL_LOGIN_TIME = "login_time";

	private DBOpenHelper mOpenHelper;
	private SQLiteDatabase mDb;

	private static class DBOpenHelper extends SQLiteOpenHelper {

		DBOpenHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Because username is the primary key, the CONFLICT_REPLACE insert replaces an
			// account's old row instead of adding a second one.
			db.execSQL("CREATE TABLE " + TABLE + " (" + COL_USERNAME + " TEXT PRIMARY KEY, " + COL_PASSWORD + " TEXT, "
					+ COL_LOGINTOKEN + " TEXT, " + COL_THIRD_PLATFORM + " TEXT, " + COL_OPEN_ID + " TEXT, "
					+ COL_ACCESS_TOKEN + " TEXT, " + COL_LOGIN_TIME + " INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// An upgrade drops every stored account and starts again with an empty table.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE);
			onCreate(db);
		}
	}

	public LoginUserDBHelper() {
	}

	public void open(Context context) {
		// The application context is passed so the helper does not keep the calling Activity
		// alive.
		mOpenHelper = new DBOpenHelper(context.getApplicationContext());
		mDb = mOpenHelper.getWritableDatabase();
	}

	public void close() {
		if (mOpenHelper != null) {
			mOpenHelper.close();
		}
		// With both fields null, later calls return early until open is called again.
		mOpenHelper = null;
		mDb = null;
	}

	/**
	 * Stores the account, replacing the row of the same account name.
	 */
	public void insertOrUpdateUser(LoginUserInfo info) {
		if (mDb == null || info == null || info.getUsername() == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(COL_USERNAME, info.getUsername());
		values.put(COL_PASSWORD, info.getPassword());
		values.put(COL_LOGINTOKEN, info.getLogintoken());
		values.put(COL_THIRD_PLATFORM, info.getThirdPlatform());
		values.put(COL_OPEN_ID, info.getOpenId());
		values.put(COL_ACCESS_TOKEN, info.getAccessToken());
		// A fresh time stamp moves an account that signs in again to the front of getAllUsers.
		values.put(COL_LOGIN_TIME, System.currentTimeMillis());
		// A replace deletes the old row and inserts the new one, so any field that is null in info
		// is stored as null rather than keeping its old value.
		mDb.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void deleteUser(String username) {
		if (mDb == null || username == null) {
			return;
		}
		mDb.delete(TABLE, COL_USERNAME + " = ?", new String[] { username });
	}

	/**
	 * Every stored account, the latest sign-in first.
	 */
	public ArrayList<LoginUserInfo> getAllUsers() {
		ArrayList<LoginUserInfo> list = new ArrayList<LoginUserInfo>();
		if (mDb == null) {
			return list;
		}
		// The column order here must match the LoginUserInfo constructor arguments, read below as
		// indexes 0 to 5.
		Cursor cursor = mDb.query(TABLE, new String[] { COL_USERNAME, COL_PASSWORD, COL_LOGINTOKEN, COL_THIRD_PLATFORM,
				COL_OPEN_ID, COL_ACCESS_TOKEN }, null, null, null, null, COL_LOGIN_TIME + " DESC");
		try {
			while (cursor.moveToNext()) {
				list.add(new LoginUserInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3),
						cursor.getString(4), cursor.getString(5)));
			}
		} finally {
			// The finally block closes the cursor even when building an entry throws.
			cursor.close();
		}
		return list;
	}
}
