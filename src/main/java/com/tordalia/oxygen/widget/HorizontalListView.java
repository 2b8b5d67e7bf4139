/*
 * Lays out adapter items side by side from a horizontal scroll offset. Each layout pass takes a
 * target offset (mNextX) set by drags, flings or scrollTo, clamps it to 0..mMaxX, then frees views
 * that moved out of sight, adds views that moved into sight and positions all attached children.
 * Freed views go to a queue and are passed to the adapter as convert views for the next item added
 * on either side. A running fling keeps itself going by posting a new layout after each pass.
 * Touch handlers and layout lock the same monitor, because they share the scroll fields.
 */
package com.tordalia.oxygen.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A list laid out left to right. Only the views in sight are attached; views scrolled out are
 * handed back to the adapter as convert views. Drag and fling scroll it, a tap calls the item
 * click listener, a long press the long-click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	/** Left-most adapter position that is attached. */
	private int mLeftViewIndex = -1;
	/** Position right of the right-most attached view. */
	private int mRightViewIndex = 0;
	/**
	 * Offset applied by the last layout; the gap between it and mNextX is the dx that the next
	 * layout moves children by.
	 */
	private int mCurrentX;
	private int mNextX;
	/**
	 * Stays at Integer.MAX_VALUE until the last adapter item has been attached, so the right-hand
	 * clamp only starts once the list's end is known.
	 */
	private int mMaxX = Integer.MAX_VALUE;
	/**
	 * Left coordinate of the first attached child, zero or negative, from which positionItems lays
	 * children out one after another.
	 */
	private int mDisplayOffset = 0;
	private Scroller mScroller;
	private GestureDetector mGesture;
	private final LinkedList<View> mRemovedViewQueue = new LinkedList<View>();
	private boolean mDataChanged = false;

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Only resets the scroll state on later calls, such as from reset() and data changes; the
	 * scroller and gesture detector are made once.
	 */
	private synchronized void init(Context context) {
		mLeftViewIndex = -1;
		mRightViewIndex = 0;
		mDisplayOffset = 0;
		mCurrentX = 0;
		mNextX = 0;
		mMaxX = Integer.MAX_VALUE;
		if (mScroller == null) {
			mScroller = new Scroller(context);
			mGesture = new GestureDetector(context, mOnGesture);
		}
	}

	/**
	 * onChanged keeps the scroll position, because onLayout rebuilds from it, while onInvalidated
	 * goes back to the start.
	 */
	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			synchronized (HorizontalListView.this) {
				mDataChanged = true;
			}
			invalidate();
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			reset();
			invalidate();
			requestLayout();
		}
	};

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Unregistering first stops the old adapter's changes from relaying out this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		reset();
	}

	private synchronized void reset() {
		init(getContext());
		removeAllViewsInLayout();
		mRemovedViewQueue.clear();
		requestLayout();
	}

	@Override
	public void setSelection(int position) {
		scrollPositon(position);
	}

	/** The rows of its adapter (AdapterView keeps no count of its own for this view). */
	@Override
	public int getCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	/**
	 * Scrolls so that the item at position is the left-most one, as far as the list allows.
	 */
	public synchronized void scrollPositon(int position) {
		// Measures a fresh view for each item before position and adds up the widths; with items
		// 120, 80 and 100 px wide, position 3 scrolls to x = 300. onLayout clamps the result to
		// 0..mMaxX.
		if (mAdapter == null || position < 0 || position >= mAdapter.getCount()) {
			return;
		}
		int x = 0;
		int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
		for (int i = 0; i < position; i++) {
			View child = mAdapter.getView(i, null, this);
			child.measure(MeasureSpec.UNSPECIFIED, heightSpec);
			x += child.getMeasuredWidth();
		}
		scrollTo(x);
	}

	public synchronized void scrollTo(int x) {
		// Animates from the pending target rather than from mCurrentX, so a scroll that has not
		// been laid out yet is not lost.
		mScroller.startScroll(mNextX, 0, x - mNextX, 0);
		requestLayout();
	}

	private void addAndMeasureChild(final View child, int viewPos) {
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			// The default match_parent height is negative, so it is measured AT_MOST the list's
			// height below, like wrap_content.
			params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		}
		addViewInLayout(child, viewPos, params, true);
		int heightSpec = params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
		int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A fixed height is used as given; the first item is measured only for a wrap_content or
		// unspecified height.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// With a wrap_content height the list is as high as its first item.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && mAdapter != null && mAdapter.getCount() > 0) {
			View child = mAdapter.getView(0, null, this);
			child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			int h = child.getMeasuredHeight();
			if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
				// Under AT_MOST the first item's height is capped by the size the parent allows.
				h = Math.min(h, MeasureSpec.getSize(heightMeasureSpec));
			}
			setMeasuredDimension(getMeasuredWidth(), h);
		}
	}

	@Override
	protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		if (mDataChanged) {
			// All views are dropped and rebuilt from position 0, with mNextX set to the old
			// offset: dx becomes -oldCurrentX, so the fill below goes far enough right to cover
			// the old view and the children land where they were.
			int oldCurrentX = mCurrentX;
			init(getContext());
			removeAllViewsInLayout();
			mNextX = oldCurrentX;
			mDataChanged = false;
		}
		if (mScroller.computeScrollOffset()) {
			mNextX = mScroller.getCurrX();
		}
		// Clamps the target to the scroll range and stops a fling that hits either end.
		if (mNextX <= 0) {
			mNextX = 0;
			mScroller.forceFinished(true);
		}
		if (mNextX >= mMaxX) {
			mNextX = mMaxX;
			mScroller.forceFinished(true);
		}
		int dx = mCurrentX - mNextX;
		// Views are removed before filling, so those scrolled out can serve as convert views right
		// away; positioning comes last, so newly added views are laid out too.
		removeNonVisibleItems(dx);
		fillList(dx);
		positionItems(dx);
		mCurrentX = mNextX;
		// While the scroller runs, each pass posts another layout, which moves the list one more
		// animation step.
		if (!mScroller.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	/**
	 * Edges come from the children's old positions; the fill loops add dx to test where they will
	 * be once moved.
	 */
	private void fillList(final int dx) {
		int edge = 0;
		View child = getChildAt(getChildCount() - 1);
		if (child != null) {
			edge = child.getRight();
		}
		fillListRight(edge, dx);
		edge = 0;
		child = getChildAt(0);
		if (child != null) {
			edge = child.getLeft();
		}
		fillListLeft(edge, dx);
	}

	private void fillListRight(int rightEdge, final int dx) {
		while (rightEdge + dx < getWidth() && mRightViewIndex < mAdapter.getCount()) {
			// poll() gives null when the queue is empty, and the adapter then makes a new view.
			View child = mAdapter.getView(mRightViewIndex, mRemovedViewQueue.poll(), this);
			addAndMeasureChild(child, -1);
			rightEdge += child.getMeasuredWidth();
			// With a 500 px wide list at offset 0 and a last item whose right edge is 800, mMaxX
			// becomes 300, so the last item ends exactly at the right border.
			if (mRightViewIndex == mAdapter.getCount() - 1) {
				mMaxX = Math.max(0, mCurrentX + rightEdge - getWidth());
			}
			mRightViewIndex++;
		}
	}

	private void fillListLeft(int leftEdge, final int dx) {
		// mLeftViewIndex is the position just left of the first attached child, so it is added
		// next and then moves one step left; -1 means item 0 is attached.
		while (leftEdge + dx > 0 && mLeftViewIndex >= 0) {
			View child = mAdapter.getView(mLeftViewIndex, mRemovedViewQueue.poll(), this);
			addAndMeasureChild(child, 0);
			leftEdge -= child.getMeasuredWidth();
			mLeftViewIndex--;
			mDisplayOffset -= child.getMeasuredWidth();
		}
	}

	private void removeNonVisibleItems(final int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			// The offset grows by the removed width, so the next child, now first, keeps its
			// place.
			mDisplayOffset += child.getMeasuredWidth();
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mLeftViewIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			mRemovedViewQueue.offer(child);
			removeViewInLayout(child);
			mRightViewIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void positionItems(final int dx) {
		if (getChildCount() > 0) {
			// dx is positive when scrolling back toward the start, which moves children right.
			mDisplayOffset += dx;
			int left = mDisplayOffset;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				int childWidth = child.getMeasuredWidth();
				child.layout(left, 0, left + childWidth, child.getMeasuredHeight());
				left += childWidth;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The gesture detector sees every event, including ones a child has already handled, so
		// drags and taps work on clickable items as well.
		boolean handled = super.dispatchTouchEvent(ev);
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}

	protected boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		synchronized (HorizontalListView.this) {
			// The velocity is negated because a finger moving right must lower the offset; the
			// fling is kept within 0..mMaxX.
			mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
		}
		requestLayout();
		return true;
	}

	protected boolean onDown(MotionEvent e) {
		// Stops a running fling when a finger touches down; returning true lets the detector
		// follow the rest of the gesture.
		mScroller.forceFinished(true);
		return true;
	}

	private final GestureDetector.OnGestureListener mOnGesture = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			return HorizontalListView.this.onDown(e);
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return HorizontalListView.this.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Stops the parent from taking over the drag, such as a vertical scroller.
			getParent().requestDisallowInterceptTouchEvent(true);
			synchronized (HorizontalListView.this) {
				// distanceX is positive when the finger moves left, which scrolls toward later
				// items.
				mNextX += (int) distanceX;
			}
			requestLayout();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			int i = childIndexAt(e);
			if (i >= 0) {
				View child = getChildAt(i);
				// Child i is at position mLeftViewIndex + 1 + i; with items 0 to 2 scrolled off,
				// mLeftViewIndex is 2 and child 0 is position 3.
				int position = mLeftViewIndex + 1 + i;
				if (getOnItemClickListener() != null) {
					playSoundEffect(android.view.SoundEffectConstants.CLICK);
					getOnItemClickListener().onItemClick(HorizontalListView.this, child, position, mAdapter.getItemId(position));
				}
				if (getOnItemSelectedListener() != null) {
					getOnItemSelectedListener().onItemSelected(HorizontalListView.this, child, position, mAdapter.getItemId(position));
				}
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			int i = childIndexAt(e);
			if (i >= 0 && getOnItemLongClickListener() != null) {
				int position = mLeftViewIndex + 1 + i;
				getOnItemLongClickListener().onItemLongClick(HorizontalListView.this, getChildAt(i), position,
						mAdapter.getItemId(position));
			}
		}
	};

	/**
	 * The touch point is in this view's coordinates, as are the children's bounds; -1 when the
	 * point is between or beyond the children.
	 */
	private int childIndexAt(MotionEvent e) {
		Rect viewRect = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			viewRect.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
			if (viewRect.contains((int) e.getX(), (int) e.getY())) {
				return i;
			}
		}
		return -1;
	}
}
