package com.tordalia.oxygen.xthird.wheelview;

/**
 * Told when the current item of a WheelView changed.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
