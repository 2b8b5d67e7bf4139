/*
 * Keeps search history rows for each integer type in an ActiveAndroid table. saveData adds a row
 * or refreshes an existing type/key row, getData trims the whole table before reading one type,
 * and clearData wipes one type.
 */
package com.tordalia.myyAggregation.model;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@Table(name = "SearchHistoryModel")
public class SearchHistoryModel extends Model {
	@Column(name = "type")
	public int type; // 类型
	@Column(name = "key")
	public String key;// 关键字
	@Column(name = "time")
	public String time; // 时间

	public SearchHistoryModel() {
		super();
	}

	public SearchHistoryModel(int type, String key) {
		super();
		this.type = type;
		this.key = key;
		// The fixed-width "yyyy-MM-dd HH:mm:ss" text sorts by time as a plain string, which the
		// time ordering in getData relies on.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		this.time = sdf.format(new Date());
	}

	public static void saveData(int type, String key) {
		// Matching on type and key keeps one row per pair, so a repeated search only moves that
		// row's time forward.
		List<SearchHistoryModel> list = new Select().from(SearchHistoryModel.class)
				.where("type=? and key =?", type, key).execute();
		if (list.isEmpty()) {
			SearchHistoryModel item = new SearchHistoryModel(type, key);
			item.save();
		} else {
			SearchHistoryModel item = list.get(0);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			item.time = sdf.format(new Date());
			item.save();
		}
	}

	/**
	 * 获取最近的搜索记录（最多 5 条）
	 * @param type
	 *            类型
	 */
	public static List<SearchHistoryModel> getData(int type) {
		ActiveAndroid.beginTransaction();
		List<SearchHistoryModel> historyList;
		// The prune counts rows of every type: with 23 rows in all it skips the newest 20 and
		// deletes the 3 oldest, whatever their type; at 20 or fewer, nothing goes.
		try {
			// 只保留最新的 20 条记录，其余删除
			new Delete()
					.from(SearchHistoryModel.class)
					.where("(select count(key) from SearchHistoryModel )> 20 and Id in (select Id from SearchHistoryModel order by time desc limit (select count(key) from SearchHistoryModel) offset 20)")
					.execute();
			ActiveAndroid.setTransactionSuccessful();
			// Reads only after pruning, inside the same transaction.
			historyList = new Select().from(SearchHistoryModel.class).where("type = ?", type).orderBy("time DESC").limit(5).execute();
		} finally {
			ActiveAndroid.endTransaction();
		}
		return historyList;
	}

	/**
	 * 清除搜索记录
	 * @param type
	 *            类型
	 * @return 总是返回 true
	 */
	public static boolean clearData(int type) {
		ActiveAndroid.beginTransaction();
		try {
			// Rows of other types are left untouched.
			new Delete().from(SearchHistoryModel.class).where("type = ?", type).execute();
			ActiveAndroid.setTransactionSuccessful();
		} finally {
			ActiveAndroid.endTransaction();
		}
		return true;

	}

}
