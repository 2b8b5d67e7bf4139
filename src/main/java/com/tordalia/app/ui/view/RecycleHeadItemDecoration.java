package com.tordalia.app.ui.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a gap of the given size above every item of a RecyclerView except the first.
 */
public class RecycleHeadItemDecoration extends RecyclerView.ItemDecoration {

	private final int	mSpace;

	public RecycleHeadItemDecoration(int space) {
		mSpace = space;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int position = parent.getChildAdapterPosition(view);
		outRect.top = position > 0 ? mSpace : 0;
	}
}
