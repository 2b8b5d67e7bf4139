/*
 * Lists the merchants of the category passed in the "id" extra, page by page, around the user's
 * current location. Each request asks for one page. PullListVeiwContainer asks for further pages
 * through its refresh listener, and the reply's page number decides whether the adapter is cleared
 * before the new merchants are added. Rows are merchants, services, or an expand row that is
 * replaced in place by its services. A top button appears once the list scrolls, and an empty view
 * is shown when a reply has no merchants.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.adapter.MerchantAdapter;
import com.tordalia.app.bean.GetMerchantListBean;
import com.tordalia.app.manager.LocManager;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.ui.widget.PullListVeiwContainer;
import com.tordalia.network.OFNetMessage;

import java.util.List;

/**===========================================================================
 *
 *                    商户列表
 *
=========================================================================== */
public class MerchantListActivity extends BaseActivtiy {
	
	private PullListVeiwContainer mPullContainer;
	private ListView listView;
	private View emptyView;
	private MerchantAdapter merchantAdapter;
	private ImageButton top_btn;
	/**
	 * name sets the title, and catagoryId is sent with every page request; both come from the
	 * launching intent.
	 */
	String name;
	String catagoryId="";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_merchant_list);
        if(getIntent()!=null){
        	name = getIntent().getStringExtra("name");
            catagoryId  = getIntent().getStringExtra("id");
        }
    	// Without a "name" extra, the generic recommended title is used.
    	setTitles(name==null?getString(R.string.recommend_goods):name); 
        // Page 0 is requested first, and the reply for page 0 is what clears the adapter.
        getMerchantList(catagoryId,0);
        initView();
        initData();
        setListener();
    }
    
   
    
    private void initView() {
    	
    		mPullContainer = (PullListVeiwContainer) findViewById(R.id.pullContainer);
			// The container reports which page it wants, and that number goes straight into the
			// request.
			mPullContainer.setRefreshDataListener(new PullListVeiwContainer.RefreshDataListener() {
				@Override
				public void getCurrentPageData(int currentPageNo) {
					getMerchantList(catagoryId,currentPageNo);
				}
			});
    	
    	emptyView = getLayoutInflater().inflate(R.layout.empty_order_view, null, false);
    	TextView  tip = (TextView) emptyView.findViewById(R.id.tv);
    	tip.setText(getString(R.string.find_relevant_information));
    	
    	top_btn = (ImageButton) findViewById(R.id.top_btn);
    	listView = mPullContainer.getListView();
    	emptyView.setVisibility(View.GONE);
    	((ViewGroup) listView.getParent()).addView(emptyView);
    	listView.setDivider(null);
    	
		merchantAdapter = new MerchantAdapter(this);
		listView.setAdapter(merchantAdapter);
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The button appears as soon as the first visible row is not row 0, and hides
				// again at the top.
				if (firstVisibleItem!=0) {
	                top_btn.setVisibility(View.VISIBLE);
				}else {
					top_btn.setVisibility(View.GONE);
				}
			}
		});
		
		top_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 listView.smoothScrollToPositionFromTop(0, 0);
				
			}
		});
    	
    }
    
    private void initData() {        
        
    }
    
    private void setListener() {
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent;
				MerchantAdapter.NewBean newBean = (MerchantAdapter.NewBean) parent.getAdapter().getItem(position);
				// key selects the row type, and bean is cast to match: 0 is a merchant, 1 is a
				// service, and 2 is an expand row whose bean is the service list.
				if (newBean.key==0) { //商户
					GetMerchantListBean.Merchant merchant = (GetMerchantListBean.Merchant) newBean.bean;
					intent = new Intent(MerchantListActivity.this , MerchantDetailActivity.class );
					intent.putExtra("id", merchant.id);
					startActivity(intent);
				}
				if (newBean.key==1) { //服务
					GetMerchantListBean.Service service = (GetMerchantListBean.Service) newBean.bean;
					intent = new Intent(MerchantListActivity.this , GoodsDetailActivity.class );
					intent.putExtra("id", service.id);
					intent.putExtra("name", service.name);
					startActivity(intent);
				}
				if (newBean.key==2) { //展开服务列表
					List<MerchantAdapter.NewBean> newBeanList = merchantAdapter.getData();
					List<GetMerchantListBean.Service> serviceList = (List<GetMerchantListBean.Service>) newBean.bean;
					
					// The adapter index is taken as position-1, so the code assumes one row before
					// the first item. For example, a tap at position 4 removes index 3, and three
					// services then go into indexes 3, 4 and 5, replacing the expand row in place.
					newBeanList.remove(position-1);
					for(int i=0;i<serviceList.size();i++){
						MerchantAdapter.NewBean newBean1 = new MerchantAdapter.NewBean(serviceList.get(i), 1);
						newBeanList.add(position-1+i,newBean1);
					}
					merchantAdapter.setBeanData(newBeanList);
					
				}
			}
		});
    }
    
   //获取商户列表
   private void getMerchantList(String catagoryId,int pageNo){
	   // The current location is read at request time, so each page is fetched around the position
	   // known at that moment.
	   Double centerLng = LocManager.getInstance().getMyLongitude();
	   Double centerLat = LocManager.getInstance().getMyLatitude();
	   String params = PackagePostData.getMerchantList(catagoryId,centerLng,centerLat,pageNo);
	   netPost("getMerchantList", params, GetMerchantListBean.class);
   }
    
    @Override
	public void uiSuccess(OFNetMessage msg) {
    	if("getMerchantList".equals(msg.threadName)){
    		
			GetMerchantListBean bean = (GetMerchantListBean) msg.responsebean;
			// The total page count from the reply tells the container how far it may keep loading.
			mPullContainer.setPages(bean.pages);
			int pageNo=bean.pageNo;
	    	if(pageNo == 0){//如果是0才清除数据重新添加
	    	  merchantAdapter.clear();
	    	}
			// A reply with no merchants on a later page also sets the empty view, but the list
			// shows it only if the adapter is empty.
			if(bean.detail.list!=null&&bean.detail.list.size()!=0){
				List<GetMerchantListBean.Merchant> list = bean.detail.list;
				merchantAdapter.setData(list);
				mPullContainer.hideEmpty();
			}else{
				//无数据
				listView.setEmptyView(emptyView);
			}
			merchantAdapter.notifyDataSetChanged();
			
		}
    
    }
    
    
    @Override
    public void uiFinish(OFNetMessage msg) {
	    // The container's refresh state is reset when a request finishes, before the base class
	    // handling.
	    mPullContainer.onRefreshComplete();
	    super.uiFinish(msg);
    }
    
    
     
    	
    
}
