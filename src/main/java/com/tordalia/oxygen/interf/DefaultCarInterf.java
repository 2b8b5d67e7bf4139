package com.tordalia.oxygen.interf;

import com.tordalia.oxygen.bean.CarInfo;

/**
 * Registered with ApplicationCallBack to be told when the user's default vehicle changed.
 */
public interface DefaultCarInterf {
	void setDefault(CarInfo car);
}
