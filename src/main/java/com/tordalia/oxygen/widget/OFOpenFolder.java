package com.tordalia.oxygen.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A folder that opens under (or over) an anchor view, showing a given content view with a fixed
 * height while the rest of the screen is dimmed. Tapping outside or dismiss() closes it.
 */
public class OFOpenFolder {
	/** Opens below the anchor. */
	public static final int DIRECTION_DOWN = 1;
	/** Opens above the anchor. */
	public static final int DIRECTION_UP = 0;

	private Context mContext;
	private PopupWindow mPopup;
	private View mDimView;

	public OFOpenFolder(Context context) {
		mContext = context;
	}

	/**
	 * @param anchor     the view the folder opens from
	 * @param background the window's root view, dimmed while the folder is open
	 * @param content    the view shown in the folder; taken out of any parent it has
	 * @param height     the folder's height in pixels
	 * @param direction  DIRECTION_DOWN or DIRECTION_UP
	 */
	public void openFolderView(View anchor, View background, View content, int height, int direction) {
		dismiss();
		if (anchor == null || content == null || anchor.getWindowToken() == null) {
			return;
		}
		if (content.getParent() instanceof ViewGroup) {
			((ViewGroup) content.getParent()).removeView(content);
		}
		mPopup = new PopupWindow(content, anchor.getWidth() > 0 ? anchor.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT, height, true);
		mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopup.setOutsideTouchable(true);
		mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				removeDim();
			}
		});
		addDim(background);
		if (direction == DIRECTION_UP) {
			int[] loc = new int[2];
			anchor.getLocationInWindow(loc);
			mPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, loc[0], loc[1] - height);
		} else {
			mPopup.showAsDropDown(anchor, 0, 0);
		}
	}

	private void addDim(View background) {
		if (background instanceof ViewGroup) {
			mDimView = new View(mContext);
			mDimView.setBackgroundColor(0x66000000);
			((ViewGroup) background).addView(mDimView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	private void removeDim() {
		if (mDimView != null && mDimView.getParent() instanceof ViewGroup) {
			((ViewGroup) mDimView.getParent()).removeView(mDimView);
		}
		mDimView = null;
	}

	public boolean isShowing() {
		return mPopup != null && mPopup.isShowing();
	}

	public void dismiss() {
		if (mPopup != null && mPopup.isShowing()) {
			mPopup.dismiss();
		}
		mPopup = null;
		removeDim();
	}
}
