/*
 * Hosts a two-tab pager for the search screen, with tab titles for vehicle and address, and keeps
 * the host activity's search box hint in step with the selected tab. Each page is a
 * SearchHistoryFragment created by FragmentAdpater, with its position stored as the "tag"
 * argument; that fragment only inflates its layout. findFragmentByPosition and getTabItem let
 * callers reach the current page. findFragmentByPosition relies on the tag that
 * FragmentPagerAdapter gives to the pages it adds.
 */
package com.tordalia.myyAggregation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordalia.myyAggregation.R;
import com.tordalia.myyAggregation.activity.MyySearchActivity;
import com.tordalia.myyAggregation.base.BaseFragment;
import com.tordalia.myyAggregation.search.viewpager.TabPageIndicator;

public class SearchSelectRoadLenFragment extends BaseFragment {

    /**
     * This field holds the pager of this instance's view.
     */
    ViewPager mViewpager;
    FragmentPagerAdapter mAdapter;
    TabPageIndicator mIndicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_select_road_len, null);
        // The child fragment manager is used because the pages are nested inside this fragment.
        mAdapter = new FragmentAdpater(getChildFragmentManager());
        mViewpager = (ViewPager) view.findViewById(R.id.pager);
        mViewpager.setAdapter(mAdapter);
        mIndicator = (TabPageIndicator) view.findViewById(R.id.indicator);
        mIndicator.setViewPager(mViewpager);
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the vehicle tab and gets the vehicle key hint; every other
                // position gets the address hint.
                if (position == 0)
                    ((MyySearchActivity) getActivity()).txt_search.setHint(getString(R.string.myy_search_key));
                else
                    ((MyySearchActivity) getActivity()).txt_search.setHint(getString(R.string.myy_search_key_address));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return view;
    }

    public static class SearchHistoryFragment extends BaseFragment {
        MyySearchActivity mActivity;

        public void onAttach(Activity activity) {
            super.onAttach(activity);
            mActivity = (MyySearchActivity) activity;
        }

        /**
         * Receives the position from getItem, so the vehicle tab gets 0 and the address tab gets
         * 1.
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
            return inflater.inflate(R.layout.fragment_searchhis, container, false);
        }

    }

    public Fragment findFragmentByPosition(int position) {
        // Returns null until the pager has created the page at that position; getItemId is not
        // overridden, so it equals the position, and page 1 of a pager with id P is looked up as
        // "android:switcher:P:1".
        return getChildFragmentManager().findFragmentByTag("android:switcher:" + mViewpager.getId() + ":" + mAdapter.getItemId(position));
    }

    /**
     * 0 means the vehicle tab and 1 the address tab, matching the order of titles.
     */
    public int getTabItem() {
        return mViewpager.getCurrentItem();
    }

    public class FragmentAdpater extends FragmentPagerAdapter {
        /**
         * Titles are resolved with getString when the adapter is built in onCreateView, while the
         * fragment is attached; index 0 is the vehicle tab and index 1 the address tab.
         */
        String[] titles = new String[] { getString(R.string.myy_search_vehicle), getString(R.string.myy_search_address) };

        public FragmentAdpater(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its FragmentManager holds no page for the
            // position, so each tab gets a single SearchHistoryFragment.
            return SearchHistoryFragment.getInstance(position);
        }

        @Override
        public int getCount() {
            // NOTE: The number of tabs goes here
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the two titles (position 3 would give titles[1]);
            // toUpperCase uses the default locale.
            return titles[position % titles.length].toUpperCase();
        }
    }

}
