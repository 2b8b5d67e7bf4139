/*
 * Flattens a list of sections into one positional list in which each section takes its row count
 * plus one positions. getItem, getItemViewType and getView walk the sections, subtracting each
 * size until the position falls inside one. Position 0 of a section is its header, and the other
 * positions go to that section's adapter at an index one lower. View type 0 is reserved for
 * headers, and each section's own types are shifted past all earlier sections' types.
 */
package com.tordalia.app.ui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One list made of sections: each section is a header (drawn by getHeaderView) followed by the
 * rows of its own adapter.
 */
public abstract class SectionedAdapter extends BaseAdapter {

	/**
	 * Header rows use type 0, so section types start at 1.
	 */
	private static final int		TYPE_SECTION_HEADER	= 0;

	private final List<Section>		sections			= new ArrayList<Section>();

	public SectionedAdapter() {
		super();
	}

	protected abstract View getHeaderView(String caption, int index, View convertView, ViewGroup parent);

	public void addSection(String caption, Adapter adapter) {
		sections.add(new Section(caption, adapter));
		notifyDataSetChanged();
	}

	public void clear() {
		sections.clear();
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		// Example: section A has 2 rows and section B has 3. Positions 0 and 3 are headers, 1–2
		// are A's rows, and 4–6 are B's rows. getItem(4) skips A's size of 3 and returns
		// B.getItem(0). A header position returns its Section object, and a position past the end
		// returns null.
		for (Section section : sections) {
			if (position == 0) {
				return section;
			}
			int size = section.adapter.getCount() + 1;
			if (position < size) {
				return section.adapter.getItem(position - 1);
			}
			position -= size;
		}
		return null;
	}

	@Override
	public int getCount() {
		int total = 0;
		for (Section section : sections) {
			total += section.adapter.getCount() + 1;
		}
		return total;
	}

	@Override
	public int getViewTypeCount() {
		// The count is one header type plus the sum of every section's own type count.
		int total = 1;
		for (Section section : sections) {
			total += section.adapter.getViewTypeCount();
		}
		return total;
	}

	@Override
	public int getItemViewType(int position) {
		// The offset grows by each earlier section's type count. For example, if A has 2 types, A
		// uses 1–2 and B starts at 3.
		int typeOffset = TYPE_SECTION_HEADER + 1;
		for (Section section : sections) {
			if (position == 0) {
				return TYPE_SECTION_HEADER;
			}
			int size = section.adapter.getCount() + 1;
			if (position < size) {
				return typeOffset + section.adapter.getItemViewType(position - 1);
			}
			position -= size;
			typeOffset += section.adapter.getViewTypeCount();
		}
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		// Headers are disabled, so they cannot be clicked or selected.
		return getItemViewType(position) != TYPE_SECTION_HEADER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The section index counts sections as they are passed and is given to getHeaderView with
		// the caption.
		int sectionIndex = 0;
		for (Section section : sections) {
			if (position == 0) {
				return getHeaderView(section.caption, sectionIndex, convertView, parent);
			}
			int size = section.adapter.getCount() + 1;
			if (position < size) {
				return section.adapter.getView(position - 1, convertView, parent);
			}
			position -= size;
			sectionIndex++;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class Section {
		String	caption;
		Adapter	adapter;

		Section(String caption, Adapter adapter) {
			this.caption = caption;
			this.adapter = adapter;
		}
	}
}
