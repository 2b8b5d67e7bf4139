/*
 * Shows the user's points records as a paged pull-to-refresh list. Pages of ten are fetched
 * through netPost under the thread name "webPointsRecord". uiSuccess clears the adapter when page
 * 0 comes back and appends the rows of later pages, and uiFinish ends the pull-refresh state.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.MyPointAdapter;
import com.tordalia.app.bean.WebPointsRecordBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.PullListVeiwContainer;
import com.tordalia.network.OFNetMessage;

public class PointsRecordActivity extends BaseActivtiy {
    
    private PullListVeiwContainer mPullContainer;
    private ListView listView;
    private MyPointAdapter adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_points_record);
        setTitles(R.string.points_record_txt);
        initView();
        // The first request asks for page 0, the same page that clears the adapter when its
        // response arrives.
        getWebPointsRecord(0, 10);
        setListenter();
    }

   

    private void initView() {
        mPullContainer = (PullListVeiwContainer) findViewById(R.id.pullContainer);
        mPullContainer.setRefreshDataListener(new PullListVeiwContainer.RefreshDataListener() {

            @Override
            public void getCurrentPageData(int currentPage) {
               // The page number comes from the container; the size stays 10 to match the first
               // request.
               getWebPointsRecord(currentPage, 10);

            }
        });
        
        listView = mPullContainer.getListView();
        listView.setDivider(null);
        adapter = new MyPointAdapter(PointsRecordActivity.this);
        listView.setAdapter(adapter);
    }
    
    public void getWebPointsRecord(int pageNo, int onePageNum){
        // The user id is read from the shared preferences.
        String content = PackagePostData.webPointsRecord(MyApplication.getPref().userId, pageNo,onePageNum);
        showProgressHUD("", "webPointsRecord");
        // The thread name must match the string checked in uiSuccess, or the response is ignored
        // there.
        netPost("webPointsRecord", content, WebPointsRecordBean.class);
    }
    
    private void setListenter() {
      
        
    }

    @Override
    public void uiSuccess(OFNetMessage netMessage) {
        super.uiSuccess(netMessage);
        if ("webPointsRecord".equals(netMessage.threadName)) {
            WebPointsRecordBean responsebean = (WebPointsRecordBean)netMessage.responsebean;
            // A null bean returns before clearing, so the list keeps what it already showed.
            if (responsebean == null) {
                return;
            }
            // Page 0 is treated as a refresh that replaces all rows; any other page appends.
            if (responsebean.pageNo == 0) {
                adapter.clear();
            }
            // Passes the server's page count to the container.
            mPullContainer.setPages(responsebean.pages);
            if (responsebean != null) {
                // An empty list shows the have_no_data message and adds nothing, on later pages as
                // well as on page 0.
                if (responsebean.detail.list == null || responsebean.detail.list.size() == 0) {
                    mPullContainer.showEmpty(getResources().getString(R.string.have_no_data));
                }else {
                for (WebPointsRecordBean.RecordList bean : responsebean.detail.list) {
                    adapter.getData().add(bean);
                    adapter.notifyDataSetChanged();
                }
            }
            }
        }
    }

    @Override
    public void uiError(OFNetMessage netMessage) {
        super.uiError(netMessage);
    }

    @Override
    public void uiFinish(OFNetMessage netMessage) {
        // Runs for every finished request, with no check of the thread name.
        mPullContainer.onRefreshComplete();
        super.uiFinish(netMessage);
    }

}
