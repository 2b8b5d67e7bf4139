/*
 * Presents a list of SelectorInfo entries in a translucent dialog and reports the one tapped. The
 * caller fills the rows with setData and may switch the shown text with setShowKey. A tap stores
 * the entry as the current selection, passes it to the registered listener, then closes the
 * dialog. The inner adapter reads the dialog's data and showKey fields directly, so both are
 * shared state for every row it binds.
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

public class PackageSelectorDialog extends Dialog {

	TextView mTitle;
	ListView mListview;
	Context context;
	private onItemOnclickListener itemListener;
	private List<SelectorInfo> data = new ArrayList<SelectorInfo>();
	SelectorAdapter mAdapter;
	private SelectorInfo mCurInfo;
	/**
	 * Read inside getView at bind time, so a change only shows on rows bound after it; setShowKey
	 * does not refresh the list itself.
	 */
	private boolean showKey;
	
	
	public void setShowKey(boolean showKey) {
		this.showKey = showKey;
	}

	public PackageSelectorDialog(Context context) {
		super(context, R.style.ThemeTranslucentDialog);
		setContentView(R.layout.dialog_list);
		this.context = context;
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		mTitle = (TextView) findViewById(R.id.dialogtitle);
		setTitle(R.string.select);
		mListview = (ListView) findViewById(com.tordalia.vhr.R.id.listview);
		mAdapter = new SelectorAdapter();
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SelectorInfo info = mAdapter.getItem(position);
				// Stored before the listener runs so that getCurInfo already returns this entry
				// inside the callback; the dialog is dismissed after every tap, with or without a
				// listener.
				mCurInfo = info;
				if (itemListener != null) {
					itemListener.onItemClick(info);
				}
				PackageSelectorDialog.this.dismiss();
			}
		});
	}
	
	public void setTitle(String title){
		mTitle.setText(title);
	}
	
	@Override
	public void setTitle(int titleId){
		mTitle.setText(titleId);
	}

	public void hintTitle() {
		mTitle.setVisibility(View.GONE);
	}

	public void setItemClickListener(onItemOnclickListener listener) {
		this.itemListener = listener;
	}

	public interface onItemOnclickListener {
		void onItemClick(SelectorInfo info);
	}

	public List<SelectorInfo> getData() {
		return data;
	}

	public void setData(List<SelectorInfo> data) {
		// Keeps the caller's list object itself, so later changes to that list reach the adapter
		// on its next refresh.
		this.data = data;
		mAdapter.notifyDataSetChanged();
	}
	public SelectorInfo getCurInfo() {
		return mCurInfo;
	}

	public class SelectorAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		public SelectorAdapter() {
			inflater = LayoutInflater.from(context);
		}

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
			// The TextView is kept as the row's tag so recycled rows skip the findViewById lookup.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.dialog_listitem, null);
				name = (TextView) convertView.findViewById(R.id.txt_name);
				convertView.setTag(name);
			} else {
				name = (TextView) convertView.getTag();
			}
			SelectorInfo info = getItem(position);
			if(showKey){
				name.setText(info.key);
			}else{
				name.setText(info.value);
			}
			return convertView;
		}
	}
}
