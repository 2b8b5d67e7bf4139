package com.tordalia.roadlens.entity;

import java.io.Serializable;

/**
 * Detail of roadlenUserTakealookConsume: the glances taken off the user's count.
 */
public class GlanceConsume implements Serializable {
	public String deduction;
	public String takealookCount;
}
