/*
 * Shows the default car's fault-code history as a paged list, relying on
 * AbstractPathLikeListActivity for list setup, paging and display. getList posts a request for the
 * current pageNo, and uiSuccess hands the returned trouble codes back to the base class.
 */
package com.tordalia.app.ui.activity;

import android.os.Bundle;

import com.apai.napeiCarcouplet.R;
import com.tordalia.app.MyApplication;
import com.tordalia.app.adapter.FaultHisListAdapter;
import com.tordalia.app.bean.FaultListBean;
import com.tordalia.app.net.PackagePostData;
import com.tordalia.network.OFNetMessage;

public class FaultHistoryListActivity extends AbstractPathLikeListActivity<FaultListBean.Fault> {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// RESULT_OK is set up front, so any return from this screen reports OK to the caller.
		setResult(RESULT_OK);
		initLeftArea(R.dimen.actionbar_leftbtn_width_publiccarlist);
		initParams(com.tordalia.vhr.R.string.fault_his_title, new FaultHisListAdapter(this, leftActionbarWidth));
	}
	
	@Override
	protected void getList() {
		if (getIntent() != null) {
			mFootView.showGetingProgress();
			netPost("vehicleTroubleCodeHis", PackagePostData.getFaultHis(MyApplication.getDefaultCar().objId, "", "", "", pageNo),
					FaultListBean.class);
		}
	}

	public static final int RES_NEEDREFRESH = 1000;
	@Override
	public void uiSuccess(OFNetMessage msg) {
		FaultListBean fListbean = (FaultListBean)msg.responsebean;
		super.uiSuccess(msg, fListbean.detail.troubleCodeList);
	}
}
