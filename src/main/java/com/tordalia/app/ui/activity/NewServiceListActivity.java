/*
 * Shows a paged list of service entries for one category, fetched per province, and opens each
 * entry's URL in a web page. onCreate reads the category and title from the intent, wires the pull
 * container so every page request goes through netPost, then loads page 1. uiSuccess merges each
 * response into the adapter and sets how many pages the container may ask for, while uiFinish
 * stops the pull indicator. Coming back from an entry opened by a row tap with RESULT_OK reloads
 * from page 1.
 */
package com.tordalia.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.Constants;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.VehServiceUrlConfigBean;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.SpecialPullListVeiwContainer;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.util.ImageLoaderFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewServiceListActivity extends BaseActivtiy implements AdapterView.OnItemClickListener {

    /**
     * Only the first load uses this; later pages come from the pull container's callback.
     */
    int                    page = 1;
    private ListView       listView;
    ServiceListAdapter     adapter;
    SpecialPullListVeiwContainer mPullContainer;
    /**
     * Sent with every request, and the adapter also uses it to decide whether the pay button
     * shows.
     */
    int            category;
    int            titleName;
    String provinceId;
    double geoLng;
	double geoLat;
	List<VehServiceUrlConfigBean.VehServiceUrlConfigInfo> urlConfigInfo;
	String titleNames;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_list_activity_new);
		category = getIntent().getIntExtra("category", 1);//获取传输过来的类型
		titleName = getIntent().getIntExtra("titleName", 1);
		titleNames = getIntent().getStringExtra("titleName");
		// The same "titleName" key is read both as an int resource id and as a string; when the
		// int read gives 1, its default when absent, the string is used as the title instead.
		if (titleName != 1) {
			setTitles(titleName);
		} else {
			setTitles(titleNames);
		}

        mPullContainer = (SpecialPullListVeiwContainer) findViewById(R.id.pullContainer);
        // The listener reads provinceId and category when it fires, not when it is set, so both
        // must hold values before any pull; provinceId is set further down, before the first
        // request.
        mPullContainer.setRefreshDataListener(new SpecialPullListVeiwContainer.RefreshDataListener() {
            @Override
            public void getCurrentPageData(int pageno) {
                netPost(provinceId, category, pageno);
            }
        });
        mPullContainer.setFirstPage(1);
        listView = mPullContainer.getListView();
        adapter = new ServiceListAdapter(this, category);// 类型的传输
        listView.setAdapter(adapter);
        setListenter();
        geoLng = LocManager.getInstance().getMyLongitude();
		geoLat = LocManager.getInstance().getMyLatitude();
		provinceId= MyApplication.getPref().provinceId;
        netPost(provinceId, category, page);
    }

    private void setListenter() {
        listView.setOnItemClickListener(this);
    }

    /**
     * Builds the request body from category, province and page, and passes pageNo along with the
     * request so uiSuccess can tell which page came back.
     */
    public void netPost(String id, int categorys, int pageNo) {
        showProgressHUD("getVehServiceUrlConfig");
        String trimedSignature = PackagePostData.getVehServiceUrlConfig(categorys, id, pageNo);
        showProgressHUD("getVehServiceUrlConfig");
        netPost("getVehServiceUrlConfig",trimedSignature, VehServiceUrlConfigBean.class,pageNo);
    }

    @Override
    public void uiSuccess(OFNetMessage msg) {
        super.uiSuccess(msg);
        VehServiceUrlConfigBean bean=(VehServiceUrlConfigBean)msg.responsebean;
        // The page number travels with the message; it is the pageNo that netPost passed along.
        int currentPageNum=(Integer)msg.object;
        // Sets how far paging may go: if the total record count is below one page's size, the
        // current page is the last, otherwise one more page is allowed. E.g. on page 2, a short
        // total sets pages to 2 and a full one sets 3.
        if (bean.totalRecordNum < Constants.PageNum) {
            mPullContainer.setPages(currentPageNum);
        } else {
            mPullContainer.setPages(currentPageNum + 1);
        }
        urlConfigInfo = bean.detail.dataList;
        // Page 1 replaces the list, so a reload does not duplicate entries; later pages append.
        if(currentPageNum==1){
        	adapter.clear();
        }
        // The empty view is hidden only when this page brought rows; an empty page leaves it as it
        // was.
        if (urlConfigInfo != null && urlConfigInfo.size() != 0) {
        	for(VehServiceUrlConfigBean.VehServiceUrlConfigInfo info:bean.detail.dataList){//添加到集合中
        		adapter.getData().add(info);
        	}
            mPullContainer.hideEmpty();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void uiFinish(OFNetMessage msg) {
        // Stops the pull indicator before the base class finishes handling the message.
        mPullContainer.onRefreshComplete();
        super.uiFinish(msg);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	VehServiceUrlConfigBean.VehServiceUrlConfigInfo bean = (VehServiceUrlConfigBean.VehServiceUrlConfigInfo) parent.getAdapter().getItem(position);
		Intent intent = new Intent(this, ServiceDetailWebActivity.class);
		intent.putExtra("title", bean.name);
		intent.putExtra("url", bean.url);
		// Request code 1000 is the one onActivityResult checks before reloading the list.
		startActivityForResult(intent, 1000);
    }

    /**
     * Keeps its own list, filled by uiSuccess through getData() and emptied by clear(); getItem
     * and getCount read the same list.
     */
    class ServiceListAdapter extends BaseAdapter {
        Context context;
        List<VehServiceUrlConfigBean.VehServiceUrlConfigInfo> list = new ArrayList<>();
        private DisplayImageOptions displayImageOptions;
		private int mCategory;
		public ServiceListAdapter(Context context,int category) {
            this.context = context;
            mCategory = category;
            displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.hnlt_list_car_default_image, R.drawable.hnlt_list_car_default_image);
        }
        
		public void clear(){
			list.clear();
		}

		public List<VehServiceUrlConfigBean.VehServiceUrlConfigInfo> getData() {
			return list;
		}

		@Override
		public int getCount() {
			return getData().size();
		}

		@Override
		public Object getItem(int position) {
			return getData().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final VehServiceUrlConfigBean.VehServiceUrlConfigInfo business;
            ViewHolder viewHolder;
            // Rows are recycled: a new row inflates the layout and caches its views in a
            // ViewHolder tag, and a reused row takes them back from the tag.
            if (convertView == null) {
            	viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.new_adapter_service_list, null);
				viewHolder.picture = (ImageView) convertView.findViewById(R.id.shop_picture);
				viewHolder.name = (TextView) convertView.findViewById(R.id.tv_shopName);
				viewHolder.btPay = (Button) convertView.findViewById(R.id.bt_pay);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			business = list.get(position);
            ImageLoader.getInstance().displayImage(business.pic,viewHolder.picture, displayImageOptions);
			viewHolder.name.setText(business.name);
			// Visibility is set in both branches because a recycled row keeps whatever its
			// previous item left.
			if(4 == mCategory){
				//类型为4时才显示缴费按钮
				viewHolder.btPay.setVisibility(View.VISIBLE);
			}else{
				viewHolder.btPay.setVisibility(View.GONE);
			}
			// The listener is replaced on every bind so the captured business matches the row's
			// current item; unlike a row tap it uses startActivity, so returning does not reload
			// the list.
			viewHolder.btPay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(NewServiceListActivity.this, ServiceDetailWebActivity.class);
					intent.putExtra("title", business.name);
					intent.putExtra("url", business.url);
					startActivity(intent);
				}
			});
			return convertView;

		}

		class ViewHolder {
			ImageView picture;
			TextView name;
			Button btPay;
		}

	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Reloads from page 1 only for request code 1000 with RESULT_OK; page 1 clears the adapter
    	// in uiSuccess.
    	if(requestCode==1000 && resultCode==Activity.RESULT_OK){
    		netPost(provinceId, category, 1);
    		adapter.notifyDataSetChanged();
    	}
    }

}
