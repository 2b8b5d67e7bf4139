package com.tordalia.roadlens.fragment;

import com.tordalia.roadlens.manager.NetManager;

/**
 * Data packages bought for the vehicle and their use (argument: CarUnit or user id).
 */
public class RoadLensFluxBuyRecordFragment extends RoadLensRecordListFragment {

	public RoadLensFluxBuyRecordFragment() {
		super(NetManager.CMD_USER_FLOW_BUY, "createTime", "packageName", "price", "memo");
	}
}
