// Stand-in for ActiveAndroid (not served by any registry): reads a model class's @Table/@Column
// annotations and makes its table on first use (Id INTEGER PRIMARY KEY AUTOINCREMENT + columns).
package com.activeandroid;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TableInfo {

	private static final Map<Class<?>, TableInfo> INFOS = new HashMap<Class<?>, TableInfo>();
	private static final Set<String> CREATED = new HashSet<String>();

	final String tableName;
	final Map<String, Field> columns = new LinkedHashMap<String, Field>();

	private TableInfo(Class<? extends Model> type) {
		Table table = type.getAnnotation(Table.class);
		tableName = table != null ? table.name() : type.getSimpleName();
		List<Class<?>> chain = new ArrayList<Class<?>>();
		for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
			chain.add(0, c);
		}
		for (Class<?> c : chain) {
			for (Field f : c.getDeclaredFields()) {
				Column column = f.getAnnotation(Column.class);
				if (column == null || Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				f.setAccessible(true);
				columns.put(column.name().length() > 0 ? column.name() : f.getName(), f);
			}
		}
	}

	static synchronized TableInfo of(Class<? extends Model> type) {
		TableInfo info = INFOS.get(type);
		if (info == null) {
			info = new TableInfo(type);
			INFOS.put(type, info);
		}
		return info;
	}

	static synchronized void clearCreated() {
		CREATED.clear();
	}

	/** The database, with this table made if it is not there yet. */
	SQLiteDatabase database() {
		SQLiteDatabase db = ActiveAndroid.getDatabase();
		synchronized (TableInfo.class) {
			// Tables are made lazily here, the first time a model class is used after the database
			// opens, whereas ActiveAndroid creates every registered model's table when the
			// database is created; CREATE TABLE IF NOT EXISTS never adds a new column to a table
			// that already exists.
			if (!CREATED.contains(tableName)) {
				StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(tableName))
						.append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
				for (Map.Entry<String, Field> e : columns.entrySet()) {
					sql.append(", ").append(quote(e.getKey())).append(' ').append(sqlType(e.getValue().getType()));
				}
				sql.append(')');
				db.execSQL(sql.toString());
				CREATED.add(tableName);
			}
		}
		return db;
	}

	static String quote(String name) {
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	private static String sqlType(Class<?> t) {
		if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
				|| t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class
				|| t == java.util.Date.class) {
			return "INTEGER";
		}
		if (t == double.class || t == Double.class || t == float.class || t == Float.class) {
			return "REAL";
		}
		if (t == byte[].class) {
			return "BLOB";
		}
		// Any other type, including a field holding another Model, becomes TEXT here, whereas
		// ActiveAndroid stores a related model as its row id and applies registered type
		// serializers.
		return "TEXT";
	}

	/** A field's value as SQLite stores it. */
	static Object toSql(Object value) {
		if (value instanceof Boolean) {
			return ((Boolean) value) ? 1 : 0;
		}
		if (value instanceof java.util.Date) {
			return ((java.util.Date) value).getTime();
		}
		if (value instanceof Enum) {
			return ((Enum<?>) value).name();
		}
		if (value instanceof Character) {
			return value.toString();
		}
		return value;
	}

	/** Fills the model's fields from the current row. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	void load(Model model, Cursor cursor) throws IllegalAccessException {
		int idIndex = cursor.getColumnIndex("Id");
		if (idIndex >= 0) {
			model.setId(cursor.getLong(idIndex));
		}
		for (Map.Entry<String, Field> e : columns.entrySet()) {
			int i = cursor.getColumnIndex(e.getKey());
			if (i < 0) {
				continue;
			}
			Field f = e.getValue();
			Class<?> t = f.getType();
			boolean isNull = cursor.isNull(i);
			if (isNull && !t.isPrimitive()) {
				f.set(model, null);
			} else if (isNull) {
				continue;
			} else if (t == int.class || t == Integer.class) {
				f.set(model, cursor.getInt(i));
			} else if (t == long.class || t == Long.class) {
				f.set(model, cursor.getLong(i));
			} else if (t == short.class || t == Short.class) {
				f.set(model, cursor.getShort(i));
			} else if (t == byte.class || t == Byte.class) {
				f.set(model, (byte) cursor.getInt(i));
			} else if (t == boolean.class || t == Boolean.class) {
				f.set(model, cursor.getInt(i) != 0);
			} else if (t == double.class || t == Double.class) {
				f.set(model, cursor.getDouble(i));
			} else if (t == float.class || t == Float.class) {
				f.set(model, cursor.getFloat(i));
			} else if (t == java.util.Date.class) {
				f.set(model, new java.util.Date(cursor.getLong(i)));
			} else if (t == byte[].class) {
				f.set(model, cursor.getBlob(i));
			} else if (t == char.class || t == Character.class) {
				String s = cursor.getString(i);
				if (s.length() > 0) {
					f.set(model, s.charAt(0));
				}
			} else if (t.isEnum()) {
				f.set(model, Enum.valueOf((Class) t, cursor.getString(i)));
			} else {
				f.set(model, cursor.getString(i));
			}
		}
	}
}
