/*
 * Builds the order-state grid cells in code. Each cell stacks an icon, a name and a red count, and
 * a cell is reused only when its tag holds a Holder. OrderType gives icon, name and count as
 * untyped values. These become a drawable id, a string or string resource for the name, and an
 * optional badge text.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tordalia.app.bean.OrderType;

/**
 * The grid of order states on "Me" and "All orders": an icon, the state's name and a count
 * badge when there are orders in that state.
 */
public class OrderGridViewAdapter extends ListDataAdapter<OrderType> {

	public OrderGridViewAdapter(Context context) {
		super(context);
	}

	static class Holder {
		ImageView	icon;
		TextView	name;
		TextView	count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null || !(convertView.getTag() instanceof Holder)) {
			float density = mContext.getResources().getDisplayMetrics().density;
			LinearLayout cell = new LinearLayout(mContext);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			int pad = (int) (8 * density);
			cell.setPadding(0, pad, 0, pad);
			holder = new Holder();
			holder.icon = new ImageView(mContext);
			holder.name = new TextView(mContext);
			holder.name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			holder.name.setGravity(Gravity.CENTER);
			holder.count = new TextView(mContext);
			holder.count.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			holder.count.setTextColor(Color.RED);
			cell.addView(holder.icon);
			cell.addView(holder.name);
			cell.addView(holder.count);
			cell.setTag(holder);
			convertView = cell;
		} else {
			holder = (Holder) convertView.getTag();
		}
		OrderType type = getItem(position);
		Object icon = type.icon;
		Object name = type.name;
		Object count = type.count;
		holder.icon.setImageResource(toResId(icon));
		// An Integer name is taken as a string resource id. Anything else is shown as its text,
		// and null shows as empty.
		if (name instanceof Integer) {
			holder.name.setText((Integer) name);
		} else {
			holder.name.setText(name == null ? "" : String.valueOf(name));
		}
		String countText = count == null ? "" : String.valueOf(count);
		// The badge shows only when the count's text is non-empty and not "0": a count of 3 shows
		// 3, while 0 or null hides the badge.
		boolean hasCount = !TextUtils.isEmpty(countText) && !"0".equals(countText);
		holder.count.setText(hasCount ? countText : "");
		holder.count.setVisibility(hasCount ? View.VISIBLE : View.GONE);
		return convertView;
	}

	/** A drawable id, given as a number or as its text. */
	private static int toResId(Object value) {
		// Example: 12 or "12" give 12, while null or "abc" give 0.
		if (value instanceof Integer) {
			return (Integer) value;
		}
		try {
			return value == null ? 0 : Integer.parseInt(String.valueOf(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
