/*
 * Shows a point of interest found by the "poiId" extra: its name, address, phone, description and
 * up to five pictures in a pager. If there are no pictures, a default image is chosen from the
 * "category" extra. initView finds the views and sends the detail request. uiSuccess fills the
 * views, stores the coordinates and builds the picture list for the pager. Taps on the address row
 * open a map once coordinates are known, while the phone row and the commit button both dial the
 * shown number. The entrance banner can be hidden, or it can open the add-merchant screen unless
 * the logged-in user is the demo account.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.MerchantPicturePageAdapter;
import com.tordalia.app.bean.PoiDetailBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.app.utils.AndroidUtils;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.xthird.viewpage.LinePageIndicator;

import java.util.ArrayList;

/**===========================================================================
 *
 *                    商户详情
 *
=========================================================================== */

public class MerchantDetailsActivity extends BaseActivtiy{
  
   private RelativeLayout merchant_entrance_rl;
   private TextView merchant_entrance_tv,merchant_entrance_close_tv,merchant_name ,merchant_address, merchant_tell,merchant_introduce;
   private ViewPager mPager;
   private LinePageIndicator mIndicator;
   /**
    * The picture list is filled only in uiSuccess and then given to the pager adapter.
    */
   private ArrayList<String> picture = new ArrayList<String>();
   private MerchantPicturePageAdapter pageAdater;
   private LinearLayout merchant_address_ll,merchant_tell_ll;
   private Button commit;
   /**
    * mLat and mLng stay null until the detail reply sets them. poiId and category come from the
    * launching intent.
    */
   private String mLat,mLng,poiId,category;
   
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_for_merchant_details);
        setTitles(R.string.merchant_details); 
        initView();
        setListenter();
    }
    
    private void initView() {
    	// Both extras are read before the request below is sent, because the request uses poiId
    	// and uiSuccess uses category for the default picture.
    	if(getIntent()!=null){
    		poiId = getIntent().getStringExtra("poiId");
    		category = getIntent().getStringExtra("category");
    	}
    
    	 mPager = (ViewPager)findViewById(R.id.pager);
    	 mIndicator = (LinePageIndicator)findViewById(R.id.indicator);
    	 pageAdater = new MerchantPicturePageAdapter(this);
    	 mPager.setAdapter(pageAdater);
    	 // Keeps three pages on each side of the current one alive, so swiping between up to five
    	 // pictures does not rebuild their views.
    	 mPager.setOffscreenPageLimit(3);
    	 mIndicator.setViewPager(mPager);
    	 
    	 merchant_entrance_rl = (RelativeLayout) findViewById(R.id.merchant_entrance_rl);
    	 merchant_entrance_tv = (TextView) findViewById(R.id.merchant_entrance_tv);
    	 merchant_entrance_close_tv = (TextView) findViewById(R.id.merchant_entrance_close_tv);
    	 merchant_name = (TextView) findViewById(R.id.merchant_name);
    	 merchant_address = (TextView) findViewById(R.id.merchant_address);
    	 merchant_tell = (TextView) findViewById(R.id.merchant_tell);
    	 merchant_introduce = (TextView) findViewById(R.id.merchant_introduce);
    	 merchant_address_ll = (LinearLayout) findViewById(R.id.merchant_address_ll);
    	 merchant_tell_ll = (LinearLayout) findViewById(R.id.merchant_tell_ll);
    	 commit = (Button) findViewById(R.id.commit);
    	 
    	//设置按商家ID查询
		 setCxzPoiDetail(poiId);
    }

   //设置按商家ID查询
	public void setCxzPoiDetail(String pid) {
		
		// The thread name "cxzPoiDetail" is what uiSuccess matches, so the HUD tag, the request
		// name and that check must use the same string.
		String params = PackagePostData.cxzPoiDetail(pid);
		showProgressHUD("", "cxzPoiDetail");
		netPost("cxzPoiDetail", params, PoiDetailBean.class);
  }
    
    private void setListenter() {
    	
    	merchant_entrance_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The username is compared case-insensitively, so "Demo" or "DEMO" also gets the
				// trial-account toast instead of the add-merchant screen.
				if ("demo".equalsIgnoreCase(MyApplication.getPref().username)) {
					showToast(getString(R.string.trial_account));
				}else {
					Intent intent = new Intent(MerchantDetailsActivity.this ,AddMerchantActivity.class );
					startActivity(intent);
				}
				
			}
		});
    	
    	merchant_entrance_close_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hiding with GONE removes the banner from layout, so the views below move up.
				merchant_entrance_rl.setVisibility(View.GONE);
				
			}
		});
    	
    	commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This button and the phone row below do the same thing: they dial the displayed
				// phone text, but only if it is non-empty.
				if (!AndroidUtils.isStringEmpty(merchant_tell.getText().toString())) {
					AndroidUtils.startDial(MerchantDetailsActivity.this, merchant_tell.getText().toString());
				}
				
			}
		});
    	
   	merchant_tell_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!AndroidUtils.isStringEmpty(merchant_tell.getText().toString())) {
					AndroidUtils.startDial(MerchantDetailsActivity.this, merchant_tell.getText().toString());
				}
			}
		});
   	
   	merchant_address_ll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MerchantDetailsActivity.this , SpecialMerchantMapActivity.class );
				// Until the reply sets mLat, tapping the address does nothing; the map gets the
				// displayed name and address text.
				if (mLat!=null) {
					intent.putExtra("lat", mLat);
					intent.putExtra("lng", mLng);
					intent.putExtra("providerName", merchant_name.getText().toString());
					intent.putExtra("providerAddress", merchant_address.getText().toString());
					startActivity(intent);
				}
			}
		});
    }
    
  
    @Override
	public void uiSuccess(OFNetMessage msg) {
    	super.uiSuccess(msg);
    	if("cxzPoiDetail".equals(msg.threadName)){
    		PoiDetailBean bean = (PoiDetailBean) msg.responsebean;
    		merchant_name.setText(bean.detail.poiName);
    		merchant_address.setText(bean.detail.address);
    		merchant_tell.setText(bean.detail.telephone);
    		merchant_introduce.setText(bean.detail.detail);
    		mLat = bean.detail.latitude;
    		mLng = bean.detail.longitude;
    		// The five image fields are checked in order and each non-null, non-empty one is
    		// appended. For example, if only poiImg and poiImg3 are set, the pager has two pages
    		// in that order.
    		if (bean.detail.poiImg!=null&&!"".equals(bean.detail.poiImg)) {
           picture.add(bean.detail.poiImg);
			}
    		if (bean.detail.poiImg2!=null&&!"".equals(bean.detail.poiImg2)) {
    		   picture.add(bean.detail.poiImg2);
    		}
    		if (bean.detail.poiImg3!=null&&!"".equals(bean.detail.poiImg3)) {
    		   picture.add(bean.detail.poiImg3);
    		}
    		if (bean.detail.poiImg4!=null&&!"".equals(bean.detail.poiImg4)) {
   		       picture.add(bean.detail.poiImg4);
     		}
    		if (bean.detail.poiImg5!=null&&!"".equals(bean.detail.poiImg5)) {
    		   picture.add(bean.detail.poiImg5);
      		}
    		// no pictures: show a default image for the category
    		if (picture.size()==0) {
				if(TextUtils.isEmpty(category)){
					picture.add("drawable://2130838650");
				}else {
					if(category.equals("1")){
						picture.add("drawable://2130839282");
					}else if(category.equals("2")){
						picture.add("drawable://2130838251");
					}else if (category.equals("3")) {
						picture.add("drawable://2130839246");
					}else if (category.equals("4")) {
						picture.add("drawable://2130838851");
					}
				}
			}
    		
    		// The pager adapter gets the data first; the indicator is then told to redraw its
    		// lines for the new page count.
    		pageAdater.setData(picture);
    		mIndicator.notifyDataSetChanged();
    	}
    	
    }
    
    @Override
	public void uiError(OFNetMessage msg) {
		// Failures get only the base handling, so the views keep their layout defaults.
		super.uiError(msg);
	}

    
}
