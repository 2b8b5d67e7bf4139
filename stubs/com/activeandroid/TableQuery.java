// Stand-in for ActiveAndroid (not served by any registry): helpers that let query.From reach
// the table data of a model class.
package com.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public final class TableQuery {

	private TableQuery() {
	}

	public static SQLiteDatabase database(Class<? extends Model> type) {
		return TableInfo.of(type).database();
	}

	public static String quotedName(Class<? extends Model> type) {
		return TableInfo.quote(TableInfo.of(type).tableName);
	}

	public static Object[] bindValues(List<Object> args) {
		Object[] out = new Object[args.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = TableInfo.toSql(args.get(i));
		}
		return out;
	}

	public static String[] stringArgs(List<Object> args) {
		String[] out = new String[args.size()];
		for (int i = 0; i < out.length; i++) {
			Object v = TableInfo.toSql(args.get(i));
			out[i] = v == null ? null : v.toString();
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	public static <T extends Model> List<T> read(Class<? extends Model> type, Cursor cursor) {
		TableInfo info = TableInfo.of(type);
		List<T> list = new ArrayList<T>();
		try {
			java.lang.reflect.Constructor<? extends Model> ctor = type.getDeclaredConstructor();
			ctor.setAccessible(true);
			while (cursor.moveToNext()) {
				// Each row gets a new instance, whereas ActiveAndroid hands back its cached
				// instance for an id it has already loaded.
				Model m = ctor.newInstance();
				info.load(m, cursor);
				list.add((T) m);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot read " + type.getName(), e);
		}
		return list;
	}
}
