/*
 * Base class for list-picking dialogs. onCreate builds the dialog_list layout, binds a
 * StoreAdapter over the shared data list and then calls getListInfo. Subclasses override
 * getListInfo to fill data, remove the footer and refresh the adapter. Tapping a row passes its
 * ListInfo to the optional listener and dismisses the dialog. The views exist only after onCreate
 * has run, so subclass code that touches them must run from getListInfo or later.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.widget.MyFootView;

import java.util.ArrayList;

public abstract class OpenListDialog extends Dialog {
private onItemOnclickListener itemListener;
StoreAdapter mAdapter;
TextView mTitle;
ListView mListview;
MyFootView mFootView;
Context context;
/**
 * Package-visible so that subclasses can replace its contents; the adapter reads it directly.
 */
ArrayList<ListInfo> data = new ArrayList<ListInfo>();
String title;
/**
 * Leaves title unset and uses the default dialog theme instead of
 * ThemeTranslucentDialog.
 */
public OpenListDialog(Context context) {
	super(context);
	this.context = context;
}
public OpenListDialog(Context context, String title) {
	super(context, R.style.ThemeTranslucentDialog);
	this.context = context;
	this.title = title;
}

public void setItemClickListener(onItemOnclickListener listener) {
	this.itemListener = listener;
}

@Override
public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.dialog_list);
	setCanceledOnTouchOutside(true);
	mTitle = (TextView) findViewById(R.id.dialogtitle);
	// With the one-argument constructor, title stays null and the title view shows no text.
	mTitle.setText(title);
	mListview = (ListView) findViewById(com.tordalia.vhr.R.id.listview);
	mFootView = new MyFootView(context);
	// Added before setAdapter and marked non-selectable; subclasses remove it once data is loaded,
	// after which positions match data indexes.
	mListview.addFooterView(mFootView, null, false);
	mAdapter = new StoreAdapter();
	mListview.setAdapter(mAdapter);
	mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			ListInfo info = mAdapter.getItem(position);
			if (itemListener != null) {
				itemListener.onItemClick(info);
			}
			dismiss();
		}
	});
	getListInfo();
}
/**
 * Empty by default, so a subclass that does not override it leaves the list empty with the footer
 * still attached.
 */
public void getListInfo() {
}
public class StoreAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	public StoreAdapter() {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ListInfo getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView name = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialog_listitem, null);
			name = (TextView) convertView.findViewById(R.id.txt_name);
			convertView.setTag(name);
		} else {
			name = (TextView) convertView.getTag();
		}

		ListInfo info = getItem(position);
		name.setText(info.name);
		return convertView;
	}

}

public interface onItemOnclickListener {
	void onItemClick(ListInfo info);
}

public String getParentId() {
	return null;
}
/**
 * An inner (non-static) class, so each instance needs an enclosing dialog, as in CustomDialog's
 * getListInfo.
 */
public class ListInfo {
	public String id;
	public String name;
	public String provinceId;

}
}
