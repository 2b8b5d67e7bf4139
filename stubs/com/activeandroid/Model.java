// Stand-in for ActiveAndroid (not served by any registry): Model, a row of its @Table whose
// @Column fields are written with save() and removed with delete() (parameterised SQL).
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.Map;

public abstract class Model {

	private Long mId;

	public Model() {
	}

	public final Long getId() {
		return mId;
	}

	final void setId(long id) {
		mId = id;
	}

	/** Inserts the row, or updates it once it has an id; returns the id. */
	public final Long save() {
		TableInfo info = TableInfo.of(getClass());
		SQLiteDatabase db = info.database();
		ContentValues values = new ContentValues();
		try {
			for (Map.Entry<String, Field> e : info.columns.entrySet()) {
				put(values, e.getKey(), TableInfo.toSql(e.getValue().get(this)));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		if (mId == null) {
			mId = db.insert(TableInfo.quote(info.tableName), null, values);
		} else {
			db.update(TableInfo.quote(info.tableName), values, "Id = ?", new String[] { String.valueOf(mId) });
		}
		return mId;
	}

	public final void delete() {
		if (mId == null) {
			return;
		}
		TableInfo info = TableInfo.of(getClass());
		info.database().delete(TableInfo.quote(info.tableName), "Id = ?", new String[] { String.valueOf(mId) });
		mId = null;
	}

	private static void put(ContentValues values, String key, Object v) {
		if (v == null) {
			values.putNull(key);
		} else if (v instanceof Integer) {
			values.put(key, (Integer) v);
		} else if (v instanceof Long) {
			values.put(key, (Long) v);
		} else if (v instanceof Short) {
			values.put(key, (Short) v);
		} else if (v instanceof Byte) {
			values.put(key, (Byte) v);
		} else if (v instanceof Double) {
			values.put(key, (Double) v);
		} else if (v instanceof Float) {
			values.put(key, (Float) v);
		} else if (v instanceof byte[]) {
			values.put(key, (byte[]) v);
		} else {
			values.put(key, v.toString());
		}
	}
}
