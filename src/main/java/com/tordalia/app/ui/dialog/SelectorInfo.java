package com.tordalia.app.ui.dialog;

import java.io.Serializable;

/**
 * One row of a selector list: a key and the value shown or used with it.
 */
public class SelectorInfo implements Serializable {

	private static final long	serialVersionUID	= 1L;

	public String				key;
	public String				value;

	public SelectorInfo() {
	}

	public SelectorInfo(String key, String value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
