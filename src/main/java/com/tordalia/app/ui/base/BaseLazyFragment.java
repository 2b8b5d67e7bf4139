package com.tordalia.app.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A pager fragment that loads its data only when it is first shown: initViews builds the view,
 * initData runs once, as soon as the view exists and the page is visible to the user.
 */
public abstract class BaseLazyFragment extends Fragment {

	public String		TAG				= getClass().getSimpleName();

	private boolean		mViewCreated;
	private boolean		mDataLoaded;

	protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected abstract void initData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return initViews(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mViewCreated = true;
		tryLoad();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		tryLoad();
	}

	private void tryLoad() {
		if (mViewCreated && !mDataLoaded && getUserVisibleHint()) {
			mDataLoaded = true;
			initData();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mViewCreated = false;
		mDataLoaded = false;
	}
}
