/*
 * Shows a tabbed order list: a ViewPager holding six OrderFragment pages, each created with its
 * own filter string, with a TabPageIndicator above it. The starting tab comes from the host
 * activity's "position" intent extra, which is read in onAttach so it is already set when
 * onCreateView builds the pager. Selecting a tab looks up that page's OrderFragment and calls its
 * initData, so each visit refreshes the page's contents. A spacer view is sized to the status bar
 * height, and the back button finishes the host activity.
 */
package com.tordalia.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.StatusBarUtil;
import com.tordalia.oxygen.xthird.viewpage.TabPageIndicator;

public class MyOrderFragment extends BaseFragment {
	private ViewPager mPager;
	private TabPageIndicator mIndicator;
	private FragmentPagerAdapter adapter;
	/**
	 * Index of the tab to open first; 0 unless the intent carries a "position" extra.
	 */
	private int position;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity.getIntent()!=null){
			position = activity.getIntent().getIntExtra("position", 0);
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_for_my_order, container,false);
		initView(view);
		initData();
		setListener();
		return view;
	}

	private void initView(View view){
		View viewBar = view.findViewById(R.id.view_bar);
		ViewGroup.LayoutParams para = viewBar.getLayoutParams();
		// Sizes the spacer to the status bar height so the content below is pushed clear of the
		// status bar.
		para.height = StatusBarUtil.getStatusBarHeight(getActivity());
		viewBar.setLayoutParams(para);
		ImageButton actionbar_left_btn= (ImageButton) view.findViewById(com.tordalia.vhr.R.id.actionbar_left_btn);
		actionbar_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		mIndicator = (TabPageIndicator) view.findViewById(R.id.indicator);
		mPager = (ViewPager) view.findViewById(R.id.pager);
		adapter = new OrderPagerAdapter(getChildFragmentManager());

		// With a limit of 3, up to three pages on each side of the current one stay alive, so the
		// fragments are not torn down during normal swiping.
		mPager.setOffscreenPageLimit(3);
		mPager.setAdapter(adapter);
		// Binds the indicator to the pager before setCurrentItem, so the initial selection reaches
		// both the indicator and the pager.
		mIndicator.setViewPager(mPager);
		mIndicator.setCurrentItem(position);
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					// Builds the tag FragmentPagerAdapter gives to the fragments it adds
					// ("android:switcher:" + pager id + ":" + item id). The default getItemId
					// returns the position, so for tab 2 this finds the fragment made by
					// getItem(2).
					OrderFragment fragment = (OrderFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + mPager.getId() + ":" + adapter.getItemId(0));
					fragment.initData();
				} else if (position == 1) {
					OrderFragment fragment = (OrderFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + mPager.getId() + ":" + adapter.getItemId(1));
					fragment.initData();
				} else if (position == 2) {
					OrderFragment fragment = (OrderFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + mPager.getId() + ":" + adapter.getItemId(2));
					fragment.initData();
				} else if (position == 3) {
					OrderFragment fragment = (OrderFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + mPager.getId() + ":" + adapter.getItemId(3));
					fragment.initData();
				} else if (position == 4) {
					OrderFragment fragment = (OrderFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + mPager.getId() + ":" + adapter.getItemId(4));
					fragment.initData();
				} else if (position == 5) {
					OrderFragment fragment = (OrderFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + mPager.getId() + ":" + adapter.getItemId(5));
					fragment.initData();
				}
			
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initData(){}

	private void setListener(){}

	/**
	 * CONTENT holds the six tab titles and sets getCount, so getItem and the listener's branches
	 * have to cover the same positions 0 to 5.
	 */
	public class OrderPagerAdapter extends FragmentPagerAdapter {
		private final int[] CONTENT = new int[] { R.string.all_order ,R.string.no_payment_prder, R.string.not_consume,R.string.not_eliver_goods,R.string.not_sure, R.string.not_refund};

		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getResources().getString(CONTENT[position]);
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes notifyDataSetChanged treat every page as removed, so
			// the pages are rebuilt.
			return FragmentPagerAdapter.POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			// Each position creates an OrderFragment with its own filter argument. Position 5, and
			// any index above it, gets the comma-separated list.
			return position == 0 ? OrderFragment.newInstance("") : position == 1 ? OrderFragment.newInstance("100") : position == 2 ? OrderFragment.newInstance("101") : position == 3 ? OrderFragment.newInstance("300") : position == 4 ? OrderFragment.newInstance("301") : OrderFragment.newInstance("102,103,202,203,299");
		}
	}
}
