package com.tordalia.myyAggregation.widget.cardswipelayout;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import java.util.List;

/**
 * Swipe handling of the card stack laid out by CardLayoutManager. The top card can be swiped to
 * the left or right; a swiped card goes to the bottom of the stack (the list is turned, nothing
 * is removed), and once every card has been swiped the listener hears onSwipedClear. While the
 * card is dragged it tilts and the cards below grow towards the top place.
 */
public class CardItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {

	private final RecyclerView.Adapter	mAdapter;
	private final List<T>				mDataList;
	private OnSwipeListener<T>			mListener;
	private int							mSwipedInRound;

	public CardItemTouchHelperCallback(RecyclerView.Adapter adapter, List<T> dataList) {
		mAdapter = adapter;
		mDataList = dataList;
	}

	public void setOnSwipedListener(OnSwipeListener<T> listener) {
		mListener = listener;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		int swipeFlags = 0;
		if (recyclerView.getLayoutManager() instanceof CardLayoutManager && viewHolder.getLayoutPosition() == 0) {
			swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
		}
		return makeMovementFlags(0, swipeFlags);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		return false;
	}

	/** Swipes are started by CardLayoutManager on the top card only. */
	@Override
	public boolean isItemViewSwipeEnabled() {
		return false;
	}

	@Override
	public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
		return CardConfig.SWIPE_THRESHOLD;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		viewHolder.itemView.setOnTouchListener(null);
		int position = viewHolder.getLayoutPosition();
		T item = null;
		if (position >= 0 && position < mDataList.size()) {
			item = mDataList.remove(position);
			mDataList.add(item);
		}
		mAdapter.notifyDataSetChanged();
		if (mListener != null) {
			mListener.onSwiped(viewHolder, item, direction);
		}
		mSwipedInRound++;
		if (mSwipedInRound >= mDataList.size()) {
			mSwipedInRound = 0;
			if (mListener != null) {
				mListener.onSwipedClear();
			}
		}
	}

	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
		if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) {
			return;
		}
		View itemView = viewHolder.itemView;
		float threshold = recyclerView.getWidth() * getSwipeThreshold(viewHolder);
		float ratio = threshold == 0 ? 0 : dX / threshold;
		if (ratio > 1) {
			ratio = 1;
		} else if (ratio < -1) {
			ratio = -1;
		}
		itemView.setRotation(ratio * CardConfig.ROTATION_DEGREE);
		float density = recyclerView.getResources().getDisplayMetrics().density;
		int childCount = recyclerView.getChildCount();
		// Children are in drawing order: the top card is the last child.
		for (int i = 0; i < childCount - 1; i++) {
			View child = recyclerView.getChildAt(i);
			int level = childCount - 1 - i;
			float grow = Math.abs(ratio);
			float scale = 1 - level * CardConfig.SCALE_GAP + grow * CardConfig.SCALE_GAP;
			child.setScaleX(scale);
			child.setScaleY(scale);
			child.setTranslationY((level - grow) * CardConfig.TRANS_Y_GAP_DP * density);
		}
		if (mListener != null && ratio != 0) {
			mListener.onSwiping(viewHolder, ratio, ratio < 0 ? ItemTouchHelper.LEFT : ItemTouchHelper.RIGHT);
		}
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		super.clearView(recyclerView, viewHolder);
		viewHolder.itemView.setRotation(0f);
	}
}
