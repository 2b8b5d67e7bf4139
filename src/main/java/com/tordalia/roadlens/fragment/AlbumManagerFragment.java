package com.tordalia.roadlens.fragment;

/**
 * The dash cam's album. Its tabs report here whether they are in selection mode.
 */
public class AlbumManagerFragment extends BaseFragment {
	private static boolean isEdit = false;

	/** a tab entered (true) or left (false) selection mode */
	public static void change(boolean edit) {
		isEdit = edit;
	}

	public static boolean isEdit() {
		return isEdit;
	}
}
