package com.tordalia.roadlens.callback;

/**
 * Outcome of a payment started through RoadLensPayInterface.
 */
public interface RoadlensPayCallBack {
	void roadlensPaySuccess(String msg);

	void roadlensPayFailture(String msg);

	void roadlensPayCancel();
}
