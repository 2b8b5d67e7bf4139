package com.tordalia.oxygen.xthird.indexsticklist;

import android.content.Context;
import android.util.AttributeSet;

import com.tordalia.oxygen.xthird.stickylist.StickyListHeadersListView;

/**
 * A sticky-header list for long alphabetical lists: fast scroll is on, and when the adapter is a
 * SectionIndexer its sections (first letters) are shown while dragging the scroll thumb.
 */
public class IndexerHeadersListView extends StickyListHeadersListView {

	public IndexerHeadersListView(Context context) {
		super(context);
		init();
	}

	public IndexerHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public IndexerHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setFastScrollEnabled(true);
	}
}
