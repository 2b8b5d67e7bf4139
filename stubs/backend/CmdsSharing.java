// Stand-in for the place-suggestion web service that the road-lens sharing search asks for places
// (GET <server>/place/v2/suggestion?query=..&region=..&output=json). It answers in the shape that
// service gives: {"status":0,"message":"ok","result":[{name, city, district, business, cityid,
// location:{lat,lng}}]} with the places of data.json's "places" table (BD-09 coordinates) whose
// name, city, district or business holds the query; without a query it answers status 2.
// The map search for cars (roadlenIndexMapResourceList with a plate "lpno" or an 11-digit "phone")
// answers, wherever they are, the public cars whose plate holds the text or whose owner has that phone.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import backend.Cmds.H;

import static backend.Cmds.o;
import static backend.Cmds.s;
import static backend.StandInServer.store;

final class CmdsSharing {

	private CmdsSharing() {
	}

	static void add(Map<String, H> m) {
		H map = m.get("roadlenIndexMapResourceList");
		m.put("roadlenIndexMapResourceList", r -> {
			JsonObject answer = map.run(r);
			String lpno = r.s("lpno").trim().toUpperCase(Locale.ROOT);
			String phone = r.s("phone").trim();
			if ((lpno.isEmpty() && phone.isEmpty()) || !answer.has("detail")) {
				return answer;
			}
			JsonArray kept = new JsonArray();
			for (JsonObject car : store.t("vehicles")) {
				if (s(car, "deviceId").isEmpty() || !"1".equals(s(car, "ispublic"))) continue;
				JsonObject v = Cmds2.mapVehicle(car);
				JsonObject owner = store.find("users", "userId", s(v, "ownerUserId"));
				if (!lpno.isEmpty() ? s(v, "lpno").toUpperCase(Locale.ROOT).contains(lpno) : owner != null && phone.equals(s(owner, "mobile"))) {
					kept.add(v);
				}
			}
			answer.getAsJsonObject("detail").add("vehicleList", kept);
			return answer;
		});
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
