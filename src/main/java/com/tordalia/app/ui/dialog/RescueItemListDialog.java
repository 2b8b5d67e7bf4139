package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * The list of rescue kinds shown over the rescue screen; the caller listens to its item clicks.
 */
public class RescueItemListDialog extends Dialog {

	private final ListView	mListView;

	public RescueItemListDialog(Context context) {
		this(context, 0);
	}

	public RescueItemListDialog(Context context, int theme) {
		super(context, theme);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mListView = new ListView(context);
		mListView.setBackgroundColor(Color.WHITE);
		setContentView(mListView);
	}

	public ListView getListView() {
		return mListView;
	}

	public void setAdapter(ListAdapter adapter) {
		mListView.setAdapter(adapter);
	}
}
