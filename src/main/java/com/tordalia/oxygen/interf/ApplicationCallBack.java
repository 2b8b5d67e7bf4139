/*
 * Lazily created single instance that shares a CarInfo and a list of DefaultCarInterf listeners
 * across callers.
 */
package com.tordalia.oxygen.interf;

import com.tordalia.oxygen.bean.CarInfo;

import java.util.ArrayList;
import java.util.List;

public class ApplicationCallBack {
	private static ApplicationCallBack callBack;
	private ApplicationCallBack() {
	}

	public static ApplicationCallBack getInstance() {
		if (callBack == null) {
			callBack = new ApplicationCallBack();
			return callBack;
		} else {
			return callBack;
		}
	}
	
	public List<DefaultCarInterf> mListeners = new ArrayList<DefaultCarInterf>();
	public CarInfo mCarInfo;
	public void addCallBack(DefaultCarInterf object){
		// Adding locks on the list itself; code that wants the same guard while reading mListeners
		// must synchronize on that list too.
		synchronized (mListeners) {
			mListeners.add(object);
		}
	}

}
