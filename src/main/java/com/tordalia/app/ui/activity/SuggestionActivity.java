/*
 * Hosts the complaints and suggestions screen. onCreate sets the layout and title, then calls
 * initView, initData and setListener in that order.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.net.NetNameID;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.app.ui.base.BaseActivtiy;
import com.tordalia.network.OFBaseBean;
import com.tordalia.network.OFNetMessage;

/** 意见和建议 */
public class SuggestionActivity extends BaseActivtiy{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_for_suggestion);
		setTitles(R.string.complaintSuggest);
		initView();
		
		initData();
		
		setListener();
	}

	/**
	 * Packs the feedback fields through PackagePostData and posts them with the progress indicator
	 * under NetNameID.saveComplaintOrAdvice, parsing the reply as a plain OFBaseBean. uiSuccess
	 * matches the reply by that same thread name.
	 */
	private void saveComplaintOrAdvice(String userId, String licensePlateNo,
			String mobilephone, String feedbackType,
			String complaintOrAdviceType, String complaintOrAdviceContent,
			String pictures) {
		
		String params = PackagePostData.saveComplaintOrAdvice(userId, licensePlateNo, mobilephone, feedbackType, complaintOrAdviceType, complaintOrAdviceContent, pictures);
		
		showProgressHUD("", NetNameID.saveComplaintOrAdvice);
    	netPost(NetNameID.saveComplaintOrAdvice, params,  OFBaseBean.class);
		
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
		
		if (NetNameID.saveComplaintOrAdvice.equals(msg.threadName)) {
			
			
		}
	}
}
