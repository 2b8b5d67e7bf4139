// Stand-in for the place-suggestion web service that the road-lens sharing search asks for places
// (GET <server>/place/v2/suggestion?query=..&region=..&output=json). It answers in the shape that
// service gives: {"status":0,"message":"ok","result":[{name, city, district, business, cityid,
// location:{lat,lng}}]} with the places of data.json's "places" table (BD-09 coordinates) whose
// name, city, district or business holds the query; without a query it answers status 2.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import static backend.Cmds.o;
import static backend.Cmds.s;
import static backend.StandInServer.store;

final class CmdsSharing {

	private CmdsSharing() {
	}

	static void placeSuggestion(HttpExchange ex) throws IOException {
		Map<String, String> q = StandInServer.formFields(ex.getRequestURI().getRawQuery());
		String query = q.getOrDefault("query", "").trim().toLowerCase(Locale.ROOT);
		if (query.isEmpty()) {
			StandInServer.sendJson(ex, 200, o("status", 2, "message", "Parameter Invalid"));
			return;
		}
		JsonArray result = new JsonArray();
		synchronized (store) {
			for (JsonObject p : store.t("places")) {
				String hay = (s(p, "name") + " " + s(p, "city") + " " + s(p, "district") + " " + s(p, "business")).toLowerCase(Locale.ROOT);
				if (hay.contains(query)) {
					result.add(o("name", s(p, "name"), "city", s(p, "city"), "district", s(p, "district"), "business", s(p, "business"),
							"cityid", s(p, "cityid"), "location", o("lat", p.get("lat"), "lng", p.get("lng"))));
				}
			}
		}
		StandInServer.log("place suggestion '" + query + "' -> " + result.size());
		StandInServer.sendJson(ex, 200, o("status", 0, "message", "ok", "result", result));
	}
}
