package com.tordalia.oxygen.xthird.stickylist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A list adapter whose rows fall into groups; rows next to each other with the same header id
 * share one header, shown above the group's first row and pinned at the top while the group is in
 * sight.
 */
public interface StickyListHeadersAdapter extends ListAdapter {
	View getHeaderView(int position, View convertView, ViewGroup parent);

	long getHeaderId(int position);
}
