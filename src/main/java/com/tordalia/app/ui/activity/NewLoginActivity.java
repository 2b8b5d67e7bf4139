/*
 * Runs a two-tab login screen: a pager and its tab indicator show the two login fragments made in
 * onCreate, and an adapter returns them by position with titles from string resources. The
 * "isBack" intent extra sets both the visibility of the action bar's left button and how Back
 * works: when set, Back leaves normally; otherwise a second press within two seconds exits the
 * app. Each onResume checks the "download_new_apk" preferences and, if a flag and a path are
 * stored, passes the path to AndroidUtils.update and clears both keys. Activity results are passed
 * on to the UMeng share API.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ActivityStack;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.CommonLoginFragment;
import com.tordalia.app.ui.fragment.PhoneGetCodeLoginFragment;
import com.tordalia.app.ui.widget.CustomViewPager;
import com.tordalia.app.ui.widget.OFActionBar;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.oxygen.xthird.viewpage.TabPageIndicator;
import com.umeng.socialize.UMShareAPI;

public class NewLoginActivity extends BaseActivtiy {
	TabPageIndicator mIndicator = null;
	CustomViewPager mPager = null;
	OFActionBar actionbar = null;
	private CommonLoginFragment commonLoginFragment;
	private PhoneGetCodeLoginFragment phoneDynamicCodeFragment;
	private boolean isBack;// 返回键是否直接返回上一页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_login);
		// Defaults to false when the extra is absent, which hides the left button and turns on
		// double-press exit.
		isBack = getIntent().getBooleanExtra("isBack", false);
		actionbar = findView(R.id.actionbar);
		setTitles(getString(R.string.login));
		if (isBack) {
			actionbar.getLeftBtn().setVisibility(View.VISIBLE);
		}else{
			actionbar.getLeftBtn().setVisibility(View.GONE);
		}
		mIndicator = findView(R.id.indicator);
		mPager = findView(R.id.pager);
		// Both fragments must exist before the adapter is built, because the adapter's field
		// initializer copies these references at construction; made later, the pager would get
		// null pages.
		commonLoginFragment = new CommonLoginFragment();
		phoneDynamicCodeFragment = new PhoneGetCodeLoginFragment();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentPagerAdapter adapter = new AccountPagerAdapter(fragmentManager);
		mPager.setAdapter(adapter);
		mIndicator.setViewPager(mPager);
	}

	class AccountPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The length of this array sets the page count (2), and its order must match the fragments
		 * array: position 0 shows the first title with commonLoginFragment.
		 */
		private final int[] CONTENT = new int[] { R.string.common_login, R.string.phone_damic_login };

		private Fragment[] fragments = { commonLoginFragment, phoneDynamicCodeFragment };

		public AccountPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return getResources().getString(CONTENT[position]);
		}

	}

	private boolean doubleBackToExit = false;

	@Override
	public void onBackPressed() {
		if (isBack) {
			super.onBackPressed();
		} else {
			// Reached only when the first press was less than 2000 ms ago. For example, presses at
			// 0 s and 1.5 s exit the app, but presses at 0 s and 2.5 s each show the toast.
			if (doubleBackToExit) {
				ActivityStack.getActivityManager().AppExit();
			} else {
				doubleBackToExit = true;
				Toast.makeText(this, getString(R.string.double_back_exit), Toast.LENGTH_SHORT).show();
				// Clears the flag after 2000 ms, which closes the window for the second press.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						doubleBackToExit = false;
					}
				}, 2000);
			}
		}
	}
	
	/**
	 * Returns null before onCreate has looked up the action bar.
	 */
	public ImageButton getLeft() {
		if (actionbar != null) {
			return actionbar.getLeftBtn();
		}

		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
		{
			SharedPreferences sharef = getSharedPreferences("download_new_apk", Context.MODE_PRIVATE);
			// Both checks must pass: a missing flag defaults to "0" and a missing path to empty,
			// so no update starts unless both are stored.
			if (sharef.getString("is_show_up", "0").equals("1") && !TextUtils.isEmpty(sharef.getString("is_show_up_path", ""))) {
				AndroidUtils.update(getApplicationContext(), sharef.getString("is_show_up_path", ""));
				// Resetting both keys stops the next onResume from starting the same update again.
				SharedPreferences.Editor edit = sharef.edit();
				edit.putString("is_show_up", "0");
				edit.putString("is_show_up_path", "");
				edit.commit();
			}
		}
	}

	/**
	 * Set to false on the first gain of focus, and nothing else is done there.
	 */
	boolean notYetFocused = true;//第一次进入聚焦

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus && notYetFocused) {
			notYetFocused = false;

		}
	}
	
	
	
}
