// Stand-in for the app's backend, vehicle reports part: the vehicle check-up items by system and the
// fault-code history and the monthly report list grouped by month, in the shapes the exam screens (app and vehicle health report) read.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import backend.Cmds.H;

import static backend.Cmds.myCar;
import static backend.Cmds.o;
import static backend.Cmds.s;
import static backend.StandInServer.ok;
import static backend.StandInServer.store;

final class CmdsReports {

	private CmdsReports() {
	}

	/** The systems a check-up item belongs to, as the answer groups them. */
	static final String[] SYSTEMS = { "power", "chassis", "body", "genericNetwork", "other" };

	static void add(Map<String, H> m) {
		// the report lists read one group per month: reportMonth with that month's reports, newest first
		H reports = m.get("monthReportList");
		m.put("monthReportList", r -> {
			JsonObject env = reports.run(r);
			JsonObject d = env.getAsJsonObject("detail");
			Map<String, JsonArray> byMonth = new TreeMap<>(Comparator.reverseOrder());
			for (JsonElement g : d.getAsJsonArray("reportList")) {
				JsonObject grp = g.getAsJsonObject();
				JsonArray items = grp.has("list") ? grp.getAsJsonArray("list") : new JsonArray();
				if (!grp.has("list")) items.add(grp);
				for (JsonElement e : items) byMonth.computeIfAbsent(s(e.getAsJsonObject(), "reportMonth"), k -> new JsonArray()).add(e);
			}
			JsonArray out = new JsonArray();
			for (Map.Entry<String, JsonArray> e : byMonth.entrySet()) out.add(o("reportMonth", e.getKey(), "list", e.getValue()));
			d.add("reportList", out);
			return env;
		});
		m.put("getVehicleExamEvent", r -> {
			JsonObject car = myCar(r, "vehicleId", "objId");
			JsonObject d = new JsonObject();
			for (String sys : SYSTEMS) d.add(sys, new JsonArray());
			for (JsonObject it : store.where("vehicleExamItems", "objId", s(car, "objId"))) {
				JsonArray a = d.getAsJsonArray(s(it, "system"));
				if (a != null) a.add(o("paramValue", s(it, "paramValue"), "detail", s(it, "detail"), "penaltyDesc", s(it, "penaltyDesc")));
			}
			return ok(d);
		});
		// monthly reports are the messages of type 55: deleting or clearing them removes the user's reports too
		H delete = m.get("deleteMsgList");
		m.put("deleteMsgList", r -> {
			JsonObject u = r.needUser();
			// deleteList is [{"recUid": id}, ...]
			java.util.Set<String> ids = new java.util.HashSet<>(java.util.Arrays.asList(r.any("deleteList", "recUid").split("[^A-Za-z0-9_-]+")));
			store.t("monthReports").removeIf(x -> s(x, "userId").equals(s(u, "userId")) && ids.contains(s(x, "recUid")));
			return delete.run(r);
		});
		H clean = m.get("cleanAllMsg");
		m.put("cleanAllMsg", r -> {
			JsonObject u = r.needUser();
			if (r.s("msgType").isEmpty() || "55".equals(r.s("msgType"))) store.t("monthReports").removeIf(x -> s(x, "userId").equals(s(u, "userId")));
			return clean.run(r);
		});
		// pages are counted from 0, as the fault history list asks for them
		m.put("vehicleTroubleCodeHis", r -> {
			JsonObject car = myCar(r, "vehicleId", "objId");
			List<JsonObject> all = new ArrayList<>();
			for (JsonObject t : store.where("troubleCodes", "objId", s(car, "objId"))) {
				if (!r.s("tcCode").isEmpty() && !r.s("tcCode").equals(s(t, "code"))) continue;
				all.add(o("tcCode", s(t, "code"), "tcMsg", s(t, "desc"), "tcReportTime", s(t, "time")));
			}
			all.sort((a, b) -> s(b, "tcReportTime").compareTo(s(a, "tcReportTime")));
			int size = Math.max(1, r.i("onePageNum", 10));
			int pageNo = Math.max(0, r.i("pageNo", 0));
			int from = Math.min(all.size(), pageNo * size);
			JsonArray l = new JsonArray();
			for (JsonObject x : all.subList(from, Math.min(all.size(), from + size))) l.add(x);
			JsonObject env = ok(o("troubleCodeList", l));
			env.addProperty("pageNo", pageNo);
			env.addProperty("pages", Math.max(1, (all.size() + size - 1) / size));
			env.addProperty("totalRecordNum", String.valueOf(all.size()));
			return env;
		});
	}
}
