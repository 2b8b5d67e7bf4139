/*
 * Shows the news tab as a horizontal tab strip over a ViewPager, with one NewsListFragment page
 * per news category the server returns. onCreateView finds the views and sizes the status-bar
 * spacer. onViewCreated then builds the adapter on an empty list and sends the category request.
 * uiSuccess fills that same list in place and tells both the adapter and the indicator to refresh.
 * The fragment and its adapter share one list object, so the tabs always reflect mList.
 */
package com.tordalia.app.ui.activity.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.InfoCategoryList4AppBean;
import com.tordalia.app.net.NetNameID;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.NewsSearchActivity;
import com.tordalia.app.ui.base.BaseFragment;
import com.tordalia.app.ui.widget.HorizontalTabPageIndicator;
import com.tordalia.app.utils.DrawableHelp;
import com.tordalia.app.utils.StatusBarUtil;
import com.tordalia.network.OFNetMessage;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment {

    private HorizontalTabPageIndicator mTabPageIndicator;
    private ViewPager mViewPager;
    private NewsPagerAdapter mNewsPagerAdapter;
    /**
     * The same list instance is held by NewsPagerAdapter as mTitles; it must be changed in place
     * (clear/addAll), never reassigned, or the adapter keeps showing the old list.
     */
    private List<InfoCategoryList4AppBean.ListEntity> mList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        mTabPageIndicator = (HorizontalTabPageIndicator) view.findViewById(R.id.tpi);
        mViewPager = (ViewPager) view.findViewById(R.id.vp);

        // The spacer view takes the status bar's height so the content below starts under the
        // system status bar.
        View viewBar = view.findViewById(R.id.view_bar);
        ViewGroup.LayoutParams para = viewBar.getLayoutParams();
        para.height = StatusBarUtil.getStatusBarHeight(getActivity());
        viewBar.setLayoutParams(para);

        // The search button id comes from a different R class than the layout and the other views.
        View searchBtn = view.findViewById(com.tordalia.vhr.R.id.search_button);
        DrawableHelp.getInstance(getActivity().getApplicationContext()).setViewDrakBg(searchBtn);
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

        // The list starts empty, so the pager shows no pages until the category response arrives.
        mList = new ArrayList<>();
        mNewsPagerAdapter = new NewsPagerAdapter(getChildFragmentManager(), mList);
        mViewPager.setAdapter(mNewsPagerAdapter);
        // The indicator is bound after the adapter is set, because it reads its tabs from the
        // pager's adapter.
        mTabPageIndicator.setViewPager(mViewPager);
        // The response comes back through uiSuccess, which is keyed by
        // NetNameID.AppCmsInfoTypeListBean.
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
        mTabPageIndicator.notifyDataSetChanged();
    }

    private void getNewsColumn() {
        String param = PackagePostData.cmsInfoCategoryList4App();
        netPost(NetNameID.AppCmsInfoTypeListBean, param, InfoCategoryList4AppBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        String threadName = msg.threadName;
        if (NetNameID.AppCmsInfoTypeListBean.equals(threadName)) {
            InfoCategoryList4AppBean bean = (InfoCategoryList4AppBean) msg.responsebean;
            List<InfoCategoryList4AppBean.ListEntity> listEntities = bean.detail.dataList;
            // A null or empty category list leaves the current tabs unchanged, without clearing
            // them.
            if (listEntities != null && listEntities.size() > 0) {
                mList.clear();
                mList.addAll(listEntities);
                // Both are notified because the pager and this custom indicator each rebuild
                // separately; notifying only the adapter would leave the tab strip stale.
                mNewsPagerAdapter.notifyDataSetChanged();
                mTabPageIndicator.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads titles and category ids straight from the fragment's shared list, so counts and labels
     * change as soon as that list changes.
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
            // Each page is built from the category id at its position; the entry's name is used
            // only as the tab title.
            return NewsListFragment.instance(mTitles.get(position).id);
        }
    }
}
