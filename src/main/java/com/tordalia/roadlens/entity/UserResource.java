package com.tordalia.roadlens.entity;

import java.io.Serializable;

/**
 * Detail of roadlenUserResource: what the user has left.
 */
public class UserResource implements Serializable {
	public String takealookCount;
	public String flux;
}
