/*
 * Hosts a two-tab pager and keeps the host activity's search hint in step with the selected tab.
 * onCreateView builds the adapter on the child fragment manager, binds it to the pager, and binds
 * the indicator to the pager; the listener set on the indicator swaps the hint.
 * findFragmentByPosition and getTabItem work only after onCreateView has set mViewpager and
 * mAdapter.
 */
package com.tordalia.app.haoxiangche.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.haoxiangche.activity.RoadLenSearchActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.oxygen.xthird.viewpage.TabPageIndicator;

public class SearchSelectRoadLenFragment extends BaseFragment {

	/**
	 * This field holds the pager of this instance's view.
	 * findFragmentByPosition and getTabItem both read it.
	 */
	ViewPager mViewpager;
	FragmentPagerAdapter mAdapter;
	TabPageIndicator mIndicator;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_searchselect, null);

		// The child fragment manager is used because the pages are nested inside this fragment.
		mAdapter = new FragmentAdpater(getChildFragmentManager());

		mViewpager = (ViewPager) view.findViewById(R.id.pager);
		mViewpager.setAdapter(mAdapter);

		mIndicator = (TabPageIndicator) view.findViewById(R.id.indicator);
		mIndicator.setViewPager(mViewpager);
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Tab 0 is vehicle search and any other tab is address search, which matches the
				// order of titles in FragmentAdpater.
				if (position == 0) {
					((RoadLenSearchActivity) getActivity()).txt_search.setHint("搜索车辆");
				} else {
					((RoadLenSearchActivity) getActivity()).txt_search.setHint("搜索地址");
				}

			}

		});
		return view;
	}

	public Fragment findFragmentByPosition(int position) {
		// Rebuilds the tag that FragmentPagerAdapter gives each page, android:switcher:<pager
		// id>:<item id>, where the item id is the position by default. The result is null if that
		// page has not been created yet.
		return getChildFragmentManager().findFragmentByTag("android:switcher:" + mViewpager.getId() + ":" + mAdapter.getItemId(position));
	}

	public int getTabItem() {
		return mViewpager.getCurrentItem();
	}

	public class FragmentAdpater extends FragmentPagerAdapter {

		String[] titles = { "搜索车辆", "搜索地址" };

		public FragmentAdpater(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets its position as the tag argument: 0 for vehicles, 1 for addresses.
			return SearchHistoryFragment.getInstance(position);
		}

		@Override
		public int getCount() {
			return titles.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index within the two titles.
			return titles[position % titles.length].toUpperCase();
		}

	}

	public static class SearchHistoryFragment extends BaseFragment {

		RoadLenSearchActivity mActivity;

		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			// The cast requires the host to be a RoadLenSearchActivity.
			mActivity = (RoadLenSearchActivity) activity;
		}

		/**
		 * The tag is only stored in the arguments; onCreateView does not read it, so both pages
		 * inflate the same layout.
		 */
		public static SearchHistoryFragment getInstance(int tag) {
			SearchHistoryFragment fragment = new SearchHistoryFragment();
			Bundle args = new Bundle();
			args.putInt("tag", tag);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_searchhis, container, false);
			return view;
		}
	}
}
