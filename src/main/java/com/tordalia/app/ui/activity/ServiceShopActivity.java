/*
 * Shows merchants near the user's location in a pull-to-refresh list. Tapping a merchant or a
 * service opens its detail screen, and tapping an expand row replaces that row in place with its
 * services. initView sends the page 0 request, and the container's refresh listener asks for later
 * pages by number. uiSuccess reads each reply: it clears the adapter on page 0, passes non-empty
 * lists to setData and shows the no-more text when a list is empty. uiFinish ends the refresh
 * indicator.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.adapter.MerchantAdapter;
import com.tordalia.app.adapter.ShopGridAdapter;
import com.tordalia.app.bean.GetGoodsTypeListBean;
import com.tordalia.app.bean.GetMerchantListBean;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.PullListVeiwContainer;
import com.tordalia.client.data.ChatConfiguration;
import com.tordalia.network.OFNetMessage;

import java.util.ArrayList;
import java.util.List;

public class ServiceShopActivity extends BaseActivtiy {

    private List<GetGoodsTypeListBean.Type> typeList = new ArrayList<GetGoodsTypeListBean.Type>();
    private List<GridView> listGridView = new ArrayList<GridView>();

    private ListView listView;
    private MerchantAdapter merchantAdapter;
    ChatConfiguration mConfig;
    private PullListVeiwContainer mPullContainer;
    private ShopGridAdapter gridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_shop);

        mConfig = new ChatConfiguration(PreferenceManager.getDefaultSharedPreferences(this));

        setTitles(getString(R.string.chexiaoer_hot));

        initView();
        initData();
        setListener();
    }

    private void initView() {
        mPullContainer = (PullListVeiwContainer) findViewById(R.id.pullContainer);
        String catagoryId = "";
        // Sent before listView and merchantAdapter are assigned below; the reply is read later in
        // uiSuccess, which uses merchantAdapter.
        getMerchantList(catagoryId, 0);
        mPullContainer.setRefreshDataListener(new PullListVeiwContainer.RefreshDataListener() {
            @Override
            public void getCurrentPageData(int pageNo) {
                // Refreshes always use an empty category id; only the page number changes.
                getMerchantList("", pageNo);
            }
        });
        listView = mPullContainer.getListView();
        listView.setDivider(null);
        merchantAdapter = new MerchantAdapter(this);
        listView.setAdapter(merchantAdapter);
    }

    private void getMerchantList(String catagoryId, int pageNo) {
        // The user's current longitude and latitude from LocManager become the center point of the
        // merchant search.
        Double centerLng = LocManager.getInstance().getMyLongitude();
        Double centerLat = LocManager.getInstance().getMyLatitude();
        String params = PackagePostData.getMerchantList(catagoryId, centerLng, centerLat, pageNo);
        netPost("getMerchantList", params, GetMerchantListBean.class);
    }

    private void initData() {

    }

    private void setListener() {
        // 跳转详情页
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // key 0 marks a merchant row, 1 a service row and 2 an expand row whose bean is
                // the list of services.
                MerchantAdapter.NewBean newBean = (MerchantAdapter.NewBean) parent.getAdapter().getItem(position);
                if (newBean.key == 0) {
                    GetMerchantListBean.Merchant merchant = (GetMerchantListBean.Merchant) newBean.bean;
                    Intent intent = new Intent(ServiceShopActivity.this, MerchantDetailActivity.class);
                    intent.putExtra("id", merchant.id);
                    startActivity(intent);
                }
                if (newBean.key == 1) {
                    GetMerchantListBean.Service service = (GetMerchantListBean.Service) newBean.bean;
                    Intent intent = new Intent(ServiceShopActivity.this, GoodsDetailActivity.class);
                    intent.putExtra("id", service.id);
                    startActivity(intent);
                }
                if (newBean.key == 2) {// 展开
                    List<MerchantAdapter.NewBean> newBeanList = merchantAdapter.getData();
                    List<GetMerchantListBean.Service> serviceList = (List<GetMerchantListBean.Service>) newBean.bean;
                    // Positions are taken to include one row ahead of the data; for example
                    // tapping position 4 with 3 services removes index 3 and inserts the services
                    // at indexes 3, 4 and 5.
                    newBeanList.remove(position - 1);
                    for (int i = 0; i < serviceList.size(); i++) {
                        MerchantAdapter.NewBean newBean1 = new MerchantAdapter.NewBean(serviceList.get(i), 1);
                        newBeanList.add(position - 1 + i, newBean1);
                    }
                    merchantAdapter.setBeanData(newBeanList);
                }

            }
        });

    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        if ("getMerchantList".equals(msg.threadName)) {
            GetMerchantListBean bean = (GetMerchantListBean) msg.responsebean;
            // Page count from the reply lets the container know when no further page can be asked
            // for.
            mPullContainer.setPages(bean.pages);
            int pageNo = bean.pageNo;
            // Page 0 means a fresh load, so the old rows are dropped before the new list is added.
            if (pageNo == 0) {
                merchantAdapter.clear();
            }
            if (bean.detail.list != null && bean.detail.list.size() != 0) {
                List<GetMerchantListBean.Merchant> list = bean.detail.list;
                merchantAdapter.setData(list);
                mPullContainer.hideEmpty();
            } else {
                mPullContainer.showEmpty(getResources().getString(R.string.pull_to_refresh_from_bottom_pull_label_no_more));
            }
            merchantAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void uiFinish(OFNetMessage msg) {
        // Called when a request ends either way, so the pull indicator stops even after an error.
        mPullContainer.onRefreshComplete();
        super.uiFinish(msg);
    }

}
