/*
 * Holds the share link answered for a platform file.
 */
package com.tordalia.roadlens.entity;

import java.io.Serializable;

/**
 * Detail of roadlenGetVideoResourceShareURL.
 */
public class Share implements Serializable {
	public String url;
}
