/*
 * Places at most three items as an overlapping stack centred in the RecyclerView, each deeper card
 * smaller and lower. Only the top card gets a touch listener, which starts an ItemTouchHelper
 * swipe.
 */
package com.tordalia.myyAggregation.widget.cardswipelayout;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Lays the items out as a stack of cards centred in the list: item 0 on top, the next
 * CardConfig.MAX_SHOW_COUNT - 1 below it, each smaller and lower. Touching the top card starts an
 * ItemTouchHelper swipe.
 */
public class CardLayoutManager extends RecyclerView.LayoutManager {

	private final RecyclerView		mRecyclerView;
	private final ItemTouchHelper	mItemTouchHelper;

	public CardLayoutManager(RecyclerView recyclerView, ItemTouchHelper itemTouchHelper) {
		mRecyclerView = recyclerView;
		mItemTouchHelper = itemTouchHelper;
	}

	@Override
	public RecyclerView.LayoutParams generateDefaultLayoutParams() {
		return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		// Every layout first scraps all views and rebuilds the stack from scratch; an empty
		// adapter leaves nothing on screen.
		detachAndScrapAttachedViews(recycler);
		int itemCount = getItemCount();
		if (itemCount <= 0) {
			return;
		}
		// With five items and MAX_SHOW_COUNT 3, only positions 2, 1 and 0 are laid out, in that
		// order.
		int shown = Math.min(itemCount, CardConfig.MAX_SHOW_COUNT);
		float density = mRecyclerView.getResources().getDisplayMetrics().density;
		// The lowest card is added first, so the top card (position 0) is drawn last.
		for (int position = shown - 1; position >= 0; position--) {
			final View view = recycler.getViewForPosition(position);
			addView(view);
			measureChildWithMargins(view, 0, 0);
			// Splitting the free space evenly centres the card; an odd leftover pixel rounds down
			// toward the left and top.
			int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
			int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);
			layoutDecoratedWithMargins(view, widthSpace / 2, heightSpace / 2,
					widthSpace / 2 + getDecoratedMeasuredWidth(view),
					heightSpace / 2 + getDecoratedMeasuredHeight(view));
			// A recycled view may still carry the tilt or offset of a drag, so it is reset here.
			view.setRotation(0);
			view.setTranslationX(0);
			// Position 2 gets scale 1 - 2 * 0.05 = 0.9 and sits 24 dp below the top card.
			float scale = 1 - position * CardConfig.SCALE_GAP;
			view.setScaleX(scale);
			view.setScaleY(scale);
			view.setTranslationY(position * CardConfig.TRANS_Y_GAP_DP * density);
			if (position == 0) {
				view.setOnTouchListener(mOnTouchListener);
			} else {
				view.setOnTouchListener(null);
			}
		}
	}

	private final View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN && holder != null) {
				mItemTouchHelper.startSwipe(holder);
			}
			// Returning false leaves the event unconsumed, so the view's own touch handling still
			// runs.
			return false;
		}
	};
}
