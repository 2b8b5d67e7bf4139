package com.tordalia.oxygen.interf;

import com.tordalia.oxygen.bean.CarInfo;

/**
 * Told by the action bar which vehicle the user picked from its vehicle list.
 */
public interface IActionBarCarItem {
	void actionCarItem(CarInfo car);
}
