/*
 * Adapts earlier shake-navigation car entries into SimpleRows rows. The title is idName, or the
 * plate lpno when idName is null or empty, and the grey second line is always lpno.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tordalia.app.ui.activity.shake.ShakeHistoryModel;

import java.util.List;

/**
 * Rows of the cars asked before in shake navigation: name (or plate) and plate.
 */
public class ShakeCarHistoryAdapter extends ListDataAdapter<ShakeHistoryModel> {

	public ShakeCarHistoryAdapter(Context context) {
		super(context);
	}

	public ShakeCarHistoryAdapter(Context context, List<ShakeHistoryModel> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SimpleRows.Holder holder = SimpleRows.holder(mContext, convertView);
		ShakeHistoryModel item = getItem(position);
		// With idName empty the title falls back to lpno. If lpno is also null or empty, the title
		// is blank and bind hides the second line.
		SimpleRows.bind(holder, 0, android.text.TextUtils.isEmpty(item.idName) ? item.lpno : item.idName, item.lpno, "");
		return SimpleRows.rowOf(holder);
	}
}
