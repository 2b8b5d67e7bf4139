/*
 * Keeps a record of downloaded files in one SQLite table, opened through a shared SQLiteOpenHelper
 * that is built on first use. Each row stores the lookup columns, the whole FileResource as Gson
 * JSON, and the insert time. An insert replaces any row with the same resource and device id.
 * Queries rebuild FileResource objects from the JSON, newest first, and mark them as local files
 * with the stored path.
 */
package com.tordalia.roadlens.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.tordalia.roadlens.MyApplication;
import com.tordalia.roadlens.entity.FileResource;

import java.util.ArrayList;

/**
 * The files downloaded from the dash cam: one row per device file, with the local path.
 */
public class DataBaseManager {
	private static final String TABLE = "downloaded";
	private static final Gson GSON = new Gson();
	/**
	 * Created by db() on first use and then kept for the life of the process.
	 */
	private static Helper sHelper;

	private static class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, "roadlens_download.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE " + TABLE + " (resourceId TEXT, deviceId TEXT, categoryType TEXT, path TEXT, data TEXT, time INTEGER)");
		}

		/**
		 * Empty, so raising the version number later leaves the existing table untouched.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private static synchronized SQLiteDatabase db(Context context) {
		if (sHelper == null) {
			// The application context keeps no Activity alive. A null context falls back to
			// MyApplication.APP_CONTEXT, which lets queryDownloadedInfoByServerIdAndDeviceId work
			// without a context.
			Context ctx = context != null ? context.getApplicationContext() : MyApplication.APP_CONTEXT;
			sHelper = new Helper(ctx);
		}
		// Called on every access; SQLiteOpenHelper hands back its already open database after the
		// first call.
		return sHelper.getWritableDatabase();
	}

	public static void insertDownloaded(Context context, String deviceId, FileResource fileResource) {
		ContentValues values = new ContentValues();
		values.put("resourceId", fileResource.resourceId);
		values.put("deviceId", deviceId);
		values.put("categoryType", fileResource.categoryType);
		values.put("path", fileResource.path);
		// The JSON also contains the path, but on reading the path column takes precedence.
		values.put("data", GSON.toJson(fileResource));
		values.put("time", System.currentTimeMillis());
		SQLiteDatabase db = db(context);
		// Deleting first keeps at most one row per resource and device pair. Downloading the same
		// file again refreshes its path, data and time.
		db.delete(TABLE, "resourceId=? AND deviceId=?", new String[] { fileResource.resourceId, deviceId });
		db.insert(TABLE, null, values);
	}

	public static void deleteDownloaded(Context context, String resourceId, String deviceId) {
		db(context).delete(TABLE, "resourceId=? AND deviceId=?", new String[] { resourceId, deviceId });
	}

	private static ArrayList<FileResource> query(Context context, String where, String[] args) {
		ArrayList<FileResource> list = new ArrayList<FileResource>();
		// Rows are ordered by insert time, newest first.
		Cursor cursor = db(context).query(TABLE, new String[] { "data", "path" }, where, args, null, null, "time DESC");
		try {
			while (cursor.moveToNext()) {
				FileResource fr = GSON.fromJson(cursor.getString(0), FileResource.class);
				// The path column overrides the path inside the JSON, and isloaction is forced to
				// true. SurfaceViewFragment relies on this flag to play the local file.
				fr.path = cursor.getString(1);
				fr.isloaction = true;
				list.add(fr);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public static ArrayList<FileResource> queryDownloadedInfoByServerIdAndDeviceId(String resourceId, String deviceId) {
		return query(null, "resourceId=? AND deviceId=?", new String[] { resourceId, deviceId });
	}

	public static ArrayList<FileResource> queryDownloadedByServerId(Context context, String resourceId) {
		return query(context, "resourceId=?", new String[] { resourceId });
	}

	public static ArrayList<FileResource> queryDownloadedByCategory(Context context, String deviceId, String categoryType) {
		return query(context, "deviceId=? AND categoryType=?", new String[] { deviceId, categoryType });
	}
}
