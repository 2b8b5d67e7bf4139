package com.tordalia.app.utils;

import com.tordalia.app.bean.SecondHandCarBean;

/**
 * Implemented by the second-hand car detail screen: hands its last detail answer to its tabs.
 */
public interface SecondHandCarData {

	SecondHandCarBean getSecondHandCarData();

	void setSecondHandCarData(SecondHandCarBean secondHandCarBean);
}
