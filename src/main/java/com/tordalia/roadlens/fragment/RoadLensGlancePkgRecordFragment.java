package com.tordalia.roadlens.fragment;

import com.tordalia.roadlens.manager.NetManager;

/**
 * Glance packages bought and glances used by the user (argument: the user id).
 */
public class RoadLensGlancePkgRecordFragment extends RoadLensRecordListFragment {

	public RoadLensGlancePkgRecordFragment() {
		super(NetManager.CMD_GLANCE_BUG_PKG_RECORD, "createTime", "packageName", "count", "memo");
	}
}
