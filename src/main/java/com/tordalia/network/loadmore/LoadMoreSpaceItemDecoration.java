package com.tordalia.network.loadmore;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves a thin gap (in dp) below every row of the load-more list; the first row also gets the
 * gap above it.
 */
public class LoadMoreSpaceItemDecoration extends RecyclerView.ItemDecoration {
	private final int spaceDp;

	public LoadMoreSpaceItemDecoration() {
		this(8);
	}

	public LoadMoreSpaceItemDecoration(int spaceDp) {
		this.spaceDp = spaceDp;
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		int space = (int) (spaceDp * view.getResources().getDisplayMetrics().density + 0.5f);
		outRect.bottom = space;
		if (parent.getChildAdapterPosition(view) == 0) {
			outRect.top = space;
		}
	}
}
