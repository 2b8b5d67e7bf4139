package com.tordalia.roadlens.entity;

/**
 * A file that has been downloaded to the phone.
 */
public interface Downloadedable {
	String getId();

	String getPath();
}
