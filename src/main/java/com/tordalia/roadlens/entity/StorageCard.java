package com.tordalia.roadlens.entity;

import java.io.Serializable;

/**
 * One file category of the device's card (see Constants.StorageCardEnum) and its file count.
 */
public class StorageCard implements Serializable {
	public String fileCategory;
	public String count;

	public StorageCard() {
	}

	public StorageCard(String fileCategory, String count) {
		this.fileCategory = fileCategory;
		this.count = count;
	}
}
