// Stand-in for ActiveAndroid (not served by any registry): query.From, the rest of a Select or
// Delete: where clauses (joined with AND, values bound as parameters), order, limit, execute.
package com.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.Model;
import com.activeandroid.TableQuery;

import java.util.ArrayList;
import java.util.List;

public final class From {

	private final Class<? extends Model> type;
	private final boolean delete;
	private final StringBuilder where = new StringBuilder();
	private final List<Object> args = new ArrayList<Object>();
	private String orderBy;
	private String limit;

	From(Class<? extends Model> type, boolean delete) {
		this.type = type;
		this.delete = delete;
	}

	public From where(String clause) {
		return where(clause, new Object[0]);
	}

	public From where(String clause, Object... values) {
		if (where.length() > 0) {
			where.append(" AND ");
		}
		where.append('(').append(clause).append(')');
		if (values != null) {
			for (Object v : values) {
				args.add(v);
			}
		}
		return this;
	}

	public From orderBy(String orderBy) {
		this.orderBy = orderBy;
		return this;
	}

	public From limit(int limit) {
		this.limit = String.valueOf(limit);
		return this;
	}

	public From limit(String limit) {
		this.limit = limit;
		return this;
	}

	/** The matching models (a Select), or null after deleting the matching rows (a Delete). */
	public <T extends Model> List<T> execute() {
		SQLiteDatabase db = TableQuery.database(type);
		String table = TableQuery.quotedName(type);
		String whereSql = where.length() > 0 ? " WHERE " + where : "";
		if (delete) {
			db.execSQL("DELETE FROM " + table + whereSql, TableQuery.bindValues(args));
			return null;
		}
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table).append(whereSql);
		if (orderBy != null) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		if (limit != null) {
			sql.append(" LIMIT ").append(limit);
		}
		Cursor cursor = db.rawQuery(sql.toString(), TableQuery.stringArgs(args));
		try {
			return TableQuery.<T>read(type, cursor);
		} finally {
			cursor.close();
		}
	}

	/** The first matching model, or null. */
	public <T extends Model> T executeSingle() {
		if (!delete) {
			limit(1);
		}
		List<T> list = execute();
		return list == null || list.isEmpty() ? null : list.get(0);
	}
}
