// Stand-in for the app's backend: the fields that the older screens (the old main screen's box menu,
// the older dash-cam search) read where the shared answers name them otherwise; registered last.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Cmds.H;

import static backend.Cmds.o;
import static backend.Cmds.s;
import static backend.StandInServer.ok;
import static backend.StandInServer.store;

public final class CmdsOlder {

	private CmdsOlder() {
	}

	static void add(Map<String, H> m) {
		// the older dash-cam search reads the plate as licensePlateNo
		for (String c : new String[] { "hxcFindServiceVehicleListByPoint", "hxcRoadLensFindServiceVehicleListByPoint" }) {
			H h = m.get(c);
			m.put(c, r -> {
				JsonObject env = h.run(r);
				for (JsonObject x : Cmds2.rows(env, "serviceVehicleList")) x.addProperty("licensePlateNo", s(x, "lpno"));
				return env;
			});
		}
		// online insurance lists the insurers as companyList
		H insurers = m.get("appInsuranceCompanyList");
		m.put("appInsuranceCompanyList", r -> {
			JsonObject env = insurers.run(r);
			env.getAsJsonObject("detail").add("companyList", env.getAsJsonObject("detail").get("corpList"));
			return env;
		});
		// designated driving (sosDeptList type 2): the stores' driver service with its price and icon
		H sos = m.get("sosDeptList");
		m.put("sosDeptList", r -> {
			JsonObject env = sos.run(r);
			if (!"2".equals(r.s("type"))) return env;
			JsonArray depts = new JsonArray();
			for (JsonObject x : Cmds2.rows(env, "deptList")) {
				JsonObject d = store.find("designatedDriving", "storeId", s(x, "storeId"));
				if (d == null) continue;
				x.addProperty("price", s(d, "price"));
				x.addProperty("icon", s(d, "icon"));
				depts.add(x);
			}
			env.getAsJsonObject("detail").add("deptList", depts);
			return env;
		});
		// repair shops near the asking position, as poiList
		H pois = m.get("cxzPoiSearchDistance");
		m.put("cxzPoiSearchDistance", r -> {
			if (!"repair".equals(r.s("category"))) return pois.run(r);
			JsonObject here = o("latitude", Cmds2.dbl(r.s("latitude"), 0), "longitude", Cmds2.dbl(r.s("longitude"), 0));
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject x : store.t("repairShops")) {
				JsonObject y = x.deepCopy();
				CmdsMaps.distance(here, y);
				l.add(y);
			}
			l.sort((a, b) -> Double.compare(Cmds2.dbl(s(a, "distance"), 0), Cmds2.dbl(s(b, "distance"), 0)));
			return Cmds.page(r, l, "poiList");
		});
		// cars for rent in the asking city, and one of them
		m.put("vehicleRentList", r -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject x : store.t("rentCars")) if (r.s("cityId").isEmpty() || r.s("cityId").equals(s(x, "cityId"))) l.add(x);
			return Cmds.page(r, l, "rentList");
		});
		m.put("vehicleRentDetail", r -> {
			JsonObject x = store.find("rentCars", "recUid", r.s("recUid"));
			if (x == null) throw new StandInServer.Fail(1, "no such rental: " + r.s("recUid"));
			return ok(x);
		});
	}
}
