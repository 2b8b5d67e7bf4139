package com.tordalia.myyAggregation.widget.cardswipelayout;

import android.support.v7.widget.RecyclerView;

/**
 * Events of the card stack. ratio runs from -1 (far left) to 1 (far right) while the top card is
 * dragged; direction is ItemTouchHelper.LEFT or RIGHT.
 */
public interface OnSwipeListener<T> {

	void onSwiping(RecyclerView.ViewHolder viewHolder, float ratio, int direction);

	void onSwiped(RecyclerView.ViewHolder viewHolder, T t, int direction);

	/** Every card of the stack has been swiped once. */
	void onSwipedClear();
}
