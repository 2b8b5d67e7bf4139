package com.tordalia.oxygen.interf;

/**
 * Told when the vehicle button of the action bar is tapped.
 */
public interface IActionCarBtn {
	void onClick();
}
