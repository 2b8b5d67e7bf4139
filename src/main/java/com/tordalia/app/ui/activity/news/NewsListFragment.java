/*
 * Shows one category's news as a paged list inside a SwipeRefreshMoreView. Each created instance
 * is tied to the category id passed to instance(). initViews inflates the container, and
 * onViewCreated wires the adapter and a refresh listener that turns each page request into
 * getNews. initData starts the first load through manualRefresh. Responses change mDetailBeans in
 * place, and the adapter reads from that same list.
 */
package com.tordalia.app.ui.activity.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.NewsListAdapter;
import com.tordalia.app.bean.NewsListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseLazyFragment;
import com.tordalia.app.ui.view.RecycleHeadItemDecoration;
import com.tordalia.app.ui.widget.LoopCirclePageIndicator;
import com.tordalia.network.NetWorkHelp;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;
import com.tordalia.network.loadmore.SwipeMoreCallBack;
import com.tordalia.network.loadmore.SwipeRefreshMoreView;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends BaseLazyFragment {
    /**
     * Shared by reference with NewsListAdapter; getNews clears and appends to it and then notifies
     * the adapter.
     */
    private List<NewsListBean.DetailBean> mDetailBeans;
    private NewsListAdapter mNewsListAdapter;
    private TextView mTextView;
    private LoopCirclePageIndicator mLoopCirclePageIndicator;
    private ViewPager mViewPager;
    static final String KEY = "KEY";
    String typeId;

    /**
     * The id travels in the arguments Bundle under KEY, which Android restores when it recreates
     * the fragment; onViewCreated reads it back from there.
     */
    public static Fragment instance(String typeId) {
        NewsListFragment f = new NewsListFragment();
        Bundle b = new Bundle();
        b.putString(KEY, typeId);
        f.setArguments(b);
        return f;
    }

    private View headView;
    private ListView mListView;
    private SwipeRefreshMoreView mPullListVeiwContainer;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_list, container, false);
        mPullListVeiwContainer = (SwipeRefreshMoreView) view.findViewById(R.id.plvc);
        return view;
    }

    @Override
    protected void initData() {
        // Starts loading through the container, which reaches getNews through the listener
        // installed in onViewCreated.
        mPullListVeiwContainer.manualRefresh();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs arguments set by instance(); getArguments() returns null for a fragment built any
        // other way.
        typeId = getArguments().getString(KEY);
        mDetailBeans = new ArrayList<>();
        mNewsListAdapter = new NewsListAdapter(getActivity(), mDetailBeans);
        mPullListVeiwContainer.setItemDecoration(new RecycleHeadItemDecoration(getResources().getDimensionPixelOffset(com.tordalia.vhr.R.dimen.dimen_5)));
        mPullListVeiwContainer.setAdapter(mNewsListAdapter);
        // The container passes the page number it wants, for both pull-to-refresh and load-more.
        mPullListVeiwContainer.setRefrenshMoreListener(new SwipeRefreshMoreView.RefrenshMoreListener() {
            @Override
            public void onRefresh(int currentPage) {
                getDatas(currentPage);
            }
        });
    }

    private void getNews(int page) {
        // Requests one page of items for this fragment's category, with an empty first argument.
        String params = PackagePostData.cmsInformationPage("", typeId, page);
        new NetWorkHelp(getActivity(), new SwipeMoreCallBack<NewsListBean>(mPullListVeiwContainer) {
            @Override
            public void CallBackUiError() {
                super.CallBackUiError();
            }

            @Override
            public void CallBackUiSuccess(OFBaseBean response) {
                // The base callback's success handling runs before the list is updated.
                super.CallBackUiSuccess(response);
                NewsListBean data = (NewsListBean) response;
                // A response for the first page replaces the list; later pages add to it.
                if (mPullListVeiwContainer != null & mPullListVeiwContainer.isFirstPage()) {
                    mDetailBeans.clear();
                }
                // Items are added only while pageNo < pages. For example, with pages = 5,
                // responses for pages 1–4 add their items, and the response for page 5 shows the
                // noData text and adds nothing.
                if (response.pageNo < response.pages) {
                    mDetailBeans.addAll(data.detail.dataList);
                } else {
                    mPullListVeiwContainer.setErrortxt(getString(R.string.noData));
                }
                mNewsListAdapter.notifyDataSetChanged();
            }
        }).netPost(TAG, "accessoryCorpList", MyApplication.APP_URL, params, NewsListBean.class);
    }

    /**
     * Single entry point from the refresh listener, which currently just forwards to getNews.
     */
    private void getDatas(int page) {
        getNews(page);
    }

    Handler handler = new Handler(Looper.getMainLooper());

    private void testPage(final int page) {
        SwipeMoreCallBack callBack = new SwipeMoreCallBack<OFBaseBean>(mPullListVeiwContainer) {
            @Override
            public void CallBackUiSuccess(OFBaseBean response) {
                super.CallBackUiSuccess(response);
                if (mPullListVeiwContainer != null & mPullListVeiwContainer.isFirstPage()) {
                    mDetailBeans.clear();
                }
                if (response.pageNo < response.pages) {
                    for (int i = 0; i < 10; i++) {
                        NewsListBean.DetailBean bean = new NewsListBean.DetailBean();
                        bean.infoTitle = response.pageNo + "---" + i;
                        mDetailBeans.add(bean);
                    }
                } else {
                    mPullListVeiwContainer.setErrortxt(getString(R.string.noData));
                }
                mNewsListAdapter.notifyDataSetChanged();
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        OFNetMessage message = new OFNetMessage();
                        OFBaseBean responsebean = new OFBaseBean();
                        responsebean.pages = 10;
                        responsebean.result = 0;
                        responsebean.pageNo = page;
                        responsebean.resultNote = "Success";
                        message.responsebean = responsebean;
                        callBack.uiSuccess(message);
                        callBack.uiFinish(message);
                    }
                });
            }
        }).start();

    }

}
