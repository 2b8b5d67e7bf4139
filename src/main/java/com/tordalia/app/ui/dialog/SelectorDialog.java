/*
 * Shows a list of SelectorInfo entries in a dialog and reports the tapped entry to an optional
 * listener, then closes. The caller supplies the list with setData, and setShowKey chooses whether
 * each row shows the entry's key or its value. The inner adapter reads the dialog's data and
 * showKey fields directly, so changing them changes what it draws. The last picked entry stays
 * readable through getCurInfo after the dialog closes.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;

import java.util.ArrayList;
import java.util.List;

public class SelectorDialog extends Dialog {
	private List<SelectorInfo> data = new ArrayList<SelectorInfo>();
	ListView mListview;
	SelectorAdapter mAdapter;
	TextView mTitle;
	Context context;
	/**
	 * May stay null; a tap then still records the pick and dismisses.
	 */
	private onItemOnclickListener itemListener;
	/**
	 * Null until the first tap; it keeps the last pick across later shows.
	 */
	private SelectorInfo mCurInfo;
	private boolean showKey;// 是否显示键

	public SelectorDialog(Context context) {
		super(context, R.style.ThemeTranslucentDialog);
		setContentView(R.layout.dialog_list);
		this.context = context;
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		mTitle = (TextView) findViewById(R.id.dialogtitle);
		// Sets the default title; a later setTitle call from the caller replaces it.
		setTitle(R.string.select);
		mListview = (ListView) findViewById(com.tordalia.vhr.R.id.listview);
		mAdapter = new SelectorAdapter();
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItemId returns the position, so the position passed here indexes straight
				// into data.
				SelectorInfo info = mAdapter.getItem(position);
				mCurInfo = info;
				if (itemListener != null)
					itemListener.onItemClick(info);
				dismiss();
			}
		});
	}

	/**
	 * No refresh is triggered, so rows already on screen keep their text until they are redrawn;
	 * call before setData or show.
	 */
	public void setShowKey(boolean showKey) {
		this.showKey = showKey;
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	@Override
	public void setTitle(int titleId) {
		mTitle.setText(titleId);
	}

	public void hintTitle() {
		// GONE removes the title's space from the layout, unlike INVISIBLE.
		mTitle.setVisibility(View.GONE);
	}

	public void setItemClickListener(onItemOnclickListener itemListener) {
		this.itemListener = itemListener;
	}

	/**
	 * Returns the live list, so edits to it show up only after the adapter is told to refresh.
	 */
	public List<SelectorInfo> getData() {
		return data;
	}

	public void setData(List<SelectorInfo> data) {
		// Keeps the caller's list itself rather than a copy, then redraws the rows.
		this.data = data;
		mAdapter.notifyDataSetChanged();
	}

	public SelectorInfo getCurInfo() {
		return mCurInfo;
	}

	public class SelectorAdapter extends BaseAdapter {
		private LayoutInflater inflater = LayoutInflater.from(context);

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public SelectorInfo getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView name;
			// The row's TextView is cached in the view tag, so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.dialog_listitem, null);
				name = (TextView) convertView.findViewById(R.id.txt_name);
				convertView.setTag(name);
			} else {
				name = (TextView) convertView.getTag();
			}
			SelectorInfo info = getItem(position);
			if (showKey) {
				name.setText(info.key);
			} else {
				name.setText(info.value);
			}
			return convertView;
		}
	}

	public interface onItemOnclickListener {

		void onItemClick(SelectorInfo info);
	}

}
