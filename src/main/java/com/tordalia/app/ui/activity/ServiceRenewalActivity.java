/*
 * Lists the user's granted vehicles in a ListView, with a footer that shows load state and an
 * explanation line that is hidden when the list is empty. The list is fetched again on every
 * onResume, and the reply arrives in uiSuccess under the thread name "carBind"; uiError and
 * uiFailure both clear the list. carInfoList is static, so the last list fetched stays after the
 * activity is gone and is shared by all instances. A tap passes the vehicle and the adapter
 * through MyApplication's transfer store and opens one of two screens, chosen by the vehicle's
 * isbind value.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.CarListAdapter;
import com.tordalia.app.bean.VehicleBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.MyFootView;
import com.tordalia.network.OFNetMessage;

import java.util.ArrayList;

public class ServiceRenewalActivity extends BaseActivtiy implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener {

    /**
     * Paging state used by onScroll: a further request goes out only while getNext is true and
     * pageNo differs from pages - 1.
     */
    private int pageNo = 0;
    private int pages = 0;
    private boolean getNext;
    private ListView carListView;

    public static ArrayList<VehicleBean.Vehicle> carInfoList;
    public CarListAdapter adapter;
    private MyFootView footView;
    private TextView tv_explain;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.servicerenewal);
        setTitles(getString(R.string.pay_service));
        tv_explain = (TextView) findViewById(R.id.tv_explain);
        carListView = (ListView) findViewById(R.id.carInfoListView);
        carListView.setOnScrollListener(this);
        footView = new MyFootView(this);

        // The footer is added before setAdapter and is not selectable, so taps on it never reach
        // onItemClick.
        carListView.addFooterView(footView, null, false);
        adapter = new CarListAdapter(this);
        carListView.setAdapter(adapter);
        carListView.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume also refreshes the list after a vehicle screen opened from
        // onItemClick closes.
        requestInfoData();
    }

    public void requestInfoData() {
        footView.showGetingProgress();
        String param = PackagePostData.getGrantedVehicleList(pageNo);
        netPost("carBind", param, VehicleBean.class);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        String threadName = msg.threadName;
        if ("carBind".equals(threadName)) {
            final VehicleBean vehicleBean = (VehicleBean) msg.responsebean;
            // A non-null list, empty or not, replaces carInfoList; a null bean or null list keeps
            // the previous list, or an empty one if none exists yet.
            if (vehicleBean != null && vehicleBean.detail.vehicleList != null
                    && vehicleBean.detail.vehicleList.size() > 0) {
                carInfoList = vehicleBean.detail.vehicleList;
            } else if (vehicleBean != null && vehicleBean.detail.vehicleList != null) {
                carInfoList = vehicleBean.detail.vehicleList;
            }
            if (carInfoList == null) {
                carInfoList = new ArrayList<VehicleBean.Vehicle>();
            }
            adapter.setDataSource(carInfoList);

            // The count picks the footer text, for example 3 vehicles shows the all-loaded text,
            // and 0 shows the no-data text and hides the explanation.
            int count = carInfoList.size();
            if (count > 0) {
                footView.showGetOverText(getString(com.tordalia.vhr.R.string.getalldata));
                tv_explain.setVisibility(View.VISIBLE);
            } else {
                footView.showGetOverText(getString(R.string.noData));
                tv_explain.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void uiError(OFNetMessage msg) {
        // Errors clear the adapter's data and reset the adapter on the list, so old rows are not
        // shown.
        adapter.setDataSource(null);
        carListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        footView.showGetOverText(getString(R.string.noData));
        tv_explain.setVisibility(View.GONE);
    }

    @Override
    public void uiFailure(OFNetMessage msg) {
        adapter.setDataSource(null);
        carListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        footView.showGetOverText(getString(R.string.noData));
        tv_explain.setVisibility(View.GONE);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the footer; for example first 6 plus 5 visible reaching a total
        // of 11 means the last row is on screen.
        if (totalItemCount > 0) {
            if (pageNo != pages - 1) {
                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    if (getNext) {
                        getNext = false;
                        requestInfoData();
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 matches the request from onItemClick; only a RESULT_OK return refreshes the
        // footer from the adapter's current count.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            int count = adapter.getCount();
            if (count > 0) {
                footView.showGetOverText(getString(com.tordalia.vhr.R.string.getalldata));
                tv_explain.setVisibility(View.VISIBLE);
            } else {
                footView.showGetOverText(getString(R.string.noData));
                tv_explain.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
        Intent intent;
        // isbind equal to "0" shows a toast and opens CarSetNoActivity; any other value opens
        // CarSetHasActivity. isbind must be non-null here.
        if (adapter.getItem(position).isbind.equals("0")) {
            Toast.makeText(this, R.string.sffa_isbind_toast_msg, Toast.LENGTH_SHORT).show();
            intent = new Intent(ServiceRenewalActivity.this, CarSetNoActivity.class);
        } else {
            intent = new Intent(ServiceRenewalActivity.this, CarSetHasActivity.class);
        }
        // The vehicle and the adapter itself go through the application's transfer store instead
        // of the intent, for the next screen to read.
        MyApplication.putToTransfer("carInfo", adapter.getItem(position));
        MyApplication.putToTransfer("carAdapter", adapter);
        startActivityForResult(intent, 100);
    }
}
