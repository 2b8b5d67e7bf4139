/*
 * Hosts the three-tab service market (home, classification, orders) in a ViewPager with an icon
 * tab indicator under a translucent status bar. The adapter creates the fragments into the shared
 * datas array and keeps each slot pointing at the instance the pager actually attaches.
 * onPageSelected and onBackPressed read that array. On each tab change the fake status bar is made
 * transparent, and back on the first tab steps through the home fragment's web history before
 * finishing.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.fragment.MyOrderFragment;
import com.tordalia.app.ui.fragment.ServiceMarketClassificationFragment;
import com.tordalia.app.ui.fragment.ServiceMarketHomeFragment;
import com.tordalia.app.utils.StatusBarUtil;
import com.tordalia.app.utils.Utils;
import com.tordalia.oxygen.widget.OFAlertDialog;
import com.tordalia.oxygen.xthird.viewpage.IconPagerAdapter;
import com.tordalia.oxygen.xthird.viewpage.TabFixedPageIndicator;

public class ServiceMarketActivity extends BaseActivtiy {

    /**
     * Slots by tab position; filled by TabAdapter and updated in instantiateItem, so they must
     * stay index-aligned with the tab names.
     */
    private Fragment[] datas = new Fragment[3];

    private ViewPager mViewPager;
    private TabFixedPageIndicator mTabIndicator;
    private FragmentPagerAdapter adapter;//Fragment适配器


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_activity);
        // This inserts the fake status bar view that onPageSelected later looks up as the content
        // view's second child.
        StatusBarUtil.setTranslucentForImageViewAndFragment(this, 0);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mTabIndicator = (TabFixedPageIndicator) findViewById(R.id.indicator);

        adapter = new TabAdapter(getSupportFragmentManager());

        mViewPager.setAdapter(adapter);
        // With three tabs, a limit of 3 keeps every page attached, so the fragments in datas stay
        // alive while other tabs are shown.
        mViewPager.setOffscreenPageLimit(3);
        mTabIndicator.setViewPager(mViewPager);
        mTabIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                ViewGroup mContentView = (ViewGroup) findViewById(android.R.id.content);
                // The colour passed with alpha 0f gives a fully transparent fake status bar on
                // every tab.
                int mStatusBarColor = getResources().getColor(com.tordalia.roadlens.R.color.white);
                if (position == 0) {
                    // 第一个tab被选中
                    if (mContentView != null) {
                        View fakeStatusBarView = mContentView.getChildAt(1);
                        // The id check makes sure the recolour only touches the view that
                        // StatusBarUtil inserted, not some other second child.
                        if (fakeStatusBarView != null && fakeStatusBarView.getId() == R.id.statusbarutil_translucent_view) {
                            fakeStatusBarView.setBackgroundColor(Utils.getColorWithAlpha(0f, mStatusBarColor));
                        }
                    }

                } else if (position == 1) {
                    // 第二个tab被选中
                    ((ServiceMarketClassificationFragment) datas[1]).setTop();

                    if (mContentView != null) {
                        View fakeStatusBarView = mContentView.getChildAt(1);
                        if (fakeStatusBarView != null && fakeStatusBarView.getId() == R.id.statusbarutil_translucent_view) {
                            fakeStatusBarView.setBackgroundColor(Utils.getColorWithAlpha(0f, mStatusBarColor));
                        }
                    }
                } else if (position == 2) {
                    // 第三个tab被选中
                    if (mContentView != null) {
                        View fakeStatusBarView = mContentView.getChildAt(1);
                        if (fakeStatusBarView != null && fakeStatusBarView.getId() == R.id.statusbarutil_translucent_view) {
                            fakeStatusBarView.setBackgroundColor(Utils.getColorWithAlpha(0f, mStatusBarColor));
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    class TabAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
        /**
         * The tab count comes from this array's length, so it must have no more entries than datas
         * and ICONS (three), or getItem and getIconResId index past their ends.
         */
        private String[] CONTENT = getResources().getStringArray(R.array.service_tab_name);
        private final int[] ICONS = new int[]{R.drawable.market_home_selector, R.drawable.market_class_selector, R.drawable.market_my_selector};


        public TabAdapter(FragmentManager fm) {
            super(fm);
            // Fresh fragments go into datas here, but instantiateItem may replace them with ones
            // the FragmentManager already holds.
            datas[0] = new ServiceMarketHomeFragment();
            datas[1] = new ServiceMarketClassificationFragment();
            datas[2] = new MyOrderFragment();
        }


        public int getIconResId(int index) {
            return ICONS[index];
        }

        @Override
        public String getPageTitle(int position) {
            return CONTENT[position];
        }

        @Override
        public Fragment getItem(int position) {
            return datas[position];
        }

        /**
         * When the FragmentManager already holds a fragment for this position, super returns it
         * without calling getItem. Storing the result keeps datas pointing at the fragment
         * actually shown.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            datas[position] = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return CONTENT.length;
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed whenever the adapter reports a
         * data change.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * The positive button opens the login screen; the dialog asks the user to register their own
     * account.
     */
    private void showDemoDialog(){
        OFAlertDialog dialog = new OFAlertDialog(this);
        dialog.setTitles(R.string.notice);
        dialog.setMessage(R.string.please_register_your_own_account_number);
        dialog.setPositiveButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServiceMarketActivity.this, NewLoginActivity.class);
                startActivity(intent);
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // On the home tab the back press first walks back through the home fragment's WebView
        // history; the activity finishes only when there is none left or the fragment or view is
        // missing.
        if(mViewPager != null && mViewPager.getCurrentItem() == 0){
            ServiceMarketHomeFragment homeFragment = (ServiceMarketHomeFragment) datas[0];
            if(homeFragment != null){
                WebView webView = homeFragment.webview;
                if (webView != null && webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }else {
                finish();
            }

        }else {
            finish();
        }
    }
}
