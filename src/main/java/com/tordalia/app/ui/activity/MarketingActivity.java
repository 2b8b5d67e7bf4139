/*
 * Lists marketing activities for one department on top of ActivityInfoActivity's list and search
 * bar. The right button opens a store picker that reloads the list for the chosen store.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.ui.dialog.StoreListDialog;

public class MarketingActivity extends ActivityInfoActivity {
	StoreListDialog mDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitles(R.string.marketing_title);
		search_title.setText(MyApplication.getPref().operatorDeptName);
		search_rigth_btn.setText(getString(R.string.change_4sshop));
		String deptId ="";
		// For example, a default car with an empty authId falls through to the check below, which
		// then uses the operator's department.
		if(MyApplication.getDefaultCar()!=null){//有默认车辆取车辆的dept，否则取登录时的dept
			deptId= MyApplication.getDefaultCar().authId ;
		}else {
			deptId= MyApplication.getPref().operatorDeptId;
		}
		if("".equals(deptId)){
			deptId = MyApplication.getPref().operatorDeptId;
		}
		getMarketingActivity(deptId, "");
	}

	@Override
	 public void showSearch() {
		// The store dialog is built once and reused on every later tap.
		if(mDialog==null){
			mDialog = new StoreListDialog(this, "");
			mDialog.setItemClickListener(new StoreListDialog.onItemOnclickListener() {
				
				@Override
				public void onItemClick(StoreListDialog.StoreListInfo storeinfo) {
					// The current list is cleared first so the new store's activities don't mix
					// with the old ones.
					MarketingActivity.this.clear();
					MarketingActivity.this.getMarketingActivity(storeinfo.storeId, "") ;
					MarketingActivity.this.search_title.setText(storeinfo.storeName);
				}
			});
		}
		
		mDialog.show();
	}
	 @Override
	public String getMenuGroupId() {
		return "2";
	  }
}
