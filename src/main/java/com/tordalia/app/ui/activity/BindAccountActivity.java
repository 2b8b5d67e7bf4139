/*
 * Offers two tabs for linking a third-party sign-in: onCreate copies access_token, openid and
 * thirdPlatform from the intent into one Bundle, gives that same Bundle to a BindPhoneFragment and
 * a BindAccountFragment, and hands both to AccountPagerAdapter, whose pages the TabPageIndicator
 * labels.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.BindAccountFragment;
import com.tordalia.app.ui.fragment.BindPhoneFragment;
import com.tordalia.app.ui.widget.CustomViewPager;
import com.tordalia.oxygen.xthird.viewpage.TabPageIndicator;

public class BindAccountActivity extends BaseActivtiy {
	private String access_token;
	private String openid;
	private String thirdPlatform;
	private BindPhoneFragment bindPhoneFragment;
	private BindAccountFragment bindAccountFragment;
	TabPageIndicator mIndicator = null;
	CustomViewPager mPager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_account);
		setTitles(getString(R.string.bind_account_or_phone));
		// Without an intent the three values stay null and the fragments receive null values in
		// their arguments.
		if (getIntent() != null) {
			access_token = getIntent().getStringExtra("access_token");
			openid = getIntent().getStringExtra("openid");
			thirdPlatform = getIntent().getStringExtra("thirdPlatform");
		}
		mIndicator = (TabPageIndicator) findView(R.id.indicator);
		mPager = (CustomViewPager) findView(R.id.pager);
		Bundle bundle = new Bundle();
		bundle.putString("access_token", access_token);
		bundle.putString("openid", openid);
		bundle.putString("thirdPlatform", thirdPlatform);
		bindPhoneFragment = new BindPhoneFragment();
		bindPhoneFragment.setArguments(bundle);
		bindAccountFragment = new BindAccountFragment();
		bindAccountFragment.setArguments(bundle);
		FragmentManager fragmentManager = getSupportFragmentManager();
		// The adapter must be built after both fragments, because its fields copy
		// bindPhoneFragment and bindAccountFragment at construction; built earlier it would hold
		// nulls.
		FragmentPagerAdapter adapter = new AccountPagerAdapter(fragmentManager);
		mPager.setAdapter(adapter);
		mIndicator.setViewPager(mPager);
	}

	class AccountPagerAdapter extends FragmentPagerAdapter {

		/**
		 * CONTENT fixes the page count at two and the order: position 0 is the phone page,
		 * position 1 the account page, matching fragments.
		 */
		private final int[] CONTENT = new int[] { R.string.bind_phone, R.string.bind_account };
		private Fragment[] fragments = new Fragment[] { bindPhoneFragment, bindAccountFragment };

		public AccountPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the prebuilt instances instead of creating new fragments per call.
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

}
