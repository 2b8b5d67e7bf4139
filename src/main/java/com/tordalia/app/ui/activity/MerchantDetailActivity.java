/*
 * Shows one merchant: a picture pager plus name, address and phone views, and the merchant's goods
 * as rows of a list. onCreate reads the merchant id from the launching intent and sends two
 * network requests. uiSuccess tells the replies apart by thread name: the detail reply fills the
 * text views and pictures, and the goods reply hands its list to the inner adapter. Tapping a
 * goods row or its buy button opens the goods detail screen with that goods id. Tapping the
 * address opens a map only after coordinates have arrived, and tapping the phone starts a dial. If
 * the detail request fails, the screen closes with a toast.
 */
package com.tordalia.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.adapter.MerchantPicturePageAdapter;
import com.tordalia.app.bean.GetAllGoodsListByMerchantBean;
import com.tordalia.app.bean.GetMerchantDetail;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.util.ImageLoaderFactory;
import com.tordalia.oxygen.xthird.viewpage.LinePageIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**===========================================================================
 *
 *                    商户详情
 *
=========================================================================== */
public class MerchantDetailActivity extends BaseActivtiy{
  
   ListView listView;
   GoodsListAdapter goodsListAdapter;
   private ViewPager mPager;
   private LinePageIndicator mIndicator;
   private MerchantPicturePageAdapter pageAdater;
   private String merchantName;
   /**
    * These views are filled from the detail reply, and the click handlers read their current text,
    * so before that reply they hold whatever the layout sets.
    */
   TextView  merchant_name ,merchant_address, merchant_tell;
   String id="";
   /**
    * latitude and longitude stay null until a detail reply with a non-null detail arrives; the
    * address click handler uses a null latitude to mean "no location yet".
    */
   String latitude;
   String longitude;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_merchant_detail);
        setTitles(getString(R.string.merchant_details)); 
        
        // The id from the "id" extra goes into both requests, which are sent before initView.
        // uiSuccess writes to views and adapters created in initView, so it depends on replies
        // being delivered after onCreate has returned.
        if(getIntent()!=null){
        	id = getIntent().getStringExtra("id");
        	getMerchantDetail(id);
        	getAllGoodsListByMerchant(id);
        }
        initView();
        initData();
        setListener();
    }
    
    private void initView() {
    	View view = LayoutInflater.from(this).inflate(R.layout.activity_for_merchant_detail_head, null);
    	listView = (ListView) findViewById(R.id.list);
    	listView.setDivider(null);
    	// The header takes list position 0, so goods rows start at position 1 in item click
    	// callbacks.
    	listView.addHeaderView(view);
    	//轮播
    	mPager = (ViewPager)findViewById(R.id.pager);
		mIndicator = (LinePageIndicator)findViewById(R.id.indicator);
		pageAdater = new MerchantPicturePageAdapter(this);
		mPager.setAdapter(pageAdater);
		mIndicator.setViewPager(mPager);
		
		merchant_name = (TextView) findViewById(R.id.merchant_name);
		merchant_address = (TextView) findViewById(R.id.merchant_address);
		merchant_tell = (TextView) findViewById(R.id.merchant_tell);
		
    	//商品
		goodsListAdapter = new GoodsListAdapter(this);
    	listView.setAdapter(goodsListAdapter);
    }
    
    private void initData() {        
        	
        
        
    }
    
    private void setListener() {
    	
    	listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent;
				// parent.getAdapter() is the list's header-aware adapter, so position includes the
				// header row; for goods rows, getItem maps the position back to the goods list.
				GetAllGoodsListByMerchantBean.Goods good = (GetAllGoodsListByMerchantBean.Goods) parent.getAdapter().getItem(position);
				// the header view has no goods item
				if (good == null) {
					return;
				}
				intent = new Intent(MerchantDetailActivity.this , GoodsDetailActivity.class );
				intent.putExtra("id", good.id);
				startActivity(intent);
			}
		});
    	
	   	merchant_address.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MerchantDetailActivity.this , SpecialMerchantMapActivity.class );
				// Checking only latitude means the map opens once a detail reply has set it. The
				// map screen receives the displayed name and address text rather than the reply
				// fields.
				if (latitude!=null) {
					intent.putExtra("lat", latitude);
					intent.putExtra("lng", longitude);
					intent.putExtra("providerName", merchant_name.getText().toString());
					intent.putExtra("providerAddress", merchant_address.getText().toString());
					startActivity(intent);
				}
				
			}
		});
	   	
	   	merchant_tell.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dialling needs non-empty phone text, which only the detail reply supplies.
				if (!AndroidUtils.isStringEmpty(merchant_tell.getText().toString())) {
					AndroidUtils.startDial(MerchantDetailActivity.this, merchant_tell.getText().toString());
				}
			}
		});
    	
    }
    
    //获取商户详情
    private void getMerchantDetail(String id){
    	
    	// The tag "getMerchantDetail" is used for the progress HUD and the request, and it is the
    	// thread name that uiSuccess and uiError compare against, so the three strings must stay
    	// identical.
    	String params = PackagePostData.getMerchantDetail(id);
    	showProgressHUD("", "getMerchantDetail");
    	netPost("getMerchantDetail", params, GetMerchantDetail.class);
    }
    //获取商户商品
    private void getAllGoodsListByMerchant(String id){
    	
    	String params = PackagePostData.getAllGoodsListByMerchant(id);
    	showProgressHUD("", "getAllGoodsListByMerchant");
    	netPost("getAllGoodsListByMerchant", params, GetAllGoodsListByMerchantBean.class);
    }
    
    @Override
	public void uiSuccess(OFNetMessage msg) {
    	super.uiSuccess(msg);
    	// Both requests end up in this method, and each branch casts responsebean to the bean
    	// class passed to netPost under the same name.
    	if("getMerchantDetail".equals(msg.threadName)){
    		
    		GetMerchantDetail bean = (GetMerchantDetail) msg.responsebean;
    		// A reply without detail leaves the header views, coordinates and pictures unchanged.
    		if(bean.detail!=null){
    			merchant_name.setText(bean.detail.name);
    			merchantName = bean.detail.name;
    			latitude = bean.detail.latitude;
    			longitude = bean.detail.longitude;
    			merchant_address.setText(bean.detail.address);
    			merchant_tell.setText(bean.detail.telephone);
    			ArrayList<String> picture = new ArrayList<String>();
    			// detailImgs is a comma-separated list of image addresses, for example
    			// "a.jpg,b.jpg" gives two pager pages in that order.
    			String[] imgs = bean.detail.detailImgs.split(",");
    			for (int i = 0; i < imgs.length; i++) {
    				picture.add(imgs[i]);
    			}
    			pageAdater.setData(picture);
    		}
    		
    	}
    	if("getAllGoodsListByMerchant".equals(msg.threadName)){
    		
    		GetAllGoodsListByMerchantBean bean = (GetAllGoodsListByMerchantBean) msg.responsebean;
    		List<GetAllGoodsListByMerchantBean.Goods> list = new ArrayList<GetAllGoodsListByMerchantBean.Goods>();
    		// When detail is null, the adapter keeps its previous list; the empty list created
    		// above is then never used.
    		if(bean.detail!=null){
    			list = bean.detail;
    			// setData keeps the reply's own list object, so later changes to the adapter's
    			// list change that list too.
    			goodsListAdapter.setData(list);
    			goodsListAdapter.notifyDataSetChanged();
    		}
    		
    		
    	}
    	
    }
    
    @Override
	public void uiError(OFNetMessage msg) {
		// Only a failed detail request is handled: the merchant is reported as unavailable and the
		// screen closes. A failed goods request does nothing here.
		if("getMerchantDetail".equals(msg.threadName)){
		    Toast.makeText(this, getString(R.string.merchant_has_shelves), Toast.LENGTH_SHORT).show();
          finish();
		}
	}

    /**
     * Binds the goods list to rows that show a picture, a name, a price with an enlarged integer
     * part, and a buy button. getItem returns the goods at an adapter position, which the click
     * handlers use to get the id.
     */
    class GoodsListAdapter extends BaseAdapter{
    	
    	Context context;
		LayoutInflater inflater;
    	/**
    	 * Starts as an empty list so getCount returns 0 before setData is called.
    	 */
    	private List<GetAllGoodsListByMerchantBean.Goods> list = new ArrayList<GetAllGoodsListByMerchantBean.Goods>();
    	private DisplayImageOptions displayImageOptions;
    	
    	public GoodsListAdapter(Context context) {
    		this.context = context;
    		inflater = LayoutInflater.from(context);
    		displayImageOptions = ImageLoaderFactory.getImageOptions(R.drawable.hnlt_list_car_default_image, R.drawable.hnlt_list_car_default_image);
		}

  		public void setData(List<GetAllGoodsListByMerchantBean.Goods> list) {
			this.list = list;
		}
  		
  		public List<GetAllGoodsListByMerchantBean.Goods> getData(){
  			return list;
  		}
  		
  		@Override
  		public int getCount() {
  			return list.size();
  		}
  		
  		/**
  		 * Empties the list last passed to setData in place and then redraws.
  		 */
  		public  void  clear() {
  	 		 list.clear();
  	 		 notifyDataSetChanged();
  	    }
  		
  		@Override
  		public GetAllGoodsListByMerchantBean.Goods getItem(int position) {
  			return getData().get(position);
  		}
  		
  		@Override
  		public long getItemId(int position) {
  			// The row id is just the position, so ids are not stable across data changes.
  			return position;
  		}
  		
  		@Override
  		public View getView(final int position, View convertView, ViewGroup parent) {
  			ViewHolder viewHolder;
			// A recycled row reuses the ViewHolder stored in its tag, so the child views are
			// looked up only once per inflated row.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.goods_item, null);
				viewHolder.goods_picture = (ImageView) convertView.findViewById(R.id.goods_picture);
				viewHolder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
				viewHolder.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
				viewHolder.goods_buy = (Button) convertView.findViewById(R.id.goods_buy);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final GetAllGoodsListByMerchantBean.Goods goods = getItem(position);
			
			ImageLoader.getInstance().displayImage(goods.listImg, viewHolder.goods_picture,displayImageOptions);
			viewHolder.goods_name.setText(goods.name);
			// A null price is treated as an empty string, so the row shows just "¥".
			String goodsPrice = goods.price == null ? "" : goods.price;
			String price = "¥"+goodsPrice;
			// enlarge the integer part of the price; prices without a decimal point are enlarged whole
			int dotIndex = goodsPrice.indexOf(".");
			// Example: price "12.50" has its dot at index 2, so str is "12" and lengh is 2; price
			// becomes "¥12.50", and the span covers characters 1 to 3, the "12" after the currency
			// sign. Price "300" has no dot, so all three digits are covered (1 to 4).
			String str = dotIndex >= 0 ? goodsPrice.substring(0,dotIndex) : goodsPrice;
			int lengh = str.length();
			SpannableString smp = new SpannableString(price);
			if (lengh > 0) {
				// The span starts at 1 to skip the "¥" prefix. The size 21 is in
				// density-independent pixels because the second argument is true.
				smp.setSpan(new AbsoluteSizeSpan(21, true), 1, lengh+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
			}
			viewHolder.goods_price.setText(smp);
			
			// The listener is set again on every bind because rows are recycled; it captures this
			// position's goods, so a reused row never opens the goods it showed before.
			viewHolder.goods_buy.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MerchantDetailActivity.this , GoodsDetailActivity.class );
					intent.putExtra("id", goods.id);
					startActivity(intent);
					
				}
			});
			
  			return convertView;
  		}
  		
  		class ViewHolder {
  			ImageView goods_picture;
  			TextView goods_name, goods_price;
  			Button goods_buy;
  		}
  		
    }
    	
    
}
