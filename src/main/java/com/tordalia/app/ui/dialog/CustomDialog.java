/*
 * Turns OpenListDialog into a one-entry list: when the base onCreate calls getListInfo, it
 * replaces the data with a single item whose id is custom, removes the footer and refreshes the
 * adapter.
 */
package com.tordalia.app.ui.dialog;

import android.content.Context;

import com.apai.napeiCarcouplet.R;

public class CustomDialog extends OpenListDialog {
	private Context context;
	public CustomDialog(Context context, String title) {
		super(context, title);
		this.context = context;
	}

	@Override
	public void getListInfo() {
		data.clear();
		ListInfo listinfo = new ListInfo();
		listinfo.id="custom";
		listinfo.name = context.getString(R.string.custom);
		data.add(listinfo);
		mListview.removeFooterView(mFootView);
		mAdapter.notifyDataSetChanged();
	}
}
