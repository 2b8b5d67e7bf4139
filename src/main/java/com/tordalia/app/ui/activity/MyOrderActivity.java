/*
 * Shows the user's orders in six swipeable tabs, each an OrderFragment built with its own filter
 * string. The starting tab comes from the "position" intent extra, defaulting to 0. On every page
 * change the newly selected fragment is looked up by the tag FragmentPagerAdapter assigns and told
 * to reload its data.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.OrderFragment;
import com.tordalia.oxygen.xthird.viewpage.TabPageIndicator;

public class MyOrderActivity extends BaseActivtiy {
	private int position;
	private ViewPager mPager;
	private TabPageIndicator mIndicator;
	private FragmentPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_my_order);
		if (getIntent() != null) {
			// Not range-checked here; it is passed straight to the indicator as the first tab to
			// show.
			position = getIntent().getIntExtra("position", 0);
		}
		setTitles(getString(R.string.my_order));
		initView();
		initData();
		setListener();
	}

	private void initView() {
		mIndicator = (TabPageIndicator) findView(R.id.indicator);
		mPager = (ViewPager) findView(R.id.pager);
		
		adapter = new OrderPagerAdapter(getSupportFragmentManager());
		// Keeps up to three pages on each side of the current one alive, so switching between
		// nearby tabs does not rebuild their views.
		mPager.setOffscreenPageLimit(3);
		mPager.setAdapter(adapter);
		mIndicator.setViewPager(mPager);
		mIndicator.setCurrentItem(position);
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<item id>",
				// and the default getItemId returns the position, so tab 2 is found under
				// "android:switcher:<id>:2". The lookup assumes that page's fragment has already
				// been added.
				if(position==0){
					OrderFragment fragment = (OrderFragment) getSupportFragmentManager().findFragmentByTag( "android:switcher:" + mPager.getId() + ":" + adapter.getItemId(0));
					fragment.initData();//全部订单
				}else if (position==1) {
					OrderFragment fragment = (OrderFragment) getSupportFragmentManager().findFragmentByTag( "android:switcher:" + mPager.getId() + ":" + adapter.getItemId(1));
					fragment.initData();//待付款
				}else if (position==2) {
					OrderFragment fragment = (OrderFragment) getSupportFragmentManager().findFragmentByTag( "android:switcher:" + mPager.getId() + ":" + adapter.getItemId(2));
					fragment.initData();//待消费
				}else if (position==3) {
					OrderFragment fragment = (OrderFragment) getSupportFragmentManager().findFragmentByTag( "android:switcher:" + mPager.getId() + ":" + adapter.getItemId(3));
					fragment.initData();//待发货
				}else if (position==4) {
					OrderFragment fragment = (OrderFragment) getSupportFragmentManager().findFragmentByTag( "android:switcher:" + mPager.getId() + ":" + adapter.getItemId(4));
					fragment.initData();//待确定
				}else if (position==5) {
					OrderFragment fragment = (OrderFragment) getSupportFragmentManager().findFragmentByTag( "android:switcher:" + mPager.getId() + ":" + adapter.getItemId(5));
					fragment.initData();//待退款
				}
			
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}

	private void initData() {

	}

	private void setListener() {

	}

	public class OrderPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Tab titles; the array length sets the page count, and its order must match the filters
		 * chosen in getItem.
		 */
		private final int CONTENT[] = new int[] { R.string.all_order, R.string.no_payment_prder, R.string.not_consume,R.string.not_eliver_goods, R.string.not_sure, R.string.not_refund, };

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
			// Makes the pager treat every page as changed on notifyDataSetChanged, so pages are
			// re-added rather than kept in place.
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			
			// Maps tab position to a filter string, e.g. position 3 gives "300"; position 5, and
			// anything above it, gets the comma-separated list of several codes.
			return position == 0 ? OrderFragment.newInstance("") 
					: position == 1 ? OrderFragment.newInstance("100") 
					: position == 2 ? OrderFragment.newInstance("101")
					: position == 3 ? OrderFragment.newInstance("300") 
					: position == 4 ? OrderFragment.newInstance("301")
					: OrderFragment.newInstance("102,103,202,203,299");
		}
	}

}
