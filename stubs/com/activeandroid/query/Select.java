// Stand-in for ActiveAndroid (not served by any registry): query.Select, start of
// "SELECT * FROM <table> [WHERE ...] [ORDER BY ...] [LIMIT ...]".
package com.activeandroid.query;

import com.activeandroid.Model;

public final class Select {

	public Select() {
	}

	public From from(Class<? extends Model> table) {
		return new From(table, false);
	}
}
