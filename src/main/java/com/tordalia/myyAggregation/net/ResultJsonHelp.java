/*
 * Turns a server reply string into a ResultJson, keeping the raw text and copying each top-level
 * field only when its key is present.
 */
package com.tordalia.myyAggregation.net;

import org.json.JSONObject;

public class ResultJsonHelp {

	public static ResultJson unpackResult(String root) {
		ResultJson rj = new ResultJson();
		try {
			JSONObject jsonroot = new JSONObject(root);
			// Set only after parsing succeeds, so invalid JSON leaves it unset; any later failure
			// keeps the fields read so far.
			rj.jsonroot = root;

			if (jsonroot.has("result")) {
				rj.result = jsonroot.getInt("result");
			}
			if (jsonroot.has("resultNote")) {
				rj.resultNote = jsonroot.getString("resultNote");
			}
			if (jsonroot.has("totalRecordNum")) {
				rj.totalRecordNum = Integer.parseInt(jsonroot.getString("totalRecordNum"));
			}

			if (jsonroot.has("pageNo")) {
				rj.pageNo = jsonroot.getInt("pageNo");
			}

			if (jsonroot.has("pages")) {
				rj.pages = jsonroot.getInt("pages");
			}

			if (jsonroot.has("detail")) {
				rj.detail = jsonroot.getJSONObject("detail");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rj;
	}

}
