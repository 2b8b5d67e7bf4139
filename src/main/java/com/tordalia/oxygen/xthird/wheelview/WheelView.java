/*
 * Draws a vertical list of adapter texts around currentItem, shifted by scrollingOffset pixels,
 * with the middle row framed by two lines and shown bold. Touches go through a GestureDetector.
 * Drags call doScroll directly, while flings and the final settling run through a Scroller whose
 * positions scrollRunnable feeds to doScroll frame by frame. doScroll moves currentItem as whole
 * items pass the middle and notifies the changing listeners on each change, so listeners hear of
 * the items passed during a drag or fling. justify animates whatever offset is left back to zero
 * so the wheel rests on an item.
 */
package com.tordalia.oxygen.xthird.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical wheel of text items: the current item sits in the middle between two lines, with
 * the label written after it. Drag or fling to turn it; it settles on the nearest item. With
 * cyclic on, the first item follows the last.
 */
public class WheelView extends View {
	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	private static final int VALUE_TEXT_COLOR = 0xF0000000;
	private static final int ITEMS_TEXT_COLOR = 0xFF888888;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean isCyclic = false;
	private String label;

	private final Paint itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Height of one row in pixels, set in init from the text size.
	 */
	private int itemHeight;
	private float textSize;

	/** Pixels the wheel is turned away from currentItem (positive = towards earlier items). */
	private int scrollingOffset;
	/**
	 * True while a drag or fling drives the wheel; doScroll then clamps differently at the ends of
	 * a non-cyclic wheel.
	 */
	private boolean isScrollingPerformed;
	private GestureDetector gestureDetector;
	private Scroller scroller;
	/**
	 * The Scroller Y already passed to doScroll, so that each frame sends only the new distance.
	 */
	private int lastScrollY;

	/**
	 * Listeners are called in the order they were added; a listener added twice is called twice.
	 */
	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Text is 18 sp and a row is 2.2 times that: at scaledDensity 2, 36 px text in 79 px rows.
		float density = context.getResources().getDisplayMetrics().scaledDensity;
		textSize = 18 * density;
		itemHeight = (int) (textSize * 2.2f);
		itemsPaint.setTextSize(textSize);
		itemsPaint.setColor(ITEMS_TEXT_COLOR);
		itemsPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setTextSize(textSize);
		valuePaint.setColor(VALUE_TEXT_COLOR);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setFakeBoldText(true);
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
		gestureDetector = new GestureDetector(context, gestureListener);
		// With long-press off, holding the finger still before dragging does not stop the scroll
		// events.
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/** Sets the items; the current item is kept within the new range. */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Example: item 12 with a new 10-item adapter becomes 9, and with an empty adapter it
		// becomes 0.
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		// Any partial turn belonged to the old items, so it is dropped.
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String newLabel) {
		label = newLabel;
		invalidate();
	}

	public boolean isCyclic() {
		return isCyclic;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	public void setCurrentItem(int index, boolean animated) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		// A cyclic wheel wraps the index, so -3 or 17 with 10 items becomes 7. A non-cyclic wheel
		// ignores out-of-range indexes.
		if (index < 0 || index >= count) {
			if (isCyclic) {
				while (index < 0) {
					index += count;
				}
				index %= count;
			} else {
				return;
			}
		}
		// Listeners are told only when the item actually changes, and any partial turn is reset.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			scrollingOffset = 0;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Unless the width is exact, it allows for the longest item counted in widths of the digit
		// 0, the label, and one text size of margin. At least two digits are used, also when the
		// adapter returns -1.
		if (widthMode != MeasureSpec.EXACTLY) {
			int maxLen = adapter != null ? Math.max(adapter.getMaximumLength(), 2) : 2;
			float w = itemsPaint.measureText("0") * maxLen + (label != null ? valuePaint.measureText(label) : 0)
					+ textSize;
			width = widthMode == MeasureSpec.AT_MOST ? Math.min(width, (int) w) : (int) w;
		}
		if (heightMode != MeasureSpec.EXACTLY) {
			// Height shows visibleItems rows, so 5 rows of 79 px give 395 px.
			int h = itemHeight * visibleItems;
			height = heightMode == MeasureSpec.AT_MOST ? Math.min(height, h) : h;
		}
		setMeasuredDimension(width, height);
	}

	/** The text of the item offset places away from the current one, or null. */
	private String getTextItem(int offset) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return null;
		}
		int count = adapter.getItemsCount();
		int index = currentItem + offset;
		// Past the ends a non-cyclic wheel shows blank rows, and a cyclic one wraps as in
		// setCurrentItem.
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return null;
			}
			while (index < 0) {
				index += count;
			}
			index %= count;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth();
		int h = getHeight();
		int centerY = h / 2;
		// One row beyond each visible half is drawn so that rows entering at the edges during a
		// turn appear. With 5 visible, the offsets run from -3 to 3.
		int half = visibleItems / 2 + 1;
		// Moves the baseline so the middle of the text lies on its row's centre line.
		float textOffset = -(itemsPaint.descent() + itemsPaint.ascent()) / 2;
		float labelWidth = label != null ? valuePaint.measureText(label) : 0;
		// The column is shifted left by half the label width so the value and label are centred
		// together.
		float textX = (w - labelWidth) / 2f;
		for (int i = -half; i <= half; i++) {
			String text = getTextItem(i);
			if (text == null) {
				continue;
			}
			// A positive scrollingOffset pushes every row down, bringing earlier items in from the
			// top.
			float y = centerY + i * itemHeight + scrollingOffset + textOffset;
			// The middle row is bold only until it has moved half a row away.
			boolean isCenter = i == 0 && Math.abs(scrollingOffset) < itemHeight / 2;
			canvas.drawText(text, textX, y, isCenter ? valuePaint : itemsPaint);
		}
		if (label != null && label.length() > 0) {
			float valueWidth = valuePaint.measureText(getTextItem(0) != null ? getTextItem(0) : "");
			// With centre-aligned paint, half the value width reaches the value's right edge and
			// half the label width reaches the label's centre. 4 px separate the two.
			canvas.drawText(label, textX + valueWidth / 2 + labelWidth / 2 + 4, centerY + textOffset, valuePaint);
		}
		// The two lines frame the middle row.
		float top = centerY - itemHeight / 2f;
		float bottom = centerY + itemHeight / 2f;
		canvas.drawLine(0, top, w, top, linePaint);
		canvas.drawLine(0, bottom, w, bottom, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		// The detector consumes taps and flings. An ACTION_UP it does not consume ends a plain
		// drag, which is then settled onto an item.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	/** Turns the wheel by delta pixels, moving currentItem as whole items pass the middle. */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		// Integer division truncates toward zero. Example with 80 px rows and currentItem 5: an
		// offset of 170 gives count 2, item 3 and 10 px left over, while -170 gives item 7 and -10
		// left over.
		int count = scrollingOffset / itemHeight;
		int pos = currentItem - count;
		int itemsCount = adapter.getItemsCount();
		if (isCyclic && itemsCount > 0) {
			while (pos < 0) {
				pos += itemsCount;
			}
			pos %= itemsCount;
		} else if (isScrollingPerformed) {
			if (pos < 0) {
				count = currentItem;
				pos = 0;
			} else if (pos >= itemsCount) {
				count = currentItem - itemsCount + 1;
				pos = itemsCount - 1;
			}
		} else {
			// Otherwise only the item is clamped to the range.
			pos = Math.max(pos, 0);
			pos = Math.min(pos, itemsCount - 1);
		}
		int offset = scrollingOffset;
		if (pos != currentItem) {
			int old = currentItem;
			currentItem = pos;
			notifyChangingListeners(old, currentItem);
		}
		scrollingOffset = offset - count * itemHeight;
		if (!isCyclic) {
			// No turning past the ends.
			if (currentItem == 0 && scrollingOffset > 0) {
				scrollingOffset = 0;
			}
			if (currentItem == itemsCount - 1 && scrollingOffset < 0) {
				scrollingOffset = 0;
			}
		}
		invalidate();
	}

	private void justify() {
		// Stops any running fling before settling.
		scroller.forceFinished(true);
		int offset = scrollingOffset;
		// Beyond half a row the wheel settles on the neighbour instead. With 80 px rows, an offset
		// of 50 becomes -30, and scrolling 30 px more makes doScroll step to the earlier item with
		// offset 0. An offset of 30 is simply scrolled back by 30.
		if (Math.abs(offset) > itemHeight / 2) {
			offset = offset > 0 ? offset - itemHeight : offset + itemHeight;
		}
		if (offset != 0) {
			lastScrollY = 0;
			// Settling takes 300 ms, and the scroller starts at 0 to match the lastScrollY reset
			// above.
			scroller.startScroll(0, 0, 0, -offset, 300);
			post(scrollRunnable);
		} else {
			// The wheel is already on an item, so the gesture is over.
			isScrollingPerformed = false;
		}
	}

	private final Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			// While the scroller runs, each frame passes the distance since the previous frame to
			// doScroll and posts itself again.
			if (scroller.computeScrollOffset()) {
				int currY = scroller.getCurrY();
				int delta = currY - lastScrollY;
				lastScrollY = currY;
				if (delta != 0) {
					doScroll(delta);
				}
				post(this);
			} else if (scrollingOffset != 0 && Math.abs(scrollingOffset) < itemHeight / 2 && isScrollingPerformed) {
				isScrollingPerformed = false;
				justify();
			} else {
				isScrollingPerformed = false;
				if (scrollingOffset != 0) {
					justify();
				}
			}
		}
	};

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A touch during a fling or settling stops it, so the finger takes hold of the wheel
			// where it is.
			if (isScrollingPerformed) {
				scroller.forceFinished(true);
				removeCallbacks(scrollRunnable);
			}
			// Keeps parent views such as scroll containers from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			isScrollingPerformed = true;
			// distanceY is the previous Y minus the current one, so its negation is the finger's
			// downward move, which turns the wheel towards earlier items.
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			isScrollingPerformed = true;
			lastScrollY = 0;
			int maxY = Integer.MAX_VALUE;
			int minY = -maxY;
			// The fling starts from 0 with no practical limit either way; scrollRunnable then
			// reads its Y on each frame.
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, minY, maxY);
			// A queued frame is dropped first so that only one runnable chain runs.
			removeCallbacks(scrollRunnable);
			post(scrollRunnable);
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// A tap above or below the middle turns the wheel by the items in between.
			int items = (int) ((e.getY() - getHeight() / 2f) / itemHeight + (e.getY() > getHeight() / 2f ? 0.5f : -0.5f));
			// The result is rounded away from the middle. With 80 px rows in a 400 px view, a tap
			// at y 370 gives 170 / 80 + 0.5 = 2.6, so 2 items on; a tap at y 230 gives 0.9, so 0
			// and nothing changes. Past the ends, a non-cyclic wheel ignores the tap.
			if (items != 0) {
				setCurrentItem(currentItem + items);
			}
			// Settles any partial turn left over from before the tap.
			justify();
			return true;
		}
	};
}
