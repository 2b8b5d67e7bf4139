package com.tordalia.roadlens.fragment;

import com.tordalia.roadlens.manager.NetManager;

/**
 * Data used by the vehicle's dash cam, month by month (argument: CarUnit).
 */
public class RoadLensFluxRecordFragment extends RoadLensRecordListFragment {

	public RoadLensFluxRecordFragment() {
		super(NetManager.CMD_FLUX_MONTH_RECORD, "month", "flux", "memo");
	}
}
