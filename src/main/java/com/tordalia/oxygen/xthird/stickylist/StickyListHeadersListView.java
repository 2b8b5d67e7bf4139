/*
 * setAdapter wraps a StickyListHeadersAdapter in WrapperAdapter, or in IndexedWrapperAdapter when
 * it is also a SectionIndexer so fast-scroll sections still reach the list. The wrapper's getView
 * puts each delegate row into a WrapperView and adds the delegate's header view only where the
 * header id changes from the row above. Data changes pass from the delegate through the wrapper,
 * and each one drops the cached pinned header. dispatchDraw draws the top row's header again over
 * the children, reusing mPinnedHeader until the header id at the top changes. Any other adapter
 * goes to ListView unchanged and no headers are drawn.
 */
package com.tordalia.oxygen.xthird.stickylist;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A ListView for a StickyListHeadersAdapter. Each row is put in a wrapper that shows the group's
 * header above the row when the row starts a group, so list positions stay those of the given
 * adapter. The header of the group at the top is drawn pinned over the list and is pushed up by
 * the next group's header.
 */
public class StickyListHeadersListView extends ListView {

	/**
	 * Both are null while a plain adapter is set.
	 */
	private StickyListHeadersAdapter mStickyAdapter;
	private WrapperAdapter mWrapper;
	/**
	 * Header view drawn pinned, cached with the id it was made for and passed back to
	 * getHeaderView for reuse; Long.MIN_VALUE marks no cached header.
	 */
	private View mPinnedHeader;
	private long mPinnedHeaderId = Long.MIN_VALUE;
	private boolean mAreHeadersSticky = true;

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mWrapper != null) {
			// Stops listening to the old delegate so its changes no longer reach a wrapper that is
			// being replaced.
			mWrapper.mDelegate.unregisterDataSetObserver(mWrapper.mObserver);
		}
		// The cached header belongs to the old adapter.
		mPinnedHeader = null;
		mPinnedHeaderId = Long.MIN_VALUE;
		if (adapter instanceof StickyListHeadersAdapter) {
			mStickyAdapter = (StickyListHeadersAdapter) adapter;
			mWrapper = adapter instanceof SectionIndexer ? new IndexedWrapperAdapter(mStickyAdapter) : new WrapperAdapter(mStickyAdapter);
			super.setAdapter(mWrapper);
		} else {
			mStickyAdapter = null;
			mWrapper = null;
			super.setAdapter(adapter);
		}
	}

	/** The adapter given to setAdapter (not the row wrapper). */
	public ListAdapter getWrappedAdapter() {
		return mStickyAdapter != null ? mStickyAdapter : getAdapter();
	}

	public void setAreHeadersSticky(boolean areHeadersSticky) {
		mAreHeadersSticky = areHeadersSticky;
		invalidate();
	}

	public boolean getAreHeadersSticky() {
		return mAreHeadersSticky;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (!mAreHeadersSticky || mStickyAdapter == null || getChildCount() == 0) {
			return;
		}
		// Adapter position of the top row, without ListView header views; nothing is pinned while
		// one of those is at the top.
		int first = getFirstVisiblePosition() - getHeaderViewsCount();
		if (first < 0 || first >= mStickyAdapter.getCount()) {
			return;
		}
		long headerId = mStickyAdapter.getHeaderId(first);
		// Rebuilt only when the group at the top changes, handing in the old view for reuse.
		if (mPinnedHeader == null || headerId != mPinnedHeaderId) {
			mPinnedHeader = mStickyAdapter.getHeaderView(first, mPinnedHeader, this);
			mPinnedHeaderId = headerId;
		}
		if (mPinnedHeader == null) {
			return;
		}
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		// The pinned header is not a child of the list, so it is measured and laid out here by
		// hand at the content width.
		mPinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mPinnedHeader.layout(0, 0, width, mPinnedHeader.getMeasuredHeight());
		int headerHeight = mPinnedHeader.getMeasuredHeight();
		int top = getPaddingTop();
		// The next group's header pushes the pinned one up.
		for (int i = 1; i < getChildCount(); i++) {
			int pos = first + i;
			if (pos >= mStickyAdapter.getCount()) {
				break;
			}
			if (mStickyAdapter.getHeaderId(pos) != headerId) {
				int childTop = getChildAt(i).getTop();
				if (childTop < top + headerHeight) {
					top = childTop - headerHeight;
				}
				break;
			}
		}
		canvas.save();
		// Clips at the top padding so a pushed-up header is cut off there instead of drawing over
		// the padding.
		canvas.clipRect(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getHeight());
		canvas.translate(getPaddingLeft(), top);
		mPinnedHeader.draw(canvas);
		canvas.restore();
	}

	/** Row wrapper: a vertical box holding an optional header and the row. */
	static class WrapperView extends LinearLayout {
		View header;
		View item;

		WrapperView(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}

		/**
		 * Swaps the header or item only when they changed, keeping the header at index 0 above the
		 * item.
		 */
		void update(View newHeader, View newItem) {
			if (header != newHeader) {
				if (header != null) {
					removeView(header);
				}
				header = newHeader;
				if (header != null) {
					// A view can have only one parent, so a reused header is detached from its
					// former one first.
					if (header.getParent() instanceof ViewGroup) {
						((ViewGroup) header.getParent()).removeView(header);
					}
					addView(header, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				}
			}
			if (item != newItem) {
				if (item != null) {
					removeView(item);
				}
				item = newItem;
				if (item.getParent() instanceof ViewGroup) {
					((ViewGroup) item.getParent()).removeView(item);
				}
				ViewGroup.LayoutParams lp = item.getLayoutParams();
				// Keeps the row's own height from its layout params, or wraps when it has none.
				int h = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
				addView(item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, h));
			}
		}
	}

	class WrapperAdapter extends BaseAdapter {
		final StickyListHeadersAdapter mDelegate;
		final DataSetObserver mObserver;

		WrapperAdapter(StickyListHeadersAdapter delegate) {
			mDelegate = delegate;
			// Each change clears the pinned header cache, since the header id at the top may
			// differ now, then passes the event on to the ListView.
			mObserver = new DataSetObserver() {
				@Override
				public void onChanged() {
					mPinnedHeader = null;
					mPinnedHeaderId = Long.MIN_VALUE;
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					mPinnedHeader = null;
					mPinnedHeaderId = Long.MIN_VALUE;
					notifyDataSetInvalidated();
				}
			};
			mDelegate.registerDataSetObserver(mObserver);
		}

		@Override
		public int getCount() {
			return mDelegate.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mDelegate.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mDelegate.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mDelegate.hasStableIds();
		}

		@Override
		public boolean isEnabled(int position) {
			return mDelegate.isEnabled(position);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mDelegate.areAllItemsEnabled();
		}

		@Override
		public int getViewTypeCount() {
			// ListView recycles wrappers by the delegate's row types, so the old wrapper.item
			// handed to the delegate is of the matching type.
			return mDelegate.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return mDelegate.getItemViewType(position);
		}

		private boolean startsGroup(int position) {
			// A row starts a group when it is first or its header id differs from the row above:
			// ids A, A, B put headers at 0 and 2.
			return position == 0 || mDelegate.getHeaderId(position) != mDelegate.getHeaderId(position - 1);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled wrapper and gives its old item and header to the delegate as
			// convertViews.
			WrapperView wrapper = convertView instanceof WrapperView ? (WrapperView) convertView
					: new WrapperView(parent.getContext());
			View item = mDelegate.getView(position, wrapper.item, wrapper);
			View header = null;
			// Rows inside a group get null, which removes any header left from the wrapper's
			// earlier use.
			if (startsGroup(position)) {
				header = mDelegate.getHeaderView(position, wrapper.header, wrapper);
			}
			wrapper.update(header, item);
			return wrapper;
		}
	}

	class IndexedWrapperAdapter extends WrapperAdapter implements SectionIndexer {
		IndexedWrapperAdapter(StickyListHeadersAdapter delegate) {
			super(delegate);
		}

		@Override
		public Object[] getSections() {
			// The cast holds because this wrapper is built only for delegates that implement
			// SectionIndexer.
			return ((SectionIndexer) mDelegate).getSections();
		}

		@Override
		public int getPositionForSection(int sectionIndex) {
			return ((SectionIndexer) mDelegate).getPositionForSection(sectionIndex);
		}

		@Override
		public int getSectionForPosition(int position) {
			return ((SectionIndexer) mDelegate).getSectionForPosition(position);
		}
	}
}
