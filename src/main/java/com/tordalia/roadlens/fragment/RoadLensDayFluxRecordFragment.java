package com.tordalia.roadlens.fragment;

import com.tordalia.roadlens.manager.NetManager;

/**
 * Data used by the vehicle's dash cam, day by day (argument: CarUnit).
 */
public class RoadLensDayFluxRecordFragment extends RoadLensRecordListFragment {

	public RoadLensDayFluxRecordFragment() {
		super(NetManager.CMD_FLUX_DAY_RECORD, "date", "flux", "memo");
	}
}
