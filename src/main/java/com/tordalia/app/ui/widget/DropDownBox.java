package com.tordalia.app.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A field that shows one of a fixed list of values and opens the list when tapped. The list is a
 * DropDownListAdapter of keys (sent to the server) and values (shown).
 */
public class DropDownBox extends TextView {

	public interface DropItemClickListener2 {
		void onClick(DropDownBox dropbox, int position, String text, String key);
	}

	/** The keys and values one box chooses from. */
	public class DropDownListAdapter {
		private final String[]	keys;
		private final String[]	values;

		public DropDownListAdapter(String[] keys, String[] values) {
			this.keys = keys == null ? new String[0] : keys;
			this.values = values == null ? new String[0] : values;
		}

		public int getCount() {
			return Math.min(keys.length, values.length);
		}

		public String getKey(int position) {
			return keys[position];
		}

		public String getValue(int position) {
			return values[position];
		}

		public String[] getValues() {
			String[] res = new String[getCount()];
			System.arraycopy(values, 0, res, 0, res.length);
			return res;
		}
	}

	private DropDownListAdapter		mAdapter;
	private DropItemClickListener2	mListener;
	private int						mSelected	= -1;

	public DropDownBox(Context context) {
		super(context);
		init();
	}

	public DropDownBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showList();
			}
		});
	}

	public void setDropDownListAdapter(DropDownListAdapter adapter) {
		mAdapter = adapter;
		mSelected = -1;
	}

	public DropDownListAdapter getDropDownListAdapter() {
		return mAdapter;
	}

	public void setDropItemClickListener2(DropItemClickListener2 listener) {
		mListener = listener;
	}

	/** Shows the entry whose key, or else whose value, is the given one; false if none is. */
	public boolean select(String keyOrValue) {
		if (mAdapter == null || keyOrValue == null) {
			return false;
		}
		String wanted = keyOrValue.trim();
		for (int i = 0; i < mAdapter.getCount(); i++) {
			if (wanted.equals(mAdapter.getKey(i))) {
				choose(i);
				return true;
			}
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			if (wanted.equals(mAdapter.getValue(i))) {
				choose(i);
				return true;
			}
		}
		return false;
	}

	public int getSelectedPosition() {
		return mSelected;
	}

	/** The key of the shown entry, or null. */
	public String getKey() {
		return mAdapter == null || mSelected < 0 ? null : mAdapter.getKey(mSelected);
	}

	/** The value (text) of the shown entry, or null. */
	public String getValue() {
		return mAdapter == null || mSelected < 0 ? null : mAdapter.getValue(mSelected);
	}

	private void choose(int position) {
		mSelected = position;
		setText(mAdapter.getValue(position));
	}

	private void showList() {
		if (mAdapter == null || mAdapter.getCount() == 0 || !isEnabled()) {
			return;
		}
		new AlertDialog.Builder(getContext()).setSingleChoiceItems(mAdapter.getValues(), mSelected, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				choose(which);
				dialog.dismiss();
				if (mListener != null) {
					mListener.onClick(DropDownBox.this, which, mAdapter.getValue(which), mAdapter.getKey(which));
				}
			}
		}).show();
	}
}
