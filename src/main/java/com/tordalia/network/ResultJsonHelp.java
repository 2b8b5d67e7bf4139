/*
 * Parses a response body into a ResultJson, copying each known top-level field only when it is
 * present.
 */
package com.tordalia.network;

import org.json.JSONObject;

public class ResultJsonHelp {

	public static ResultJson unpackResult(String root) {
		ResultJson rj = new ResultJson();
		JSONObject obj;
		try {
			// If root is not a JSON object, the catch leaves an empty ResultJson with jsonroot
			// unset.
			obj = new JSONObject(root);
			rj.jsonroot = root;
			if (obj.has("result")) {
				rj.result = obj.getInt("result");
			}
			if (obj.has("resultNote")) {
				rj.resultNote = obj.getString("resultNote");
			}
			if (obj.has("totalRecordNum")) {
				// getString also accepts a numeric value. A non-numeric string throws here, so
				// pageNo, pages and detail are skipped while the earlier fields stay set.
				rj.totalRecordNum = Integer.parseInt(obj.getString("totalRecordNum"));
			}
			if (obj.has("pageNo")) {
				rj.pageNo = obj.getInt("pageNo");
			}
			if (obj.has("pages")) {
				rj.pages = obj.getInt("pages");
			}
			if (obj.has("detail")) {
				rj.detail = obj.getJSONObject("detail");
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return rj;
	}

}
