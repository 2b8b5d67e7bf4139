/*
 * Shows a list dialog of displacement values parsed from one delimited string; it closes on an
 * outside touch. The constructor inflates dialog_list, sets the title, attaches the adapter and
 * parses the string at once, so the list is filled before the dialog is shown. Tapping a row
 * passes its text to the optional listener and dismisses the dialog.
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
import com.tordalia.app.ui.widget.MyFootView;
import com.tordalia.app.utils.AndroidUtils;

import java.util.ArrayList;

public class DisplacementListDialog extends Dialog {
private onItemOnclickListener itemListener;
DisplacementAdapter mAdapter;
TextView mTitle;
ListView mListview;
MyFootView mFootView;
Context context;
/**
 * Backing list read directly by DisplacementAdapter; it is cleared before parsing.
 */
private ArrayList<String> data = new ArrayList<String>();
String displacementList;
public DisplacementListDialog(Context context, String displacementList) {
	super(context, R.style.ThemeTranslucentDialog);
	this.context = context;
	this.displacementList = displacementList;
	setContentView(R.layout.dialog_list);
	setCanceledOnTouchOutside(true);
	mTitle = (TextView) findViewById(R.id.dialogtitle);
	mTitle.setText(R.string.selectDisplacement);
	mListview = (ListView) findViewById(com.tordalia.vhr.R.id.listview);
	mFootView = new MyFootView(context);
	// The footer is added before setAdapter, as older ListView versions require, and is marked
	// non-selectable; parsing removes it again.
	mListview.addFooterView(mFootView, null, false);
	mAdapter = new DisplacementAdapter();
	mListview.setAdapter(mAdapter);
	mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String info = mAdapter.getItem(position);
			if (itemListener != null) {
				itemListener.onItemClick(info);
			}
			dismiss();
		}
	});
	getDisplacementlist();
}
public void setItemClickListener(onItemOnclickListener listener) {
	this.itemListener = listener;
}

private void getDisplacementlist() {
	// Splitting on the separator character gives one entry per value. An empty input still gives
	// one empty entry, and a null input throws.
	String[] displacement = displacementList.split("、");
	data.clear();
	
	for (String string : displacement) {
		String format1 = AndroidUtils.getFormatL(string.trim());
		data.add(format1);
	}
	
	// With the footer gone, list positions equal data indexes, so getItem(position) in the click
	// handler maps straight to the tapped value.
	mListview.removeFooterView(mFootView);
	mAdapter.notifyDataSetChanged();
}
private class DisplacementAdapter extends BaseAdapter {

	private LayoutInflater inflater;

	public DisplacementAdapter() {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public String getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView name = null;
		// Rows are recycled: a new row stores its TextView as its tag, and a reused row reads the
		// tag back instead of searching again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dialog_listitem, null);
			name = (TextView) convertView.findViewById(R.id.txt_name);
			convertView.setTag(name);
		} else {
			name = (TextView) convertView.getTag();
		}

		String info = getItem(position);
		name.setText(info);
		return convertView;
	}

}

public interface onItemOnclickListener {
	void onItemClick(String info);
}
}
