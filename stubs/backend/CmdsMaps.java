// Stand-in for the app's backend: cmds of the maps, tracks and navigation screens (live gauges,
// detected values), registered after parts one and two so that they replace those answers.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import backend.Cmds.H;

import static backend.Cmds.myCar;
import static backend.Cmds.parseTime;
import static backend.Cmds.s;
import static backend.StandInServer.store;
import static backend.StandInServer.obj;
import static backend.StandInServer.ok;

public final class CmdsMaps {

	/** Device readings; a reading the device has not sent is "--", as the gauges expect. */
	static final String[] READINGS = { "distanceTotal", "instantFuelConsumption", "totalFuelConsumption", "storageBatteryVoltage",
			"coolLiquidTemp", "rotateSpeed", "fuelLevel" };

	private CmdsMaps() {
	}

	static JsonObject readings(JsonObject v, JsonObject into) {
		JsonObject dyn = obj(v.get("dynamicInfo"));
		for (String k : READINGS) {
			String val = dyn == null ? "" : s(dyn, k);
			into.addProperty(k, val.isEmpty() ? "--" : val);
		}
		return into;
	}

	/** A park event's photo belongs to the segment that ended within this many ms of it. */
	static final long PARK_PHOTO_WINDOW = 10 * 60 * 1000L;

	/** For tests: how many navigation tasks went to that vehicle, and a field of the newest ("" if none). */
	public static int tasksTo(String vehicleId) {
		int n = 0;
		for (JsonObject t : store.t("navTasks")) {
			if (vehicleId.equals(s(obj(t.get("receiver")), "vehicleId"))) n++;
		}
		return n;
	}

	public static String lastTaskTo(String vehicleId, String field) {
		JsonObject last = null;
		for (JsonObject t : store.t("navTasks")) {
			if (vehicleId.equals(s(obj(t.get("receiver")), "vehicleId"))) last = t;
		}
		return last == null ? "" : s(last, field);
	}

	/** Keeps the phone's place that the app sent (a fix, not 0,0) with the signed-in user. */
	static void keepPlace(backend.StandInServer.Req r, String lat, String lng) {
		JsonObject u = r.user();
		if (u == null || Cmds2.dbl(lat, 0) == 0 || Cmds2.dbl(lng, 0) == 0) return;
		u.addProperty("placeLatitude", lat);
		u.addProperty("placeLongitude", lng);
	}

	/** Sets the car's distance in metres from here. */
	static void distance(JsonObject here, JsonObject x) {
		JsonObject at = Cmds.o("latitude", Cmds2.dbl(s(x, "latitude"), 0), "longitude", Cmds2.dbl(s(x, "longitude"), 0));
		x.addProperty("distance", String.valueOf(Math.round(Cmds.km(here, at) * 1000)));
	}

	static void add(Map<String, H> m) {
		// Public cars around a point: each with its distance in metres from that point, nearest first.
		m.put("findVehicleListByPoint", r -> {
			keepPlace(r, r.s("latitude"), r.s("longitude"));
			JsonObject here = Cmds.o("latitude", Cmds2.dbl(r.s("latitude"), 0), "longitude", Cmds2.dbl(r.s("longitude"), 0));
			java.util.List<JsonObject> l = new java.util.ArrayList<>();
			for (JsonObject x : Cmds2.navVehicles(r)) {
				if (x.has("latitude") && x.has("longitude")) distance(here, x);
				l.add(x);
			}
			l.sort((a, b) -> Double.compare(Cmds2.dbl(s(a, "distance"), Double.MAX_VALUE), Cmds2.dbl(s(b, "distance"), Double.MAX_VALUE)));
			return Cmds.page(r, l, "vehicleList");
		});
		// Public cars by plate or by owner name, whichever the app sends; the distance from the phone's last sent place.
		m.put("searchVehicle", r -> {
			String lp = Cmds2.plain(r.s("licensePlateNo")), owner = r.s("ownerName");
			JsonObject u = r.user(), here = u == null || !u.has("placeLatitude") ? null
					: Cmds.o("latitude", Cmds2.dbl(s(u, "placeLatitude"), 0), "longitude", Cmds2.dbl(s(u, "placeLongitude"), 0));
			java.util.List<JsonObject> l = new java.util.ArrayList<>();
			for (JsonObject x : Cmds2.navVehicles(r)) {
				if (!lp.isEmpty() && !Cmds2.plain(s(x, "licensePlateNo")).contains(lp)) continue;
				if (!owner.isEmpty() && !s(x, "ownerName").contains(owner)) continue;
				if (here != null && x.has("latitude")) distance(here, x);
				l.add(x);
			}
			return Cmds.page(r, l, "vehicleList");
		});
		// Rescue points ("deptList"): the stores of the city with their rescue phone and the distance
		// from the asking position; the same points as rescue organisations ("resuceOrgList").
		H sos = m.get("sosDeptList");
		m.put("sosDeptList", r -> {
			JsonObject env = sos.run(r);
			JsonObject d = env.getAsJsonObject("detail");
			JsonArray depts = new JsonArray();
			JsonObject here = Cmds.o("latitude", Cmds2.dbl(r.s("latitude"), 0), "longitude", Cmds2.dbl(r.s("longitude"), 0));
			for (JsonObject x : Cmds2.rows(env, "dataList")) {
				JsonObject y = x.deepCopy();
				y.addProperty("contactPhone", s(x, "rescuePhone"));
				JsonObject at = Cmds.o("latitude", Cmds2.dbl(s(x, "latitude"), 0), "longitude", Cmds2.dbl(s(x, "longitude"), 0));
				y.addProperty("distance", String.format("%.1fkm", Cmds.km(here, at)));
				depts.add(y);
			}
			d.add("deptList", depts);
			return env;
		});
		m.put("resuceOrgList", r -> {
			JsonArray orgs = new JsonArray();
			for (JsonObject x : store.t("stores")) {
				orgs.add(Cmds.o("orgName", s(x, "storeName"), "longitude", Cmds2.dbl(s(x, "longitude"), 0), "latitude",
						Cmds2.dbl(s(x, "latitude"), 0), "orgAddress", s(x, "address"), "phone", s(x, "rescuePhone"), "desc", s(x, "note")));
			}
			return ok(Cmds.o("resuceOrgList", orgs));
		});
		// "0": the vehicle can take a navigation task (bound and with a known position); "1": it cannot.
		m.put("navigateTaskCheckVehicleValidity", r -> {
			JsonObject v = store.find("vehicles", "objId", r.need("vehicleId"));
			boolean can = v != null && "1".equals(s(v, "isBinded")) && Cmds.lastPoint(s(v, "objId")) != null;
			return ok(Cmds.o("status", can ? "0" : "1"));
		});
		// A trip's path for the replay map: the trip's figures and its points as
		// [longitude, latitude, speed, direction, status, 0, 0, time].
		H seg = m.get("segTrackPressData");
		m.put("segTrackPressData", r -> {
			JsonObject env = seg.run(r);
			JsonObject d = env.getAsJsonObject("detail");
			JsonObject v = myCar(r, "objId", "vehicleId");
			java.util.List<JsonObject> pts = new java.util.ArrayList<>();
			for (JsonElement e : d.getAsJsonArray("pointList")) pts.add(e.getAsJsonObject());
			JsonObject out = Cmds.stats(v, pts);
			JsonArray data = new JsonArray();
			for (JsonObject p : pts) {
				JsonArray a = new JsonArray();
				a.add(p.get("longitude").getAsDouble());
				a.add(p.get("latitude").getAsDouble());
				a.add(Cmds2.dbl(s(p, "posSpeed"), 0));
				a.add((int) Cmds2.dbl(s(p, "posDirection"), 0));
				a.add(0);
				a.add(0);
				a.add(0);
				a.add(s(p, "posTime"));
				data.add(a);
			}
			out.add("pointdata", data);
			return ok(out);
		});
		// One entry per asked end time, in the same order (the app matches them by position); a
		// segment without a photo gets an empty entry.
		m.put("roadlenTrackSegmentParkEventPhotos", r -> {
			String objId = r.need("vehicleId");
			JsonArray out = new JsonArray();
			JsonElement times = Cmds2.jp(r, "trackSegmentEndTimes");
			for (JsonElement t : times != null && times.isJsonArray() ? times.getAsJsonArray() : new JsonArray()) {
				long end = parseTime(t.getAsString(), -1);
				JsonObject best = new JsonObject();
				long bestGap = PARK_PHOTO_WINDOW + 1;
				for (JsonObject x : store.where("deviceResources", "objId", objId)) {
					long gap = Math.abs(parseTime(s(x, "date") + " " + s(x, "time"), Long.MIN_VALUE / 2) - end);
					if ("1".equals(s(x, "fileType")) && end >= 0 && gap < bestGap) {
						best = x;
						bestGap = gap;
					}
				}
				out.add(best);
			}
			return ok(Cmds.o("parkEventPhotos", out));
		});
		H dyn = m.get("vehicleDynamicInfo");
		m.put("vehicleDynamicInfo", r -> {
			JsonObject env = dyn.run(r);
			readings(myCar(r, "objId"), env.getAsJsonObject("detail"));
			return env;
		});
		m.put("realTimeDetect", r -> {
			JsonObject v = myCar(r, "vehicleId");
			JsonObject t = Cmds.track(v);
			JsonObject d = readings(v, new JsonObject());
			d.addProperty("speed", s(t, "posSpeed").isEmpty() ? "--" : s(t, "posSpeed"));
			d.addProperty("time", s(t, "posTime"));
			return ok(d);
		});
	}
}
