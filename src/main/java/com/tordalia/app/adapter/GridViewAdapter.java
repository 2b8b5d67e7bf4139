/*
 * Builds the expense-kind grid in code. Each cell is a vertical CheckableView holding an icon and
 * a name, and a cell is reused when the grid passes one back. The names array sets the item count,
 * while ids and drawables are read only where they reach the position.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordalia.app.utils.CheckableView;

/**
 * The grid of expense kinds of the expense book: an icon and a name per kind, each cell a
 * CheckableView so the grid's choice mode marks the chosen kind.
 */
public class GridViewAdapter extends BaseAdapter {

	private final Context		mContext;
	private final TypedArray	mDrawables;
	private final String[]		mNames;
	private final String[]		mIds;

	public GridViewAdapter(Context context, TypedArray drawables, String[] names, String[] ids) {
		mContext = context;
		mDrawables = drawables;
		// Null arrays become empty ones, so a missing names array gives an empty grid.
		mNames = names == null ? new String[0] : names;
		mIds = ids == null ? new String[0] : ids;
	}

	@Override
	public int getCount() {
		return mNames.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the id for the position, or null when ids is shorter than names.
		return position < mIds.length ? mIds[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckableView cell;
		ImageView icon;
		TextView name;
		if (convertView instanceof CheckableView) {
			cell = (CheckableView) convertView;
			// A reused cell is read by child order: the icon is child 0 and the name is child 1,
			// as they are added below.
			icon = (ImageView) cell.getChildAt(0);
			name = (TextView) cell.getChildAt(1);
		} else {
			cell = new CheckableView(mContext);
			cell.setOrientation(CheckableView.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			// This is 8 dp of padding; at density 2 it comes to 16 px.
			int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
			cell.setPadding(pad, pad, pad, pad);
			icon = new ImageView(mContext);
			name = new TextView(mContext);
			name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			name.setGravity(Gravity.CENTER);
			cell.addView(icon);
			cell.addView(name);
		}
		if (mDrawables != null && position < mDrawables.length()) {
			icon.setImageResource(mDrawables.getResourceId(position, 0));
		}
		name.setText(mNames[position]);
		return cell;
	}
}
