package com.tordalia.oxygen.xthird.slidingpanel;

/**
 * Which end of an easing curve is shaped: the start (IN), the end (OUT) or both (INOUT).
 */
public class EasingType {
	public enum Type {
		IN, OUT, INOUT
	}
}
