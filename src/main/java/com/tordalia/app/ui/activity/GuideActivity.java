/*
 * Shows a three-page picture guide in a ViewPager with a row of dots below it, one dot per page
 * and the current one highlighted. When started with the extra enter equal to "guider", it first
 * writes 0 to the user preferences under a key built from "1.0.0_" and the current username. The
 * page-change listener moves the highlight, and the back key on the second page returns to the
 * first page instead of leaving.
 */
package com.tordalia.app.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.PagerFragment;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class GuideActivity extends BaseActivtiy {
	
	private ViewPager mPager ;
	private LinearLayout linearLayout;
	PageFragmentAdapter pageFragmentAdapter;
	/**
	 * One dot per adapter page in page order, so an index into this list is a page position.
	 */
	private List<ImageView> points = new ArrayList<ImageView>();
	private int selectDrawable = R.drawable.point_hl;
	private int unSelectDrawable = R.drawable.point_guide;
	/**
	 * Position of the highlighted dot, so setCurDot only has to reset that one dot instead of all
	 * of them.
	 */
	private int currentIndex;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);
		String enter = getIntent().getStringExtra("enter");
		if (enter.equals("guider")) {
			SharedPreferences sharep = UserPrefenrence.getSharedPreferences(this);
			SharedPreferences.Editor editor = sharep.edit();
			editor.putInt("1.0.0_"+MyApplication.getPref().username, 0);
			editor.commit();
		}
		mPager = (ViewPager)findViewById(R.id.pager);
		linearLayout = (LinearLayout)findViewById(R.id.ll_point);
		pageFragmentAdapter = new PageFragmentAdapter(getSupportFragmentManager(),enter);
		mPager.setAdapter(pageFragmentAdapter);
		// Dots are built after the adapter is set because their count comes from it.
		initPoint();
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				setCurDot(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	private void initPoint() {
		LinearLayout.LayoutParams  mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// For the three guide images this adds three dots, then highlights dot 0 to match the
		// first page.
		for (int i = 0; i < pageFragmentAdapter.getCount(); i++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setLayoutParams(mParams);
			iv.setImageResource(unSelectDrawable);
			points.add(iv);
			linearLayout.addView(iv);
		}
		currentIndex= 0;
		points.get(currentIndex).setImageResource(selectDrawable);
	}
	/**
	 * 设置当前的小点的位置
	 */
	private void setCurDot(int positon) {
		// Out-of-range positions and reselecting the current page are ignored, so a dot is only
		// cleared when another is set.
		if (positon < 0 || positon > points.size() - 1 || currentIndex == positon) {
			return;
		}
		points.get(positon).setImageResource(selectDrawable);
		points.get(currentIndex).setImageResource(unSelectDrawable);
		currentIndex = positon;
	}
	 @Override
	 public boolean onKeyUp(int keyCode, KeyEvent paramKeyEvent){
		 boolean result = false;
		 if (KeyEvent.KEYCODE_BACK == keyCode) {
			 // Back on page 1 steps to page 0 and returns false without the default handling; on
			 // pages 0 and 2 the default handling runs.
			 if (mPager.getCurrentItem() == 1) {
				 mPager.setCurrentItem(0);
			 }else{
				 result = super.onKeyUp(keyCode, paramKeyEvent);
			 }
		 }else{
			 result = super.onKeyUp(keyCode, paramKeyEvent);
		 }
		 return result;
	 }
	
	class PageFragmentAdapter extends FragmentPagerAdapter{
		/**
		 * The page count comes from ICONS, and each fragment is created once in the constructor
		 * and returned again by getItem.
		 */
		protected final int[] ICONS  = new int[]{R.drawable.cxz_help_00,
				R.drawable.cxz_help_01,R.drawable.cxz_help_02};
		private Fragment[] datas = new Fragment[ICONS.length];
		public PageFragmentAdapter(FragmentManager fm,String enter) {
			super(fm);
			datas[0] = PagerFragment.newInstance(ICONS[0], 0);
			datas[1] = PagerFragment.newInstance(ICONS[1], 1);
			datas[2] = PagerFragment.newInstance(ICONS[2], 2);
		}

		@Override
		public Fragment getItem(int position) {
			return datas[position];
		}

		@Override
		public int getCount() {
			return ICONS.length;
		}
	}
	
}
