package com.tordalia.roadlens.entity;

/**
 * A device file that can be queued for download.
 */
public interface Downloadable {
	String getId();
}
