// Stand-in for ActiveAndroid (not served by any registry): the SQLite database behind the models
// and its transactions. Without initialize(), the running application's context is used.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ActiveAndroid {

	static final String DATABASE_NAME = "Application.db";
	private static SQLiteOpenHelper helper;

	private ActiveAndroid() {
	}

	public static synchronized void initialize(Context context) {
		if (helper == null) {
			helper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					// tables are made on first use of each model
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
	}

	public static synchronized void dispose() {
		if (helper != null) {
			helper.close();
			helper = null;
		}
		TableInfo.clearCreated();
	}

	public static synchronized SQLiteDatabase getDatabase() {
		if (helper == null) {
			initialize(currentApplication());
		}
		return helper.getWritableDatabase();
	}

	public static void beginTransaction() {
		getDatabase().beginTransaction();
	}

	public static void setTransactionSuccessful() {
		getDatabase().setTransactionSuccessful();
	}

	public static void endTransaction() {
		getDatabase().endTransaction();
	}

	private static Context currentApplication() {
		try {
			Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
			if (app instanceof Context) {
				return (Context) app;
			}
		} catch (Exception e) {
			// falls through
		}
		throw new IllegalStateException("ActiveAndroid.initialize(context) was not called");
	}
}
