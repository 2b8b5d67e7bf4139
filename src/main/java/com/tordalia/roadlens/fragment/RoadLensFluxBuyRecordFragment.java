package com.tordalia.roadlens.fragment;

import com.tordalia.roadlens.manager.NetManager;

import java.util.Map;

/**
 * Data packages bought for the vehicle and their use (argument: CarUnit or user id).
 */
public class RoadLensFluxBuyRecordFragment extends RoadLensRecordListFragment {

	private static final String[] FIELDS = { "createTime", "packageName", "price", "memo" };

	@Override
	protected String getCmd() {
		return NetManager.CMD_USER_FLOW_BUY;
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
