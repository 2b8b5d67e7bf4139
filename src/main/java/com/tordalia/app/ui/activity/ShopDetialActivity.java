/*
 * Shows details for a shop or point of interest. onCreate reads isVendor, a fallback icon URL and
 * the poiId from the launching intent, then posts a cxzPoiDetail request while a progress HUD is
 * shown. The response arrives in uiSuccess, which stores the PoiDetailBean and fills the labels
 * and the image from it. onClickAdd passes that bean's fields, with isVendor and the logo, to the
 * result map screen, and it does nothing until a response has been stored.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.bean.PoiDetailBean;
import com.tordalia.app.bean.PoiSearchDistanceBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFNetMessage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ShopDetialActivity extends BaseActivtiy
{
	ImageView							icon;
	TextView							name, addText, serviceTime, detial, phoneText, shuoMing;

	PoiSearchDistanceBean.PoiData		poiData;

	PoiDetailBean						bean;

	String								iconUrl;

	/**
	 * Shared by all instances. A zero corner radius draws the image square, and the default
	 * drawable covers both the loading state and an empty URI.
	 */
	protected static DisplayImageOptions	options	= new DisplayImageOptions.Builder().showStubImage(R.drawable.imagedefault)
																.showImageForEmptyUri(R.drawable.imagedefault).cacheInMemory().cacheOnDisc()
																.displayer(new RoundedBitmapDisplayer(0)).build();

	/**
	 * Defaults to 0 when the intent lacks the extra; a value of 1 hides the explanation text.
	 */
	int									isVendor;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_detial);

		setTitles(R.string.sda_title);

		isVendor = getIntent().getIntExtra("isVendor", 0);
		iconUrl = getIntent().getStringExtra("iconUrl");

		// init must run before the visibility check, because shuoMing stays null until it is
		// looked up.
		init();
		if(isVendor==1)
			shuoMing.setVisibility(View.GONE);
		// isVendor is sent as a string, so 1 becomes "1".
		cxzPoiDetail(getIntent().getStringExtra("poiId"), isVendor+"");
	}

	public void init()
	{
		icon = (ImageView) findView(R.id.icon);
		name = (TextView) findView(R.id.name);
		addText = (TextView) findView(R.id.addText);
		serviceTime = (TextView) findView(R.id.serviceTime);
		detial = (TextView) findView(R.id.detial);
		shuoMing = (TextView) findView(R.id.shuoMing);
		phoneText = (TextView) findView(R.id.phoneText);
	}

	public void cxzPoiDetail(String poiId, String isVendor)
	{
		showProgressHUD("", "cxzPoiDetail");
		netPost("cxzPoiDetail", PackagePostData.cxzPoiDetail(poiId, isVendor), PoiDetailBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage netMessage)
	{
		super.uiSuccess(netMessage);

		bean = (PoiDetailBean) netMessage.responsebean;
		name.setText(bean.detail.poiName);
		addText.setText(bean.detail.address);
		// Joins start and end with a dash, so 08:00 and 18:00 give "08:00-18:00".
		serviceTime.setText(bean.detail.serviceTimeStart + "-" + bean.detail.serviceTimeEnd);
		detial.setText(bean.detail.detail);
		phoneText.setText(bean.detail.telephone);

		// An empty poiImg falls back to the iconUrl that came in the intent.
		ImageLoader.getInstance().displayImage(bean.detail.poiImg.equals("") ? iconUrl : bean.detail.poiImg, icon, options);
	}

	public void onClickAdd(View v)
	{
		// Returns early if no detail response has arrived, because every extra below is read from
		// bean.
		if (bean == null)
			return;
		Intent intent = new Intent(this, PoiSearchResultMapActivity.class);
		intent.putExtra("poi_id", bean.detail.poiId);
		intent.putExtra("poi_name", bean.detail.poiName);
		intent.putExtra("poi_address", bean.detail.address);
		intent.putExtra("poi_tele", bean.detail.telephone);
		intent.putExtra("poi_type", bean.detail.categoryId);
		intent.putExtra("poi_desc", bean.detail.detail);
		intent.putExtra("longitudeString", bean.detail.longitude);
		intent.putExtra("latitudeString", bean.detail.latitude);
		intent.putExtra("isVendor", isVendor);
		intent.putExtra("iconUrl", bean.detail.logo);
		startActivity(intent);
	}
}
