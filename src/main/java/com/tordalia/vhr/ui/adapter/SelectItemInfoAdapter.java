/*
 * Adapts a list of SelectItemBean to rows built from vhr_select_item. Each row shows the item name
 * and marks its selection twice: through the selected state of the row and its text, which a state
 * list can style, and through a mark view.
 */
package com.tordalia.vhr.ui.adapter;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tordalia.vhr.R;
import com.tordalia.vhr.bean.SelectItemBean;

/**
 * Rows of the archive's drawer menu; the selected row (isSelect 1) is highlighted.
 */
public class SelectItemInfoAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<SelectItemBean> datas;

	public SelectItemInfoAdapter(Context context, List<SelectItemBean> datas) {
		this.inflater = LayoutInflater.from(context);
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return datas == null ? 0 : datas.size();
	}

	@Override
	public SelectItemBean getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given. The text, the selected state and the mark are
		// all set below on every call, so a reused row does not keep the previous item's look.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.vhr_select_item, parent, false);
		}
		SelectItemBean bean = getItem(position);
		TextView name = (TextView) convertView.findViewById(R.id.vhr_select_item_name);
		View mark = convertView.findViewById(R.id.vhr_select_item_mark);
		name.setText(bean.itemName);
		boolean selected = bean.isSelect == 1;
		convertView.setSelected(selected);
		name.setSelected(selected);
		// INVISIBLE rather than GONE keeps the mark's space, so names line up whether their row is
		// selected or not.
		mark.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
