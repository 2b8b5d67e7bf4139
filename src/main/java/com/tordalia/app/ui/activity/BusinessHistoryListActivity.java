/*
 * Shows a paged list of business-history records for the default car, using
 * AbstractPathLikeListActivity for paging and display. getList posts "vehicleBusinessHisList" for
 * the current pageNo, and uiSuccess hands the returned records to the base class. The add button
 * opens AddBusinessHisActivity for a result. When that result is RES_NEEDREFRESH, or when
 * actionCarItem switches carObjId to another car, reset sets pageNo back to 0, empties the adapter
 * and fetches again.
 */
package com.tordalia.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.BusinessHisListAdapter;
import com.tordalia.app.bean.BusinessHisListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.network.OFNetMessage;
import com.tordalia.oxygen.bean.CarInfo;

public class BusinessHistoryListActivity extends AbstractPathLikeListActivity<BusinessHisListBean.Business> {
	public static final int RES_NEEDREFRESH = 1000;
	private String carObjId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A default car must exist when this screen opens, because its objId is read with no null
		// check.
		carObjId = MyApplication.getDefaultCar().objId;
		mActionBar.hideCar();
		initLeftArea(R.dimen.actionbar_leftbtn_width_publiccarlist);
		initParams(R.string.business_his_title, new BusinessHisListAdapter(this, leftActionbarWidth));
		setRightBtn(R.string.business_his_add_btn, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(BusinessHistoryListActivity.this, AddBusinessHisActivity.class), 0);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is ignored; only resultCode 1000 triggers a refresh, so any other result
		// leaves the list as it is.
		if (resultCode == RES_NEEDREFRESH) {
			reset();
		}
	}

	@Override
	protected void getList() {
		mFootView.showGetingProgress();
		// Any request still pending under the same tag is cancelled first, so only the newest page
		// request is in flight.
		cancelNet("vehicleBusinessHisList");
		netPost("vehicleBusinessHisList", PackagePostData.findVehicleBusinessHisList(carObjId, "",pageNo), BusinessHisListBean.class);
	}

	@Override
	public void uiSuccess(OFNetMessage msg) {
		BusinessHisListBean fListbean = (BusinessHisListBean) msg.responsebean;
		super.uiSuccess(msg, fListbean.detail.vehicleBusinessHisList);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void actionCarItem(CarInfo car) {
		carObjId = car.objId;
		reset();
	}

	private void reset() {
		pageNo = 0;
		// The adapter's data is cleared and redrawn before the first page is requested again, so
		// old rows do not stay on screen.
		BusinessHisListAdapter adapter = (BusinessHisListAdapter) mAdapter;
		adapter.getData().clear();
		adapter.notifyDataSetChanged();
		getList();
	}

}
