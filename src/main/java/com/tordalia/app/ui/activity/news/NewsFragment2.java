/*
 * Variant of the news tab that uses a design-library TabLayout inside an AppBarLayout. As the app
 * bar collapses, the tab strip's background, text and indicator colors shift gradually. Views are
 * found in onCreateView, where the offset listener is also attached. onViewCreated builds the
 * pager adapter on an empty shared list and requests the categories, and uiSuccess refills that
 * list in place. During collapse, the listener fields fraction and offset carry state from one
 * callback to the next.
 */
package com.tordalia.app.ui.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordalia.app.bean.InfoCategoryList4AppBean;
import com.tordalia.app.net.NetNameID;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.NewsSearchActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.utils.DrawableHelp;
import com.tordalia.app.utils.StatusBarUtil;
import com.tordalia.app.utils.Utils;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.roadlens.R;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment2 extends BaseFragment {

    private TabLayout mTabPageIndicator;
    private ViewPager mViewPager;
    private NewsPagerAdapter mNewsPagerAdapter;
    private List<InfoCategoryList4AppBean.ListEntity> mList;
    /**
     * Collapse offsets reported by this view drive the tab recoloring in the listener below.
     */
    private AppBarLayout vAppBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Layout, ids and most colors come from the napeiCarcouplet R class; the plain R import is
        // used only for the white color.
        View view = inflater.inflate(com.apai.napeiCarcouplet.R.layout.fragment_news2, container, false);
        mTabPageIndicator = (TabLayout) view.findViewById(com.apai.napeiCarcouplet.R.id.tabs);
        mViewPager = (ViewPager) view.findViewById(com.apai.napeiCarcouplet.R.id.vp);

        View viewBar = view.findViewById(com.apai.napeiCarcouplet.R.id.view_bar);
        ViewGroup.LayoutParams para = viewBar.getLayoutParams();
        para.height = StatusBarUtil.getStatusBarHeight(getActivity());
        viewBar.setLayoutParams(para);

        View searchBtn = view.findViewById(com.tordalia.vhr.R.id.search_button);
        DrawableHelp.getInstance(getActivity().getApplicationContext()).setViewDrakBg(searchBtn);

        vAppBar = (AppBarLayout) view.findViewById(com.tordalia.vhr.R.id.appbar);
        // Must run after vAppBar is assigned just above, since initAppBar registers the listener
        // on it.
        initAppBar();

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNewsSearch();
            }
        });
        return view;
    }

    public void gotoNewsSearch() {
        Intent intent = new Intent(getActivity(), NewsSearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mList = new ArrayList<>();
        mNewsPagerAdapter = new NewsPagerAdapter(getChildFragmentManager(), mList);
        mViewPager.setAdapter(mNewsPagerAdapter);
        // setupWithViewPager creates the tabs from the adapter's page titles and rebuilds them
        // when the adapter's data changes, so uiSuccess only needs to notify the adapter.
        mTabPageIndicator.setupWithViewPager(mViewPager);
        getNewsColumn();
    }


    private void testColum() {
        String[] title = {"推荐", "车联网", "我车资讯", "联合资讯"};
        for (int i = 0; i < 4; i++) {
            InfoCategoryList4AppBean.ListEntity e = new InfoCategoryList4AppBean.ListEntity();
            e.name = title[i];
            mList.add(e);
        }
        mNewsPagerAdapter.notifyDataSetChanged();
    }

    private void getNewsColumn() {
        String param = PackagePostData.cmsInfoCategoryList4App();
        netPost(NetNameID.AppCmsInfoTypeListBean, param, InfoCategoryList4AppBean.class);
    }

    private void initAppBar() {
        vAppBar.addOnOffsetChangedListener(listener);
    }

    /**
     * Collapse progress: 0 when the app bar is fully expanded, 1 once it has scrolled by its
     * height minus the tab strip's height.
     */
    float fraction = 0f;
    /**
     * AppBarLayout reports offsets of zero or less, so the starting value of 1 makes sure the
     * first callback is never skipped as a repeat.
     */
    int offset = 1;
    AppBarLayout.OnOffsetChangedListener listener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // Repeated callbacks with an unchanged offset are ignored so the colors are not
            // recomputed.
            if (verticalOffset == offset) return;
            offset = verticalOffset;
            // detach while recoloring, re-attach on the next frame
            appBarLayout.removeOnOffsetChangedListener(this);
            // Example: an app bar 300 px tall with a 100 px tab strip at offset -100 gives 100 /
            // 200 = 0.5; at -200 it gives 1.0.
            fraction = Math.abs(verticalOffset) / ((float) (appBarLayout.getHeight() - mTabPageIndicator.getHeight()));
            // The background is blended between white and new_main_bg2 by fraction.
            mTabPageIndicator.setBackgroundColor(Utils.colorEvaluator(fraction, getResources().getColor(R.color.white), getResources().getColor(com.apai.napeiCarcouplet.R.color.new_main_bg2)));
            // Unselected tab text blends between black_60 and white, and selected tab text between
            // new_text_color and white, both by the same fraction.
            mTabPageIndicator.setTabTextColors(Utils.colorEvaluator(fraction, getResources().getColor(com.apai.napeiCarcouplet.R.color.black_60), getResources().getColor(R.color.white)), Utils.colorEvaluator(fraction, getResources().getColor(com.apai.napeiCarcouplet.R.color.new_text_color), getResources().getColor(R.color.white)));
            mTabPageIndicator.setSelectedTabIndicatorColor(Utils.colorEvaluator(fraction, getResources().getColor(com.apai.napeiCarcouplet.R.color.new_main_bg2), getResources().getColor(R.color.white)));
            // The posted runnable re-adds the field listener, which is this same object, after the
            // current offset dispatch has finished.
            mTabPageIndicator.post(new Runnable() {
                @Override
                public void run() {
                    appBarLayout.addOnOffsetChangedListener(listener);
                }
            });
            Logs.d(TAG, "onOffsetChanged: " + verticalOffset + " fraction:" + fraction);
        }
    };

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        String threadName = msg.threadName;
        if (NetNameID.AppCmsInfoTypeListBean.equals(threadName)) {
            InfoCategoryList4AppBean bean = (InfoCategoryList4AppBean) msg.responsebean;
            List<InfoCategoryList4AppBean.ListEntity> listEntities = bean.detail.dataList;
            // A null or empty response keeps the current tabs.
            if (listEntities != null && listEntities.size() > 0) {
                mList.clear();
                mList.addAll(listEntities);
                mNewsPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds the fragment's shared list by reference, as in NewsFragment, so page count and titles
     * track mList.
     */
    public class NewsPagerAdapter extends FragmentPagerAdapter {
        private List<InfoCategoryList4AppBean.ListEntity> mTitles;

        public NewsPagerAdapter(FragmentManager fm, List<InfoCategoryList4AppBean.ListEntity> titles) {
            super(fm);
            mTitles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles.get(position).name;
        }

        @Override
        public int getCount() {
            return mTitles.size();
        }

        @Override
        public int getItemPosition(Object object) {
            //注意！！！ 用来更新tab的个数和内容 非常重要！！！
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            return NewsListFragment.instance(mTitles.get(position).id);
        }
    }
}
