// Stand-in for the app backend's service cmds: service pages (getVehServiceUrlConfig, from "serviceUrls") and the
// merchant/POI directory (findBusinessList, poiQuery, cxzPoiDetail), answered from the "pois" table of data.json
// in the shapes VehServiceUrlConfigBean, ServiceListBean and PoiDetailBean read, and a dealer's advisers (queryStaffList).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Cmds.H;

import static backend.Cmds.o;
import static backend.Cmds.s;
import static backend.StandInServer.ok;
import static backend.StandInServer.store;

final class CmdsServices {

	private CmdsServices() {
	}

	/** The search categories of the 4S grid (8 4S, 9 repair, 13 rental, 7 parts, 12 parking) as POI types. */
	static String poiType(String searchCategory) {
		switch (searchCategory) {
		case "13": return "1";
		case "8": return "2";
		case "9": return "3";
		case "7": return "4";
		default: return searchCategory;
		}
	}

	/** A POI row as a list entry (ServiceListBean.Business), with its distance in metres from the asker. */
	static JsonObject business(JsonObject p, StandInServer.Req r) {
		JsonObject b = o("business_id", s(p, "poiId"), "name", s(p, "poiName"), "telephone", s(p, "telephone"),
				"address", s(p, "address"), "latitude", s(p, "latitude"), "longitude", s(p, "longitude"),
				"s_photo_url", s(p, "logo"), "business_url", s(p, "url"), "category", s(p, "categoryId"), "fromPoiFlag", "1");
		try {
			JsonObject me = o("latitude", Double.parseDouble(r.s("latitude")), "longitude", Double.parseDouble(r.s("longitude")));
			b.addProperty("distance", String.valueOf(Math.round(Cmds.km(me, p) * 1000)));
		} catch (RuntimeException e) {
			b.addProperty("distance", "");
		}
		return b;
	}

	static void add(Map<String, H> m) {
		// the car's records: repairs (type 1) in repairList, maintenance (type 2) in maintainList; a preset item
		// is named from the item list
		H records = m.get("repairMaintainList");
		m.put("repairMaintainList", r -> {
			JsonObject env = records.run(r);
			JsonArray repairs = new JsonArray(), maintains = new JsonArray();
			for (JsonElement e : env.getAsJsonObject("detail").getAsJsonArray("repairList")) {
				JsonObject x = e.getAsJsonObject().deepCopy();
				if (s(x, "itemName").isEmpty()) {
					for (JsonObject b : store.where("businessItems", "type", s(x, "type")))
						if (s(b, "item").equals(s(x, "item"))) x.addProperty("itemName", s(b, "itemName"));
				}
				("2".equals(s(x, "type")) ? maintains : repairs).add(x);
			}
			JsonObject plan = store.find("maintainPlans", "objId", r.s("objId")); // the car's last maintenance, as its plan has it
			if (plan != null) maintains.add(Cmds2.lastMaintain(plan));
			env.add("detail", o("repairList", repairs, "maintainList", maintains));
			return env;
		});
		// an activity's page tells the signed-in user whether they have signed up to it (0 not yet, 1 signed up)
		H detail = m.get("cmsInfoDetail");
		m.put("cmsInfoDetail", r -> {
			JsonObject env = detail.run(r);
			JsonObject d = env.getAsJsonObject("detail").deepCopy();
			JsonObject u = r.user();
			boolean in = false;
			for (JsonObject x : store.where("activityApplies", "infoId", s(d, "infoId")))
				in |= u != null && s(u, "userId").equals(s(x, "userId"));
			d.addProperty("preorderStatus", in ? "1" : "0");
			env.add("detail", d);
			return env;
		});
		// a dealer's advisers, grouped by their department (StaffListBean: dataList [{deptName, staffList}])
		m.put("queryStaffList", r -> {
			String dept = r.need("carrierDeptId");
			JsonObject st = store.find("stores", "storeId", dept);
			Map<String, JsonArray> groups = new LinkedHashMap<>();
			for (JsonObject x : store.where("staff", "deptId", dept)) {
				String name = s(x, "deptName").isEmpty() ? s(st, "storeName") : s(x, "deptName");
				groups.computeIfAbsent(name, k -> new JsonArray()).add(x);
			}
			JsonArray l = new JsonArray();
			for (Map.Entry<String, JsonArray> e : groups.entrySet()) l.add(o("deptName", e.getKey(), "staffList", e.getValue()));
			return ok(o("dataList", l));
		});
		// service pages by serviceType (4S grid 1/2/4/5, home police 101 and insurance 102); one page is opened
		// directly (multiType 1), several are listed
		m.put("getVehServiceUrlConfig", r -> {
			String type = r.any("serviceType", "type");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject x : store.t("serviceUrls"))
				if (type.isEmpty() || type.equals(s(x, "type"))) l.add(x);
			JsonObject env = Cmds.page(r, l, "dataList");
			env.getAsJsonObject("detail").addProperty("multiType", l.size() == 1 ? "1" : "0");
			return env;
		});
		m.put("findBusinessList", r -> {
			String type = poiType(r.s("category"));
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject p : store.t("pois"))
				if (type.isEmpty() || type.equals(s(p, "categoryId"))) l.add(business(p, r));
			return Cmds.page(r, l, "dataList");
		});
		m.put("poiQuery", r -> {
			List<String> types = new ArrayList<>();
			JsonElement c = r.p.get("categorys");
			if (c != null && c.isJsonArray()) for (JsonElement e : (JsonArray) c) types.add(e.getAsString());
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject p : store.t("pois"))
				if (types.isEmpty() || types.contains(s(p, "categoryId"))) l.add(business(p, r));
			return Cmds.page(r, l, "dataList");
		});
		m.put("cxzPoiDetail", r -> {
			JsonObject p = store.find("pois", "poiId", r.need("poiId"));
			if (p == null) p = store.find("merchants", "poiId", r.s("poiId"));
			if (p == null) throw new StandInServer.Fail(1, "not found: " + r.s("poiId"));
			return ok(p);
		});
	}
}
