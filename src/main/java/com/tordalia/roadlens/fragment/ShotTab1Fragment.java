package com.tordalia.roadlens.fragment;

/**
 * First tab of the shots screen (collision shots); ShotFragment switches its selection mode.
 */
public class ShotTab1Fragment extends BaseFragment {
	private static boolean isSelectStatus = false;

	public void menuClick(boolean isEdit) {
		isSelectStatus = isEdit;
		AlbumManagerFragment.change(isEdit);
	}

	public static boolean isVisibility() {
		return isSelectStatus;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		isSelectStatus = false;
	}
}
