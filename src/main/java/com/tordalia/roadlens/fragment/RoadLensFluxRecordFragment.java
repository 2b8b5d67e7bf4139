package com.tordalia.roadlens.fragment;

import com.tordalia.roadlens.manager.NetManager;

import java.util.Map;

/**
 * Data used by the vehicle's dash cam, month by month (argument: CarUnit).
 */
public class RoadLensFluxRecordFragment extends RoadLensRecordListFragment {

	private static final String[] FIELDS = { "month", "flux", "memo" };

	@Override
	protected String getCmd() {
		return NetManager.CMD_FLUX_MONTH_RECORD;
	}

	@Override
	protected Map<String, String> getParams() {
		return carOrUserParams();
	}

	@Override
	protected String rowText(Map<String, Object> row) {
		StringBuilder text = new StringBuilder();
		for (String key : FIELDS) {
			String value = field(row, key);
			if (value.length() > 0) {
				if (text.length() > 0) {
					text.append("  ");
				}
				text.append(value);
			}
		}
		return text.toString();
	}
}
