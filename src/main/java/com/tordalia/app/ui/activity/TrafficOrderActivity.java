/*
 * Shows orders in four tabs: a ViewPager of TrafficOrderFragments driven by a TabPageIndicator.
 * Each fragment is built with a status string: "" for the first tab, then "100", "101" and "200".
 * An int extra "index" chooses the starting tab. Each time a page is selected, the activity finds
 * that page's attached fragment by the tag FragmentPagerAdapter gives it and calls initData, so
 * the tab reloads whenever it is shown.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.TrafficOrderFragment;
import com.tordalia.oxygen.xthird.viewpage.TabPageIndicator;

public class TrafficOrderActivity extends BaseActivtiy {
    
    /**
     * 标题索引
     */
    private TabPageIndicator mIndicator;
    /**
     * 显示内容
     */
    private ViewPager mPager;
    
    private FragmentPagerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_order);
        
        setTitles(getString(R.string.illegal_order));
        initView();
    }
    
    private void initView(){
        mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mPager = (ViewPager) findViewById(R.id.pager);

		adapter = new OrderPagerAdapter(getSupportFragmentManager());
		
		// With four pages, a limit of 3 on each side keeps every page's fragment attached, which
		// is what lets the tag lookups below find them.
		mPager.setOffscreenPageLimit(3);
		mPager.setAdapter(adapter);

		// -1 means no extra was passed. Any other value is handed to the indicator as the starting
		// page.
		int index=getIntent().getIntExtra("index", -1);
		if(index!=-1){
		    mIndicator.setViewPager(mPager, index);
		}else{
		    mIndicator.setViewPager(mPager);
		}
		
		// The listener goes on the indicator, which reports page changes from the pager it is
		// bound to.
		mIndicator.setOnPageChangeListener(new OnPageChangeListener() {
            
            @Override
            public void onPageSelected(int position) {
                if(position==0){
                    // FragmentPagerAdapter tags fragments as "android:switcher:<pager id>:<item
                    // id>", and getItemId defaults to the position, so tab 2 is found under
                    // "android:switcher:<id>:2".
                    TrafficOrderFragment fragment=(TrafficOrderFragment) getSupportFragmentManager().findFragmentByTag(
                            "android:switcher:" + mPager.getId() + ":" + adapter.getItemId(0));
                    fragment.initData();
                }else if(position==1){
                    TrafficOrderFragment fragment=(TrafficOrderFragment) getSupportFragmentManager().findFragmentByTag(
                            "android:switcher:" + mPager.getId() + ":" + adapter.getItemId(1));
                    fragment.initData();
                }else if(position==2){
                    TrafficOrderFragment fragment=(TrafficOrderFragment) getSupportFragmentManager().findFragmentByTag(
                            "android:switcher:" + mPager.getId() + ":" + adapter.getItemId(2));
                    fragment.initData();
                }else if(position==3){
                    TrafficOrderFragment fragment=(TrafficOrderFragment) getSupportFragmentManager().findFragmentByTag(
                            "android:switcher:" + mPager.getId() + ":" + adapter.getItemId(3));
                    fragment.initData();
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
    
    private class OrderPagerAdapter extends FragmentPagerAdapter {

		/**
		 * 显示的标题
		 */
		private final int[] CONTENT = new int[] {R.string.all_order,R.string.to_be_paid,R.string.in_process, R.string.has_been_completed };

		/**
		 * The page count follows the number of titles, but getItem builds every position from 3
		 * upward with status "200".
		 */
		private int mCount = CONTENT.length;

		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getResources().getString(CONTENT[position]);
		}

		// Always report POSITION_NONE so pages are rebuilt on notifyDataSetChanged
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Fragment getItem(int position) {
			// Maps position 0 to "", 1 to "100", 2 to "101", and any other position to "200".
			return (position == 0) ? TrafficOrderFragment.newInstance("") : (position == 1) ? TrafficOrderFragment.newInstance("100") : (position == 2) ? TrafficOrderFragment.newInstance("101") : TrafficOrderFragment.newInstance("200");
		}

		@Override
		public int getCount() {
			return mCount;
		}
	}
}
