package com.tordalia.roadlens.view.stickgrid;

import android.content.Context;

import java.util.List;

import xcoding.commons.ui.adapterview.DataHolder;
import xcoding.commons.ui.adapterview.GenericAdapter;

/**
 * Adapter of the recordings grid: one cell per file, the files grouped by their section (date).
 */
public class StickGridAdapter extends GenericAdapter {

	public StickGridAdapter(Context context, List<DataHolder> holders) {
		super(context, holders);
	}
}
