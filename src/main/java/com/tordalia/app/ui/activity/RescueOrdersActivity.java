/*
 * Lists the user's rescue orders page by page. It requests "userRescueOrder" through netPost,
 * fills RescueOrderAdapter in uiSuccess, and lets PullListVeiwContainer ask for further pages. A
 * tap routes each order by its orderStatus string to the in-progress, payment or general details
 * screen. Each UpdateEvent reloads page 0, and a dialog warns when the order named by orderId has
 * status "300". Both back paths start RescueMainActivity.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.adapter.RescueOrderAdapter;
import com.tordalia.app.bean.RescueOrderListBean;
import com.tordalia.app.event.UpdateEvent;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.activity.rescue.RescueMainActivity;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.PullListVeiwContainer;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.widget.OFAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 救援单子
 * 
 * 
 */
public class RescueOrdersActivity extends BaseActivtiy {
    public PullListVeiwContainer mPullContainer;
    public RescueOrderAdapter adapter;
    public ListView listView;
    /**
     * abnormal becomes true when the row matching orderId has status "300", and nothing resets it.
     * isfirst stays true until the warning dialog has actually been shown, so a later reload that
     * first finds that status can still show it.
     */
    public boolean abnormal = false, isfirst = false;
    private View emptyView;
    public String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rescueorder_list);
        setTitles(getString(R.string.order_list));
        setRightImageBtn(R.drawable.sos_nav_service, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                startActivity(intent);
            }
        });
        // Starts RescueMainActivity without finishing this activity, unlike the back key, where
        // super.onBackPressed finishes it first.
        setLeftBtn(com.tordalia.vhr.R.drawable.common_nav_back_black_selector, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RescueOrdersActivity.this, RescueMainActivity.class);
                startActivity(intent);
            }
        });

        // Registered before the first request so UpdateEvents are received; onDestroy unregisters
        // after super.onDestroy.
        EventBus.getDefault().register(this);

        orderId = getIntent().getStringExtra("orderId");

        initView();
        initData();

        // The first page is 0; the HUD tagged with the request name is closed by uiSuccess or
        // uiFinish.
        showProgressHUD("", "userRescueOrder");
        getRescueOrderList(0);
        isfirst = true;

    }

    public void initView() {
        mPullContainer = (PullListVeiwContainer) findViewById(R.id.pullContainer);
        mPullContainer.setRefreshDataListener(new PullListVeiwContainer.RefreshDataListener() {

            @Override
            public void getCurrentPageData(int currentPage) {
                getRescueOrderList(currentPage);

            }
        });
        emptyView = getLayoutInflater().inflate(R.layout.empty_order_views, null, false);
        listView = mPullContainer.getListView();
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(emptyView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RescueOrderListBean.RescueOrder order = (RescueOrderListBean.RescueOrder) parent.getAdapter().getItem(position);
                // orderStatus is compared with literal strings: "101" opens the in-progress screen
                // with caseId and recId, "100" opens the payment screen with recId only, and
                // anything else opens the details screen with both.
                if (order.orderStatus.equals("101")) {
                    Intent intent = new Intent(RescueOrdersActivity.this, RescueOrderDetailGoingActivity.class);
                    intent.putExtra("caseId", order.caseId);
                    intent.putExtra("orderId", order.recId);
                    startActivity(intent);
                } else if (order.orderStatus.equals("100")) {
                    Intent intent = new Intent(RescueOrdersActivity.this, OrderRescuePayActivity.class);
                    intent.putExtra("orderId", order.recId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(RescueOrdersActivity.this, RescueOrderDetailsActivity.class);
                    intent.putExtra("orderId", order.recId);
                    intent.putExtra("caseId", order.caseId);
                    startActivity(intent);
                }

            }
        });

    }

    public void initData() {
        adapter = new RescueOrderAdapter(this);
        listView.setAdapter(adapter);
    }

    public void getRescueOrderList(int page) {
        String postData = PackagePostData.getRescueOrderList(page);
        netPost("userRescueOrder", postData, RescueOrderListBean.class);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        super.uiSuccess(netMessage);
        dissmisProgressHUD();
        if ("userRescueOrder".equals(netMessage.threadName)) {
            RescueOrderListBean bean = (RescueOrderListBean) netMessage.responsebean;
            mPullContainer.setPages(bean.pages);
            int pageNo = bean.pageNo;
            // Page 0 means a fresh load, so old rows are cleared; for later pages setDataSource is
            // called without clearing first.
            if (pageNo == 0) {
                adapter.clear();
            }

            // A null or empty list shows emptyView and leaves the adapter as it is, which is empty
            // on page 0 because of the clear above.
            if ((bean.detail.list == null || bean.detail.list.size() == 0)) {
                listView.setEmptyView(emptyView);
            } else {
                for (int i = 0; i < bean.detail.list.size(); i++) {
                    // orderId may be null when the intent had no extra. Example: with orderId "A",
                    // a row whose recId is "A" and whose orderStatus is "300" sets abnormal.
                    if (orderId != null && orderId.equals(bean.detail.list.get(i).recId)) {
                        if ("300".equals(bean.detail.list.get(i).orderStatus)) {
                            abnormal = true;
                        }

                    }
                }
                List<RescueOrderListBean.RescueOrder> datasorce = bean.detail.list;
                adapter.setDataSource(datasorce);
                mPullContainer.hideEmpty();
            }
            adapter.notifyDataSetChanged();
            if (isfirst) {
                // The dialog appears only on a response that finds the marked order while isfirst
                // is still true; the positive button opens the dialer and the negative button only
                // closes it.
                if (abnormal) {
                    final OFAlertDialog tipDialog = new OFAlertDialog(this);
                    tipDialog.setTitles(R.string.remind);
                    tipDialog.setMessage(getString(R.string.sorry_didi));
                    tipDialog.setPositiveButton(R.string.contact_customer, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                            startActivity(intent);
                        }
                    });
                    tipDialog.setNegativeButton(R.string.no_customer, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            tipDialog.dismiss();

                        }
                    });
                    tipDialog.show();
                    isfirst = false;
                }
            }
        }

    }

    @Override
    public void uiFinish(OFNetMessage netMessage) {
        // Ends the pull-to-refresh state and closes the HUD whenever a request finishes, page
        // loads included.
        mPullContainer.onRefreshComplete();
        dissmisProgressHUD();
        super.uiFinish(netMessage);

    }

    public void onEventMainThread(UpdateEvent event) {
        // Takes orderId from the event so the abnormal check looks at that order, then reloads
        // from page 0 with the HUD.
        orderId = event.orderID;
        showProgressHUD("", "userRescueOrder");
        getRescueOrderList(0);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity before RescueMainActivity is started.
        super.onBackPressed();
        Intent intent = new Intent(this, RescueMainActivity.class);
        startActivity(intent);
    }

}
