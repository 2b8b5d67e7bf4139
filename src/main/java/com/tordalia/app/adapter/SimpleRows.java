/*
 * Builds and fills the code-made row views that this package's list adapters share. newRow lays
 * out an icon, a vertical title and subtitle block, and a right-hand extra text, then stores a
 * Holder of those views as the row's tag. holder reuses a recycled row when its tag is a Holder
 * and otherwise builds a new one. Adapters then call bind to fill the views and rowOf to get the
 * row back for getView.
 */
package com.tordalia.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row views built in code for the list adapters of this package: an optional icon, a title
 * line and a grey second line.
 */
final class SimpleRows {

	private SimpleRows() {
	}

	/**
	 * Keeps direct references to a row's child views so a reused row needs no view lookups.
	 */
	static final class Holder {
		ImageView	icon;
		TextView	title;
		TextView	subtitle;
		TextView	extra;
	}

	static View newRow(Context context) {
		// Sizes are given in dp and scaled by density. For example, on a density 2.0 screen the 12
		// dp padding becomes 24 px and the icon 80 px square.
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (12 * density);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(pad, pad, pad, pad);
		Holder holder = new Holder();
		holder.icon = new ImageView(context);
		int size = (int) (40 * density);
		LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(size, size);
		iconLp.rightMargin = pad;
		row.addView(holder.icon, iconLp);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		holder.title = new TextView(context);
		holder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		holder.title.setTextColor(Color.BLACK);
		holder.subtitle = new TextView(context);
		holder.subtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		holder.subtitle.setTextColor(Color.GRAY);
		texts.addView(holder.title);
		texts.addView(holder.subtitle);
		// Width 0 with weight 1 lets the text block take all the width left over by the icon and
		// extra text, which pushes extra to the right edge.
		row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
		holder.extra = new TextView(context);
		holder.extra.setTextColor(Color.GRAY);
		row.addView(holder.extra);
		// holder recognises a row built here only by this tag, so it must be set before the row is
		// returned.
		row.setTag(holder);
		return row;
	}

	static Holder holder(Context context, View convertView) {
		// A convertView that is null or has no Holder tag is not reused, and a fresh row is built
		// instead.
		View row = convertView != null && convertView.getTag() instanceof Holder ? convertView : newRow(context);
		return (Holder) row.getTag();
	}

	static View rowOf(Holder holder) {
		// Walks from title to the text block to the row, so it depends on the nesting built in
		// newRow. Changing that layout means changing this too.
		return (View) holder.title.getParent().getParent();
	}

	/**
	 * Rows are recycled, so every view's text and visibility is set on each call. Otherwise a
	 * reused row would keep the previous item's icon or subtitle.
	 */
	static void bind(Holder holder, int iconRes, String title, String subtitle, String extra) {
		if (iconRes != 0) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(iconRes);
		} else {
			holder.icon.setVisibility(View.GONE);
		}
		holder.title.setText(title == null ? "" : title);
		holder.subtitle.setText(subtitle == null ? "" : subtitle);
		// A null or empty subtitle uses GONE rather than INVISIBLE, so the title block shrinks to
		// one line.
		holder.subtitle.setVisibility(subtitle == null || subtitle.length() == 0 ? View.GONE : View.VISIBLE);
		holder.extra.setText(extra == null ? "" : extra);
	}

	/**
	 * Null becomes the empty string, and any other value uses String.valueOf. For example, a
	 * Double 12.5 becomes "12.5".
	 */
	static String str(Object value) {
		return value == null ? "" : String.valueOf(value);
	}
}
