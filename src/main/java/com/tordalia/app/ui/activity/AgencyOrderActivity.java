/*
 * Shows agency orders in five swipeable tabs, each an AgencyOrderFragment created with its own
 * filter string. onCreate reads the starting tab from the "position" extra (0 by default), then
 * links the pager, its adapter and the tab indicator. When a tab is selected, the listener looks
 * up that tab's fragment by the tag FragmentPagerAdapter gives it and calls initData on it, so the
 * list reloads each time the tab is shown.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.AgencyOrderFragment;
import com.tordalia.oxygen.xthird.viewpage.TabPageIndicator;

public class AgencyOrderActivity extends BaseActivtiy {
	private TabPageIndicator mIndicator;
	private ViewPager mPager;
	private FragmentPagerAdapter adapter;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_agency_order);
		if (getIntent() != null) {
			position = getIntent().getIntExtra("position", 0);
		}
		setTitles(getString(R.string.agency_order));
		initView();

		initData();
		setListener();
	}

	private void initView() {
		mIndicator = (TabPageIndicator) findView(R.id.indicator);
		mPager = (ViewPager) findView(R.id.pager);
		adapter = new OrderPagerAdapter(getSupportFragmentManager());
		// With five tabs and a limit of 3, most pages stay alive; from tab 0, tab 4 is four pages
		// away and may be destroyed.
		mPager.setOffscreenPageLimit(3);
		mPager.setAdapter(adapter);
		mIndicator.setViewPager(mPager);
		mIndicator.setCurrentItem(position);
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// The lookup tag is built as "android:switcher:" + pager id + ":" + item id, the
				// form FragmentPagerAdapter uses when it adds a page; the default getItemId
				// returns the position.
				if (position == 0) {

					AgencyOrderFragment f = (AgencyOrderFragment) getSupportFragmentManager()
							.findFragmentByTag(
									"android:switcher:" + mPager.getId() + ":"
											+ adapter.getItemId(0));
					f.initData();
				} else if (position == 1) {

					AgencyOrderFragment f = (AgencyOrderFragment) getSupportFragmentManager()
							.findFragmentByTag(
									"android:switcher:" + mPager.getId() + ":"
											+ adapter.getItemId(1));
					f.initData();
				} else if (position == 2) {

					AgencyOrderFragment f = (AgencyOrderFragment) getSupportFragmentManager()
							.findFragmentByTag(
									"android:switcher:" + mPager.getId() + ":"
											+ adapter.getItemId(2));
					f.initData();
				} else if (position == 3) {

					AgencyOrderFragment f = (AgencyOrderFragment) getSupportFragmentManager()
							.findFragmentByTag(
									"android:switcher:" + mPager.getId() + ":"
											+ adapter.getItemId(3));
					f.initData();
				} else if (position == 4) {

					AgencyOrderFragment f = (AgencyOrderFragment) getSupportFragmentManager()
							.findFragmentByTag(
									"android:switcher:" + mPager.getId() + ":"
											+ adapter.getItemId(4));
					f.initData();
				}

			}
		});
	}

	private void initData() {

	}

	private void setListener() {

	}

	public class OrderPagerAdapter extends FragmentPagerAdapter {

		/**
		 * Tab titles in display order; the length sets the tab count, and each index must match
		 * the filter chosen for it in getItem.
		 */
		private final int[] CONTENT = new int[] { R.string.all_order,
				R.string.agency_pending_payment, R.string.agency_contact,
				R.string.agency_contacted, R.string.agency_refund
				};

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

		/**
		 * POSITION_NONE makes every page count as changed whenever notifyDataSetChanged is called.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			// The filter string depends on the tab: 0 gets "", 1 gets "100", 2 gets "400", 3 gets
			// "401", and 4 gets "102,103,202,203,299".
			return position == 0 ? AgencyOrderFragment.newInstance("")
					: position == 1 ? AgencyOrderFragment.newInstance("100")
							: position == 2 ? AgencyOrderFragment
									.newInstance("400")
									: position == 3 ? AgencyOrderFragment
											.newInstance("401")
											: AgencyOrderFragment
													.newInstance("102,103,202,203,299");
		}
	}

}
