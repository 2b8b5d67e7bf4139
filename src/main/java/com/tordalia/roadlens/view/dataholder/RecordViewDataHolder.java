package com.tordalia.roadlens.view.dataholder;

import android.view.View;

import com.tordalia.roadlens.entity.FileResource;

/**
 * Tag of a recording grid cell: its child views in a fixed order, and the file it shows.
 */
public class RecordViewDataHolder {
	private final View[] params;
	private FileResource fileResource;

	public RecordViewDataHolder(View... params) {
		this.params = params;
	}

	public View[] getParams() {
		return params;
	}

	public FileResource getFileResource() {
		return fileResource;
	}

	public void setFileResource(FileResource fileResource) {
		this.fileResource = fileResource;
	}
}
