/*
 * Shows three guide pages in a ViewPager, with a row of dot indicators that follows the selected
 * page. When the "enter" extra is "guider", it first stores 0 under a per-user preference key. The
 * back key steps the pager back one page before leaving the screen. Each resume checks the
 * "download_new_apk" preferences for a pending update to install.
 */
package com.tordalia.app.ui.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.pref.UserPrefenrence;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.NewPagerFragment;
import com.tordalia.app.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

public class NewGuideActivity extends BaseActivtiy {
	private List<ImageView> points = new ArrayList<ImageView>();
	private int selectDrawable = R.drawable.point_hl;
	private int unSelectDrawable = R.drawable.point_guide;
	private int currentIndex;
	PageFragmentAdapter pageFragmentAdapter;
	private ViewPager mPager;
	private LinearLayout linearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_layout);
		String enter = getIntent().getStringExtra("enter");
		if (enter.equals("guider")) {// 初次查看向导页
			// 获取SharedPreferences对象
			SharedPreferences sharep = UserPrefenrence.getSharedPreferences(this);
			// 添加数据
			SharedPreferences.Editor editor = sharep.edit();
			// The key joins a fixed prefix with the logged-in username, so each user on the device
			// has a separate entry. commit writes it synchronously before the pages are built.
			editor.putInt("1.0.0_" + MyApplication.getPref().username, 0);
			editor.commit();
		}
		mPager = (ViewPager) findViewById(R.id.pager);
		linearLayout = (LinearLayout) findViewById(R.id.ll_point);
		pageFragmentAdapter = new PageFragmentAdapter(getSupportFragmentManager(),enter);
		mPager.setAdapter(pageFragmentAdapter);
		// Must come after the adapter is created, because the number of dots comes from
		// pageFragmentAdapter.getCount.
		initPoint();
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				setCurDot(position);
			}
		});
	}

	/**
	 * Adds one unselected dot per page, then highlights the first because the pager starts on page
	 * 0. Each dot gets a 60 pixel right margin.
	 */
	private void initPoint() {
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		mParams.setMargins(0, 0, 60, 0);
		mParams.gravity = Gravity.CENTER_VERTICAL;
		for (int i = 0; i < pageFragmentAdapter.getCount(); i++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setLayoutParams(mParams);
			iv.setImageResource(unSelectDrawable);
			linearLayout.addView(iv);
			points.add(iv);
		}
		currentIndex = 0;
		points.get(currentIndex).setImageResource(selectDrawable);
	}

	private void setCurDot(int positon) {
		// Out-of-range positions and reselecting the current page change nothing. For example,
		// with currentIndex 0 and page 2 selected, dot 2 is highlighted, dot 0 is reset and
		// currentIndex becomes 2.
		if (positon < 0 || positon > points.size() - 1 || currentIndex == positon) {
			return;
		}
		points.get(positon).setImageResource(selectDrawable);
		points.get(currentIndex).setImageResource(unSelectDrawable);
		currentIndex = positon;
	}

	class PageFragmentAdapter extends FragmentPagerAdapter {
		protected final int[] ICONS = new int[] { R.drawable.cxz_help_00,
				R.drawable.cxz_help_01, R.drawable.cxz_help_02 };
		/**
		 * All three fragments are created once in the constructor, and getItem returns these same
		 * instances.
		 */
		private Fragment[] datas;

		public PageFragmentAdapter(FragmentManager fm, String enter) {
			super(fm);
			datas = new Fragment[ICONS.length];
			datas[0] = NewPagerFragment.newInstance(ICONS[0], 0);
			datas[1] = NewPagerFragment.newInstance(ICONS[1], 1);
			datas[2] = NewPagerFragment.newInstance(ICONS[2], 2);
		}

		@Override
		public Fragment getItem(int position) {
			return datas[position];
		}

		@Override
		public int getCount() {
			// The page count is the ICONS length, 3, which also sets how many dots initPoint adds.
			return ICONS.length;
		}

	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// true means the back press was consumed by moving the pager.
		boolean result = true;
		// Page 2 goes to page 1 and page 1 goes to page 0. On page 0 the key goes to the base
		// class and its result is returned. Other keys always go to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mPager.getCurrentItem() == 1) {
				mPager.setCurrentItem(0);
			} else if (mPager.getCurrentItem() == 2) {
				mPager.setCurrentItem(1);
			} else if (mPager.getCurrentItem()==3) {
				mPager.setCurrentItem(2);
			}else {
				result = super.onKeyUp(keyCode, event);
			}
		}else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Install a previously downloaded update that is still pending
		SharedPreferences sharedPreferences = getSharedPreferences("download_new_apk", MODE_PRIVATE);
		// update is called only when the flag is "1" and the stored path is not empty.
		if (sharedPreferences.getString("is_show_up", "0").equals("1")&&!TextUtils.isEmpty(sharedPreferences.getString("is_show_up_path", ""))) {
			AndroidUtils.update(getApplicationContext(), sharedPreferences.getString("is_show_up_path", ""));
			// The flags are cleared right after update is called, so the same pending file is
			// handed over once rather than on every resume.
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("is_show_up", "0");
			editor.putString("is_show_up_path", "");
			editor.commit();
		}
	}
}
