package com.tordalia.roadlens.fragment;

import com.tordalia.roadlens.manager.NetManager;

import java.util.Map;

/**
 * Glance packages bought and glances used by the user (argument: the user id).
 */
public class RoadLensGlancePkgRecordFragment extends RoadLensRecordListFragment {

	private static final String[] FIELDS = { "createTime", "packageName", "count", "memo" };

	@Override
	protected String getCmd() {
		return NetManager.CMD_GLANCE_BUG_PKG_RECORD;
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
