package com.tordalia.oxygen.xthird.wheelview;

/**
 * The items a WheelView shows.
 */
public interface WheelAdapter {
	int getItemsCount();

	/** The text of the item at index, or null when index is out of range. */
	String getItem(int index);

	/** The length of the longest item, or -1 when unknown. */
	int getMaximumLength();
}
