/*
 * Shows brand news by reusing ActivityInfoActivity's marketing-activity list. It first loads news
 * for all brands with an empty brand id, then reloads for whichever brand is picked in
 * BrandlistDialog. Both loads use the same org id: the default car's authId, or operatorDeptId
 * when there is no default car or the authId is empty.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.bean.BrandBean;
import com.tordalia.app.ui.dialog.BrandlistDialog;

public class BrandsNewsAcitvity extends ActivityInfoActivity {
	BrandlistDialog mDialog;



	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitles(R.string.brandsnews_title);
		search_title.setText(R.string.title_all);
		search_rigth_btn.setText(getString(R.string.change_brandsnews));
		String orgId;
		if (MyApplication.getDefaultCar() != null) {
			orgId = MyApplication.getDefaultCar().authId;
		} else {
			orgId = MyApplication.getPref().operatorDeptId;
		}
		if ("".equals(orgId))
			orgId = MyApplication.getPref().operatorDeptId;
		getMarketingActivity(orgId, "");
	}
	
	@Override
	public void showSearch() {
		// The dialog and its listener are built on the first showSearch only; later calls show the
		// same instance.
		if (mDialog==null) {
			mDialog = new BrandlistDialog(BrandsNewsAcitvity.this);
			mDialog.setItemClickListener(new BrandlistDialog.onItemOnclickListener() {
				@Override
				public void onItemClick(BrandBean.BrandInfo info) {
					// clear() runs before the new request, and the title is switched to the picked
					// brand's name.
					clear();
					String orgId;
					if (MyApplication.getDefaultCar() != null) {
						orgId = MyApplication.getDefaultCar().authId;
					} else {
						orgId = MyApplication.getPref().operatorDeptId;
					}
					if ("".equals(orgId))
						orgId = MyApplication.getPref().operatorDeptId;
					getMarketingActivity(orgId, info.id);
					search_title.setText(info.name);
					
				}
			});
		}
		mDialog.show();
	}
	@Override
	public String getMenuGroupId() {
		// This screen always reports menu group "1".
		return "1";
	}
}
