/*
 * Sets up a business cooperation screen with its title; its init hooks are empty.
 * saveBusinessCooperation packages six fields and posts them under
 * NetNameID.saveBusinessCooperation, which uiSuccess compares against the reply's thread name.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.net.NetNameID;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;

public class CooperationActivity extends BaseActivtiy{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_cooperation);
		setTitles(R.string.cooperation);
		initView();
		initData();
		setListener();
	}
	
	/**
	 * The same tag names both the progress HUD and the request, so a reply can be matched to this
	 * call by its threadName.
	 */
	private void saveBusinessCooperation(String userId,String licensePlateNo,String vehicleId,String mobilephone,String content,String email){
		String param = PackagePostData.saveBusinessCooperation(userId, licensePlateNo, vehicleId,mobilephone,content,email);
		showProgressHUD("", NetNameID.saveBusinessCooperation);
		netPost(NetNameID.saveBusinessCooperation, param, OFBaseBean.class);
	}

	private void initView() {
		
	}

	private void initData() {

		

	}

	
	private void setListener() {
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		super.uiSuccess(msg);
		if(NetNameID.saveBusinessCooperation.equals(msg.threadName)){
		}
	}
	

}
