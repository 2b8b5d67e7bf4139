// Stand-in for the app's backend, part two: navigation tasks, device binding and service contracts,
// Wi-Fi, violations, rescue orders, payments (always unpaid until the billing stand-in confirms,
// which it never does), points and tasks, dash-cam (roadlens) resources, and the smaller cmds;
// also the answer-shape fixes of part one's cmds (registered after them, so they replace them).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Cmds.H;
import backend.StandInServer.Fail;
import backend.StandInServer.Req;
import backend.StandInServer.Store;

import static backend.Cmds.arr;
import static backend.Cmds.merge;
import static backend.Cmds.myCar;
import static backend.Cmds.now;
import static backend.Cmds.o;
import static backend.Cmds.page;
import static backend.Cmds.s;
import static backend.StandInServer.obj;
import static backend.StandInServer.ok;
import static backend.StandInServer.store;

final class Cmds2 {

	static final long ORDER_PAY_SECONDS = 30 * 60;

	/** A param that may come as JSON text or as an object. */
	static JsonElement jp(Req r, String k) {
		JsonElement e = r.p.get(k);
		if (e != null && e.isJsonPrimitive()) e = StandInServer.tryParse(e.getAsString());
		return e;
	}

	static JsonObject row(String table, String field, String value, String what) {
		JsonObject x = store.find(table, field, value);
		if (x == null) throw new Fail(1, "no such " + what + ": " + value);
		return x;
	}

	static JsonObject mine(Req r, String table, String param, String field) {
		JsonObject u = r.needUser();
		JsonObject x = store.find(table, field, r.need(param));
		if (x == null || !s(x, "userId").equals(s(u, "userId"))) throw new Fail(1, "not found: " + r.s(param));
		return x;
	}

	static List<JsonObject> rows(JsonObject env, String key) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : env.getAsJsonObject("detail").getAsJsonArray(key)) l.add(e.getAsJsonObject());
		return l;
	}

	/** Re-keys a paged list answer: detail {from: [...]} -> detail {to: [...]}, fields aliased (to=from). */
	static H rekey(H h, String from, String to, String... alias) {
		return r -> {
			JsonObject env = h.run(r);
			JsonObject d = env.getAsJsonObject("detail");
			JsonArray a = d.has(from) ? d.getAsJsonArray(from) : new JsonArray();
			JsonArray out = new JsonArray();
			for (JsonElement e : a) {
				JsonObject x = e.getAsJsonObject().deepCopy();
				for (String al : alias) {
					String[] p = al.split("=");
					if (!x.has(p[0])) x.addProperty(p[0], s(x, p[1]));
				}
				out.add(x);
			}
			d.add(to, out);
			return env;
		};
	}

	/** The car's last exam score, 0 without an exam. */
	static int examScore(JsonObject v) {
		return v == null ? 0 : Cmds.intOf(Cmds.exam(s(v, "objId")), "examScore");
	}

	/** Driving score over the period: 100 less 2 per harsh event per 100 km (0 to 100); 0 without a trip. */
	static int driveScore(JsonObject v, long from, long to) {
		if (v == null) return 0;
		JsonObject st = Cmds.stats(v, Cmds.between(s(v, "objId"), from, to));
		double km = dbl(s(st, "totalMileAge"), 0);
		int ev = Cmds.intOf(st, "hAccelerateTimes") + Cmds.intOf(st, "hBrakeTimes") + Cmds.intOf(st, "hDecelerateTimes") + Cmds.intOf(st, "hSwerveTimes");
		return km <= 0 ? 0 : (int) Math.max(0, Math.min(100, Math.round(100 - ev * 200.0 / km)));
	}

	static double dbl(String v, double d) {
		try {
			return Double.parseDouble(v);
		} catch (Exception e) {
			return d;
		}
	}

	static String date(long t) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(t));
	}

	/** The yyyy-MM-dd day of a time or date. */
	static String day(String time) {
		return time.length() > 10 ? time.substring(0, 10) : time;
	}

	/** The data's place nearest to a point, as city + district + name. */
	static String placeNear(double lat, double lng) {
		JsonObject here = o("latitude", lat, "longitude", lng), best = null;
		double bestKm = 0;
		for (JsonObject p : store.t("places")) {
			double km = Cmds.km(here, o("latitude", p.get("lat"), "longitude", p.get("lng")));
			if (best == null || km < bestKm) {
				best = p;
				bestKm = km;
			}
		}
		return best == null ? "" : s(best, "city") + s(best, "district") + s(best, "name");
	}

	static String addMonths(String day, int months) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(Cmds.parseTime(day, System.currentTimeMillis()));
		c.add(Calendar.MONTH, months);
		c.add(Calendar.DAY_OF_MONTH, -1);
		return date(c.getTimeInMillis());
	}

	/** The user named by params userId (roadlens calls carry no auth), else by auth. */
	static JsonObject userOf(Req r) {
		JsonObject u = store.find("users", "userId", r.s("userId"));
		if (u == null) u = r.user();
		if (u == null) throw new Fail(401, "please sign in");
		return u;
	}

	static JsonObject vehicleByParam(Req r) {
		String id = r.any("objId", "vehicleId", "objid");
		JsonObject v = store.find("vehicles", "objId", id);
		if (v == null) v = store.find("vehicles", "deviceId", r.s("deviceId"));
		if (v == null) throw new Fail(1, "no such vehicle: " + id);
		return v;
	}

	// ------------------------------------------------------------------ points

	static int points(JsonObject u) {
		return Cmds.intOf(u, "points");
	}

	static long periodStart(String period) {
		long d = Cmds.dayStart(System.currentTimeMillis());
		if ("weekly".equals(period)) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(d);
			int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7; // Monday starts the week
			return d - back * 86_400_000L;
		}
		return "daily".equals(period) ? d : 0;
	}

	static int doneCount(JsonObject u, JsonObject task) {
		long from = periodStart(s(task, "period"));
		int n = 0;
		for (JsonObject x : store.where("pointsRecords", "userId", s(u, "userId"))) {
			if (s(task, "key").equals(s(x, "key")) && Cmds.parseTime(s(x, "time"), 0) >= from) n++;
		}
		return n;
	}

	/** Credits a task's points when its limit for the period allows; answers the pointsTask object or null. */
	static JsonObject award(JsonObject u, String key, int override) {
		if (u == null) return null;
		JsonObject task = store.find("pointsTasks", "key", key);
		if (task == null || doneCount(u, task) >= Cmds.intOf(task, "limit")) return null;
		int p = override > 0 ? override : Cmds.intOf(task, "points");
		u.addProperty("points", String.valueOf(points(u) + p));
		store.t("pointsRecords").add(o("userId", s(u, "userId"), "key", key, "name", s(task, "name"), "points", String.valueOf(p),
				"time", now()));
		return o("name", s(task, "name"), "points", String.valueOf(p), "key", key);
	}

	static H withTask(H h, String key) {
		return r -> {
			JsonObject env = h.run(r);
			JsonObject t = award(r.user(), key, 0);
			if (t != null) env.add("pointsTask", t);
			return env;
		};
	}

	static int attendenceStreak(JsonObject u) {
		int n = 0;
		long day = Cmds.dayStart(System.currentTimeMillis()) - 86_400_000L;
		outer: while (true) {
			for (JsonObject x : store.where("pointsRecords", "userId", s(u, "userId"))) {
				if ("dailyAttendence".equals(s(x, "key")) && Cmds.dayStart(Cmds.parseTime(s(x, "time"), 0)) == day) {
					n++;
					day -= 86_400_000L;
					continue outer;
				}
			}
			return n;
		}
	}

	static int attendencePoints(int streak) {
		JsonObject c = store.cfgObj("dailyAttendencePoints");
		return Math.min(Cmds.intOf(c, "max"), Cmds.intOf(c, "base") + streak * Cmds.intOf(c, "step"));
	}

	static boolean attendedToday(JsonObject u) {
		return doneCount(u, row("pointsTasks", "key", "dailyAttendence", "task")) > 0;
	}

	static JsonObject taskGroup(JsonObject u, String period) {
		JsonArray l = new JsonArray();
		int all = 0, avail = 0;
		for (JsonObject t : store.where("pointsTasks", "period", period)) {
			int done = doneCount(u, t), limit = Cmds.intOf(t, "limit");
			all++;
			if (done < limit) avail++;
			l.add(o("key", s(t, "key"), "name", s(t, "name"), "Points", s(t, "points"), "limit", limit, "recordNum",
					String.valueOf(done), "isDone", null));
			l.get(l.size() - 1).getAsJsonObject().addProperty("isDone", done >= limit);
		}
		return o("list", l, "all", all, "avaiable", avail);
	}

	// ------------------------------------------------------------------ navigation tasks

	static JsonObject navVehicle(JsonObject v) {
		JsonObject owner = store.find("users", "userId", s(v, "userId"));
		JsonObject p = Cmds.lastPoint(s(v, "objId"));
		JsonObject x = o("vehicleId", s(v, "objId"), "licensePlateNo", s(v, "lpno"), "idName", s(v, "idName"), "logoPath",
				s(v, "picture"), "ownerName", owner == null ? "" : s(owner, "nickName"), "userId", s(v, "userId"), "mobilePhone",
				owner == null ? "" : s(owner, "mobile"), "status", "1".equals(s(v, "isBinded")) ? "1" : "0", "type", 1);
		x.addProperty("userName", s(owner, "userName")); // VehicleListBean: the owner's user name (chat), phone and the car's public info
		x.addProperty("mobile", s(owner, "mobile"));
		x.addProperty("publicInfo", s(v, "publicInfo"));
		if (p != null) {
			x.addProperty("latitude", s(p, "latitude"));
			x.addProperty("longitude", s(p, "longitude"));
			x.addProperty("direction", s(p, "posDirection"));
		}
		return x;
	}

	/** Vehicles open to navigation tasks: shared ones (ispublic 1) and not invisible. */
	static List<JsonObject> navVehicles(Req r) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject v : store.t("vehicles")) {
			if ("1".equals(s(v, "ispublic")) && !"1".equals(s(v, "invisibleStatus"))) l.add(navVehicle(v));
		}
		return l;
	}

	static JsonObject taskView(JsonObject t) {
		JsonObject rv = StandInServer.obj(t.get("receiver"));
		JsonObject v = store.find("vehicles", "objId", s(rv, "vehicleId"));
		JsonObject x = o("taskId", s(t, "taskId"), "taskGroupId", s(t, "taskGroupId"), "status", s(t, "status"), "closeReason",
				s(t, "closeReason"), "vehicleId", s(rv, "vehicleId"), "isSelect", 1, "address", s(t, "address"));
		if (v != null) {
			JsonObject n = navVehicle(v);
			x.addProperty("lpno", s(n, "licensePlateNo"));
			x.addProperty("idName", s(n, "idName"));
			x.addProperty("logoPath", s(n, "logoPath"));
			x.addProperty("mobilePhone", s(n, "mobilePhone"));
		}
		return x;
	}

	static JsonObject newTask(Req r, JsonObject sender, JsonObject receiver, String groupId) {
		JsonObject u = r.needUser();
		String vid = s(receiver, "vehicleId");
		JsonObject v = store.find("vehicles", "objId", vid);
		if (v == null) throw new Fail(1, "no such vehicle: " + vid);
		JsonObject t = o("taskId", Store.id(), "taskGroupId", groupId, "userId", s(u, "userId"), "sender", sender.deepCopy(),
				"receiver", receiver.deepCopy(), "address", r.s("address"), "memo", r.s("memo"), "status", "0", "createTime", now());
		if (s(receiver, "userId").isEmpty()) t.getAsJsonObject("receiver").addProperty("userId", s(v, "userId"));
		store.t("navTasks").add(t);
		// the car's owner is asked in the message centre (type 50, the task's id as relationId)
		if (!s(v, "userId").equals(s(u, "userId"))) store.t("messages").add(o("recUid", Store.id(), "userId", s(v, "userId"), "msgType", "50", "title", "Navigation request", "content", s(u, "nickName") + " asks for your position to navigate to you.", "time", now(), "relationId", s(t, "taskId"), "read", "0"));
		return t;
	}

	static JsonObject task(Req r) {
		return row("navTasks", "taskId", r.any("taskId", "recdId"), "task");
	}

	static H close(String field) {
		return r -> {
			String id = r.need(field);
			int n = 0;
			for (JsonObject t : store.where("navTasks", field, id)) {
				if (!"3".equals(s(t, "status"))) {
					t.addProperty("status", "3");
					t.addProperty("closeType", r.s("closeType"));
					t.addProperty("closeReason", r.any("memo", "closeType"));
					n++;
				}
			}
			if (store.where("navTasks", field, id).isEmpty()) throw new Fail(1, "no such task: " + id);
			return ok(o("closed", n));
		};
	}

	// ------------------------------------------------------------------ payments

	static JsonObject payOrder(JsonObject u, String kind, String objId, String name, String fee, JsonObject extra) {
		JsonObject ord = o("orderId", Store.id(), "userId", s(u, "userId"), "kind", kind, "vehicleId", objId, "packageName", name,
				"fee", fee, "paymentStatus", "0", "createTime", now());
		if (extra != null) merge(ord, extra);
		store.t("payOrders").add(ord);
		return ord;
	}

	/** The app reports a payment result; only the billing service can confirm one, and it answers unpaid. */
	static JsonObject updatePayment(Req r) {
		JsonObject ord = store.find("payOrders", "orderId", r.need("orderId"));
		if (ord == null) ord = store.find("violationOrders", "orderId", r.s("orderId"));
		if (ord == null) ord = store.find("rescueOrders", "recId", r.s("orderId"));
		if (ord == null) throw new Fail(1, "no such order: " + r.s("orderId"));
		ord.addProperty("clientPayment", r.s("payment"));
		ord.addProperty("clientRemark", r.s("remark"));
		ord.addProperty("tradeNo", r.s("tradeNo"));
		String p = r.s("payment").toLowerCase();
		if (p.equals("1") || p.contains("success") || p.equals("paid")) {
			throw new Fail(2, "payment not confirmed by the billing service: the order stays unpaid");
		}
		if (p.equals("2")) ord.addProperty("paymentStatus", "2"); // the app's numbers: 1 paid, 2 failed
		return ok(o("orderId", r.s("orderId"), "paymentStatus", s(ord, "paymentStatus")));
	}

	// ------------------------------------------------------------------ violations

	static List<JsonObject> hisCars(JsonObject u) {
		return store.where("violationCars", "userId", s(u, "userId"));
	}

	static JsonObject violationCity(String plate, String cityId) {
		for (JsonObject c : store.t("violationCities")) {
			if (cityId.equals(s(c, "cityId")) || (!plate.isEmpty() && plate.startsWith(s(c, "cityPrefix")))) return c;
		}
		return null;
	}

	static String plain(String plate) {
		return plate.replace("·", "").replace(" ", "").toUpperCase();
	}

	static JsonObject remainSec(JsonObject ord) {
		long left = ORDER_PAY_SECONDS - (System.currentTimeMillis() - Cmds.parseTime(s(ord, "orderCreateTime"), 0)) / 1000;
		return o("queryOrderRemainSec", (int) Math.max(0, left));
	}

	// ------------------------------------------------------------------ coordinates (WGS-84 -> GCJ-02, the public formula)

	static double[] gcj(double lat, double lon) {
		double a = 6378245.0, ee = 0.00669342162296594323;
		if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) return new double[] { lat, lon };
		double x = lon - 105.0, y = lat - 35.0;
		double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
				+ (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
				+ (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
				+ (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
				+ (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
				+ (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
				+ (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		double rad = lat / 180.0 * Math.PI, magic = Math.sin(rad);
		magic = 1 - ee * magic * magic;
		double sq = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sq) * Math.PI);
		dLon = (dLon * 180.0) / (a / sq * Math.cos(rad) * Math.PI);
		return new double[] { lat + dLat, lon + dLon };
	}

	static JsonObject convert(Req r, String from) {
		JsonElement e = jp(r, "coordinate");
		if (e == null || !e.isJsonArray()) throw new Fail(1, "missing parameter: coordinate");
		String to = r.s("toCoordinate").toLowerCase();
		JsonArray out = new JsonArray();
		for (JsonElement x : e.getAsJsonArray()) {
			JsonObject c = x.getAsJsonObject();
			double lat = dbl(s(c, "latitude"), 0), lon = dbl(s(c, "longitude"), 0);
			String f = (s(c, "fromCoordinate").isEmpty() ? from : s(c, "fromCoordinate")).toLowerCase();
			boolean toGcj = (to.contains("gaode") || to.contains("amap") || to.contains("gcj") || to.contains("google"))
					&& (f.contains("gps") || f.contains("wgs"));
			double[] p = toGcj ? gcj(lat, lon) : new double[] { lat, lon };
			out.add(o("latitude", p[0], "longitude", p[1], "fromCoordinate", f));
		}
		return ok(o("coordinate", out));
	}

	// ------------------------------------------------------------------ roadlens

	static List<JsonObject> resources(Req r) {
		String dev = r.s("deviceId"), obj = r.any("objId", "vehicleId");
		String type = r.any("fileCategory", "fileType", "type");
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject x : store.t("deviceResources")) {
			if (!dev.isEmpty() && !dev.equals(s(x, "deviceId"))) continue;
			if (!obj.isEmpty() && !obj.equals(s(x, "objId"))) continue;
			if (!type.isEmpty() && !type.equals(s(x, "fileCategory")) && !type.equals(s(x, "fileType"))) continue;
			l.add(x);
		}
		return l;
	}

	static boolean inBox(Req r, String lat, String lon) {
		double la = dbl(lat, 999), lo = dbl(lon, 999);
		double bl = dbl(r.any("areaBottomLeftLatitude", "leftLatitude"), -90), bo = dbl(r.any("areaBottomLeftLongitude", "leftLongitude"), -180);
		double tl = dbl(r.any("areaTopRightLatitude", "rightLatitude"), 90), to = dbl(r.any("areaTopRightLongitude", "rightLongitude"), 180);
		return la >= Math.min(bl, tl) && la <= Math.max(bl, tl) && lo >= Math.min(bo, to) && lo <= Math.max(bo, to);
	}

	static JsonObject mapVehicle(JsonObject v) {
		JsonObject p = Cmds.lastPoint(s(v, "objId"));
		JsonObject owner = store.find("users", "userId", s(v, "userId"));
		return o("vehicleId", s(v, "objId"), "deviceId", s(v, "deviceId"), "lpno", s(v, "lpno"), "posLongitude",
				p == null ? "" : s(p, "longitude"), "posLatitude", p == null ? "" : s(p, "latitude"), "posDirection",
				p == null ? "" : s(p, "posDirection"), "deviceOnline", s(v, "deviceId").isEmpty() ? "0" : "1", "allowTakelook",
				"1".equals(s(v, "ispublic")) ? "1" : "0", "ownerUserId", s(v, "userId"), "ownerName",
				owner == null ? "" : s(owner, "nickName"), "thumbUrl", s(v, "picture"));
	}

	static List<JsonObject> mapVehicles(Req r) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject v : store.t("vehicles")) {
			if (s(v, "deviceId").isEmpty() || !"1".equals(s(v, "ispublic"))) continue;
			JsonObject m = mapVehicle(v);
			if (inBox(r, s(m, "posLatitude"), s(m, "posLongitude"))) l.add(m);
		}
		return l;
	}

	static JsonObject mapResource(JsonObject x) {
		return o("id", s(x, "resourceId"), "resType", s(x, "fileCategory"), "fileType", s(x, "fileType"), "posLongitude",
				s(x, "posLongitude"), "posLatitude", s(x, "posLatitude"), "thumbUrl", s(x, "thumbImageUrl"), "playUrl", s(x, "playUrl"),
				"createTime", s(x, "date") + " " + s(x, "time"), "speed", s(x, "speed"), "location", o("province", s(x, "location")),
				"distanceTime", String.valueOf(secondsSince(s(x, "date") + " " + s(x, "time"))));
	}

	/** seconds from "yyyy-MM-dd HH:mm:ss" until now (the age of a clip, "distanceTime"); 0 when unreadable */
	static long secondsSince(String time) {
		try {
			return Math.max(0, (System.currentTimeMillis() - new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time.trim()).getTime()) / 1000);
		} catch (java.text.ParseException e) {
			return 0;
		}
	}

	static List<JsonObject> mapResources(Req r) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject x : store.t("deviceResources")) {
			if ("1".equals(s(x, "share")) && inBox(r, s(x, "posLatitude"), s(x, "posLongitude"))) l.add(mapResource(x));
		}
		return l;
	}

	static List<JsonObject> events(Req r) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject x : store.t("takealookEvents")) if (inBox(r, s(x, "posLatitude"), s(x, "posLongitude"))) l.add(x);
		return l;
	}

	static JsonObject takealook(JsonObject u) {
		return o("takealookCount", u.has("takealookCount") ? s(u, "takealookCount") : "0", "flux", u.has("flux") ? s(u, "flux") : "0");
	}

	static void add(Map<String, H> m) {
		// ---- shape fixes of part one
		m.put("msgListPage", rekey(m.get("msgListPage"), "dataList", "msgList", "msg=content", "time=createTime", "vid=objId"));
		m.put("mall.app.getMerchantList", rekey(m.get("mall.app.getMerchantList"), "dataList", "list"));
		m.put("mall.app.getGoodsTypeList", rekey(m.get("mall.app.getGoodsTypeList"), "dataList", "list"));
		m.put("mall.app.wxbHotGoodsList", rekey(m.get("mall.app.wxbHotGoodsList"), "dataList", "list", "id=goodsId"));
		m.put("mall.app.wxbAgentGoodsList", rekey(m.get("mall.app.wxbAgentGoodsList"), "dataList", "list", "id=goodsId"));
		m.put("getHotBrandInfo", rekey(m.get("getHotBrandInfo"), "dataList", "dataList", "logoPath=image"));
		m.put("mall.app.myGoodsOrders", rekey(m.get("mall.app.myGoodsOrders"), "dataList", "list", "createdAt=createTime",
				"goodsImg=listImg", "orderMoney=price"));
		m.put("mall.app.getDeliveryAddressList", rekey(m.get("mall.app.getDeliveryAddressList"), "dataList", "list"));
		m.put("getRescueMobilePhoneList", rekey(m.get("getRescueMobilePhoneList"), "dataList", "list"));
		H items = rekey(m.get("getRescueItemList"), "dataList", "list", "recId=itemId");
		m.put("getRescueItemList", items);
		m.put("getRescueItemList2", items);
		H reports = m.get("monthReportList");
		m.put("monthReportList", r -> {
			reportMonths();
			JsonObject env = reports.run(r);
			JsonObject d = env.getAsJsonObject("detail");
			Map<String, JsonArray> byMonth = new LinkedHashMap<>();
			for (JsonElement e : d.getAsJsonArray("reportList")) {
				JsonObject x = e.getAsJsonObject().deepCopy();
				x.addProperty("recId", s(x, "recUid"));
				JsonObject v = store.find("vehicles", "objId", s(x, "objId"));
				x.addProperty("licensePlateNo", v == null ? "" : s(v, "lpno"));
				if (!x.has("readStatus")) x.addProperty("readStatus", "0");
				byMonth.computeIfAbsent(s(x, "reportMonth").length() >= 4 ? s(x, "reportMonth").substring(0, 4) : "", k -> new JsonArray()).add(x);
			}
			JsonArray out = new JsonArray();
			for (Map.Entry<String, JsonArray> e : byMonth.entrySet()) out.add(o("year", e.getKey(), "list", e.getValue()));
			d.add("reportList", out);
			return env;
		});
		m.put("monthReportDetail", r -> {
			reportMonths();
			JsonObject rep = store.find("monthReports", "recUid", r.any("recUid", "recId"));
			if (rep == null) throw new Fail(1, "not found: " + r.any("recUid", "recId"));
			rep.addProperty("readStatus", "1");
			JsonObject v = store.find("vehicles", "objId", s(rep, "objId"));
			long from = Cmds.parseTime(s(rep, "reportMonth") + "-01", 0);
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(from);
			c.add(Calendar.MONTH, 1);
			List<JsonObject> pts = v == null ? new ArrayList<>() : Cmds.between(s(v, "objId"), from, c.getTimeInMillis());
			JsonObject st = Cmds.stats(v == null ? new JsonObject() : v, pts);
			java.util.Set<String> days = new java.util.HashSet<>();
			for (JsonObject p : pts) days.add(date(p.get("time").getAsLong()));
			JsonObject d = rep.deepCopy();
			d.addProperty("totalDistance", s(st, "totalMileAge"));
			d.addProperty("totalFuelConsumption", s(st, "totalFuelAge"));
			d.addProperty("avgFuelConsumption", s(st, "averageFuel"));
			d.addProperty("avgSpeed", s(st, "averageSpeed"));
			d.addProperty("fuelCost", s(st, "fuelCost"));
			// the month's trips: their driving time in seconds, and those of 4 hours or more without a break (fatigue)
			long sec = 0;
			int tired = 0;
			for (List<JsonObject> seg : Cmds.segments(pts)) {
				long ms = seg.get(seg.size() - 1).get("time").getAsLong() - seg.get(0).get("time").getAsLong();
				sec += ms / 1000;
				if (ms >= 4 * 3_600_000L) tired++;
			}
			d.addProperty("totalDriveTime", String.valueOf(sec));
			d.addProperty("fatigueDrivingCounts", String.valueOf(tired));
			// speeding: each run of points over the data's speed limit
			int over = 0, limit = store.cfg.get("speedLimit").getAsInt();
			for (int i = 0; i < pts.size(); i++)
				if (Cmds.intOf(pts.get(i), "posSpeed") > limit && (i == 0 || Cmds.intOf(pts.get(i - 1), "posSpeed") <= limit)) over++;
			d.addProperty("overSpeedCounts", String.valueOf(over));
			JsonObject price = v == null ? null : store.find("dailyPrices", "productId", s(v, "productId"));
			if (price != null) d.addProperty("assessPrice", s(price, "price"));
			d.addProperty("totalDriveDay", String.valueOf(days.size()));
			d.addProperty("avgDistance", days.isEmpty() ? "0" : String.format("%.1f", dbl(s(st, "totalMileAge"), 0) / days.size()));
			d.addProperty("hitCounts", "0");
			List<String> places = new ArrayList<>(), codes = new ArrayList<>();
			for (JsonObject x : v == null ? new ArrayList<JsonObject>() : store.where("violations", "plateNumber", plain(s(v, "lpno")))) places.add(s(x, "address"));
			for (JsonObject x : v == null ? new ArrayList<JsonObject>() : store.where("troubleCodes", "objId", s(v, "objId"))) codes.add(s(x, "code"));
			d.addProperty("violationCount", String.valueOf(places.size()));
			d.addProperty("violationPlaces", String.join(", ", places));
			d.addProperty("troubleCount", String.valueOf(codes.size()));
			d.addProperty("troubleCodes", String.join(", ", codes));
			int rescues = 0;
			for (JsonObject x : store.t("rescueOrders"))
				if (v != null && plain(s(x, "lpo")).equals(plain(s(v, "lpno"))) && s(x, "createAt").startsWith(s(rep, "reportMonth"))) rescues++;
			d.addProperty("rescueCount", String.valueOf(rescues));
			// exam and driving scores of the car, and the share of the data's other cars that score lower (in percent)
			int exam = examScore(v), drive = driveScore(v, from, c.getTimeInMillis()), carsN = 0, examBelow = 0, driveBelow = 0;
			for (JsonObject o : store.t("vehicles")) {
				if (o == v) continue;
				carsN++;
				if (examScore(o) < exam) examBelow++;
				if (driveScore(o, from, c.getTimeInMillis()) < drive) driveBelow++;
			}
			d.addProperty("examScore", String.valueOf(exam));
			d.addProperty("driveBehaviorScore", String.valueOf(drive));
			d.addProperty("examWinRate", (carsN == 0 ? 0 : examBelow * 100 / carsN) + "%");
			d.addProperty("driveBehaviorWinRate", (carsN == 0 ? 0 : driveBelow * 100 / carsN) + "%");
			// the car's last maintenance from its plan, its last repair from its records
			JsonObject plan = v == null ? null : store.find("maintainPlans", "objId", s(v, "objId"));
			if (plan != null) d.add("maintainInfo", lastMaintain(plan));
			JsonObject fix = new JsonObject();
			int repairs = 0;
			for (JsonObject x : v == null ? new ArrayList<JsonObject>() : store.where("repairs", "objId", s(v, "objId"))) {
				if (!"1".equals(s(x, "type"))) continue;
				if (s(x, "date").compareTo(s(fix, "date")) >= 0) fix = o("date", s(x, "date"), "itemName", s(x, "itemName"), "provide", s(x, "provide"), "isReplace", s(x, "isReplace"));
				if (s(x, "date").startsWith(s(rep, "reportMonth"))) repairs++;
			}
			d.add("repairInfo", fix);
			d.addProperty("repairCounts", String.valueOf(repairs));
			// reminders: the next maintenance by the plan, the insurance's end, the last exam, the next anniversary of the registration
			if (plan != null) d.addProperty("maintainTime", date(maintainDue(plan)));
			JsonObject car = v == null ? new JsonObject() : v;
			d.addProperty("nextBuyInsuranceTime", day(s(StandInServer.obj(car.get("insurProperty")), "insuranceEndDate")));
			d.addProperty("examTime", v == null ? "" : day(s(Cmds.exam(s(v, "objId")), "examTime")));
			String regist = s(StandInServer.obj(car.get("basicProperty")), "registTime");
			if (!regist.isEmpty()) {
				Calendar audit = Calendar.getInstance();
				audit.setTimeInMillis(Cmds.parseTime(regist, 0));
				while (date(audit.getTimeInMillis()).compareTo(date(System.currentTimeMillis())) < 0) audit.add(Calendar.YEAR, 1);
				d.addProperty("auditTime", date(audit.getTimeInMillis()));
			}
			return ok(d);
		});
		H avail = m.get("roadlenAvailableObjList");
		H avail2 = r -> {
			JsonObject env = avail.run(r);
			JsonObject d = env.getAsJsonObject("detail");
			d.addProperty("hasPrivate", d.getAsJsonArray("privateList").size() > 0 ? 1 : 0);
			for (JsonElement e : d.getAsJsonArray("vehicleList")) {
				JsonObject x = e.getAsJsonObject();
				x.addProperty("serviceContractEndDate", s(x, "contractEndDate"));
				x.addProperty("serviceTypeDesc", s(x, "serviceTypeName"));
			}
			return env;
		};
		m.put("roadlenAvailableObjList", avail2);
		m.put("findVehicleList", avail2);
		m.put("myGrantedVehicleList", avail2);
		H last = r -> {
			JsonObject v = myCar(r, "objId", "vehicleId");
			return ok(o("objId", s(v, "objId"), "contractStartDate", s(v, "contractStartDate"), "contractEndDate",
					s(v, "contractEndDate"), "servicePeriod", s(v, "servicePeriod"), "serviceTypeName", s(v, "serviceTypeName")));
		};
		m.put("getLastServicePeriod", last);
		H week = m.get("vehicleInfo4Week");
		m.put("vehicleInfo4Week", r -> {
			JsonObject env = week.run(r);
			JsonObject d = env.getAsJsonObject("detail");
			d.addProperty("mile", s(d, "totalMileAge"));
			d.addProperty("fuel", s(d, "totalFuelAge"));
			for (JsonElement e : d.getAsJsonArray("dayList")) {
				JsonObject x = e.getAsJsonObject();
				x.addProperty("fuelCost", String.format("%.2f", dbl(s(x, "dayFuel"), 0) * store.cfg.get("fuelPrice").getAsDouble()));
			}
			return env;
		});
		H segs = m.get("trackSegmentListWithTime");
		m.put("trackSegmentListWithTime", r -> {
			JsonObject env = segs.run(r);
			JsonObject d = env.getAsJsonObject("detail");
			double mile = 0, fuel = 0, cost = 0;
			for (JsonElement e : d.getAsJsonArray("segList")) {
				JsonObject x = e.getAsJsonObject();
				x.addProperty("startTime", s(x, "beginTime"));
				x.addProperty("mileAge", s(x, "totalMileAge"));
				x.addProperty("startLocation", placeNear(x.get("beginLatitude").getAsDouble(), x.get("beginLongitude").getAsDouble()));
				x.addProperty("endLocation", placeNear(x.get("endLatitude").getAsDouble(), x.get("endLongitude").getAsDouble()));
				x.addProperty("recUid", s(x, "objId") + "-" + Cmds.parseTime(s(x, "beginTime"), 0));
				mile += dbl(s(x, "totalMileAge"), 0);
				fuel += dbl(s(x, "totalFuelAge"), 0);
				cost += dbl(s(x, "fuelCost"), 0);
			}
			d.addProperty("totalMileAge", String.format("%.1f", mile));
			d.addProperty("totalFuelAge", String.format("%.2f", fuel));
			d.addProperty("fuelCost", String.format("%.2f", cost));
			d.addProperty("averageFuel", mile > 0 ? String.format("%.1f", fuel * 100 / mile) : "0");
			return env;
		});
		H beh = m.get("vehicleBehaviorDetail");
		m.put("vehicleBehaviorDetail", rekey(beh, "dataList", "dataList", "behaviorType=event", "startTime=posTime",
				"startLatitude=latitude", "startLongitude=longitude"));
		H dyn = m.get("vehicleDynamicInfo");
		m.put("vehicleDynamicInfo", r -> {
			JsonObject env = dyn.run(r);
			JsonObject d = env.getAsJsonObject("detail");
			d.addProperty("speed", dbl(s(d, "posSpeed"), 0));
			return env;
		});
		H his = m.get("vehicleBusinessHisList");
		m.put("vehicleBusinessHisList", r -> {
			JsonObject env = his.run(r);
			double total = 0;
			for (JsonObject x : rows(env, "vehicleBusinessHisList")) total += dbl(s(x, "cost"), 0);
			env.getAsJsonObject("detail").addProperty("totalCost", String.format("%.2f", total));
			return env;
		});
		m.put("marqueeInfo", r -> {
			List<JsonObject> l = store.where("news", "marquee", "1");
			if (l.isEmpty()) return ok(o("marqueeContent", "", "marqueeUrl", "", "marqueeFrequency", "0", "marqueeId", ""));
			JsonObject n = l.get(l.size() - 1);
			return ok(o("marqueeContent", s(n, "title"), "marqueeUrl", s(n, "infoUrl"), "marqueeFrequency", "1", "marqueeId", s(n, "newsId")));
		});
		for (String c : new String[] { "modVehicleProperty", "vehicleReportDanger", "gidAppSuggest" }) {
			m.put(c, withTask(m.get(c), c));
		}
		m.put("shareTrack", withTask(m.get("shareTrack"), "shareTrack"));
		m.put("getLastVehicleExamV1", withTask(m.get("getLastVehicleExamV1"), "vehicleExam"));

		// ---- navigation tasks (shake navigation)
		m.put("navigateTaskMapVehicleList", r -> {
			r.needUser();
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject x : navVehicles(r)) if (inBox(r, s(x, "latitude"), s(x, "longitude"))) l.add(x);
			return page(r, l, "vehicleList");
		});
		m.put("navigateTaskMapVehicleListSearch", r -> {
			r.needUser();
			String lp = plain(r.s("licensePlateNo")), mob = r.s("mobilePhone"), nm = r.s("idName");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject x : navVehicles(r)) {
				if (!lp.isEmpty() && !plain(s(x, "licensePlateNo")).contains(lp)) continue;
				if (!mob.isEmpty() && !s(x, "mobilePhone").contains(mob)) continue;
				if (!nm.isEmpty() && !s(x, "idName").contains(nm)) continue;
				l.add(x);
			}
			return page(r, l, "vehicleList");
		});
		m.put("navigateTaskCheckVehicleValidity", r -> {
			JsonObject v = store.find("vehicles", "objId", r.need("vehicleId"));
			boolean okv = v != null && "1".equals(s(v, "isBinded")) && Cmds.lastPoint(s(v, "objId")) != null;
			return ok(o("status", okv ? "1" : "0"));
		});
		H single = r -> {
			JsonObject sender = obj(jp(r, "sender")), receiver = obj(jp(r, "receiver"));
			if (receiver.size() == 0) receiver = o("userId", r.any("receivedUserId", "receivedUsreId"), "vehicleId", r.s("receivedVehicleId"));
			JsonObject t = newTask(r, sender, receiver, "");
			return ok(o("taskId", s(t, "taskId")));
		};
		m.put("startVehicleNavigateTask", single);
		m.put("navigateVehicle", single);
		m.put("startVehicleNavigateTaskGroup", r -> {
			JsonObject sender = obj(jp(r, "sender"));
			JsonElement rs = jp(r, "receivers");
			if (rs == null || !rs.isJsonArray() || rs.getAsJsonArray().size() == 0) throw new Fail(1, "missing parameter: receivers");
			String gid = Store.id();
			JsonArray tasks = new JsonArray();
			for (JsonElement e : rs.getAsJsonArray()) tasks.add(taskView(newTask(r, sender, e.getAsJsonObject(), gid)));
			return ok(o("taskGroupId", gid, "tasks", tasks));
		});
		m.put("navigateTaskGroupDetail", r -> {
			List<JsonObject> l = store.where("navTasks", "taskGroupId", r.need("taskGroupId"));
			if (l.isEmpty()) throw new Fail(1, "no such task group");
			JsonArray a = new JsonArray();
			for (JsonObject t : l) a.add(taskView(t));
			return ok(o("taskGroupId", r.s("taskGroupId"), "tasks", a));
		});
		m.put("navigateTaskDetail", r -> ok(taskView(task(r))));
		m.put("navigateDetail", r -> ok(taskView(task(r))));
		m.put("navigateTaskUpdateStatus", r -> {
			JsonObject t = task(r);
			if ("3".equals(s(t, "status"))) throw new Fail(3, "the task is closed");
			t.addProperty("status", r.need("status"));
			return ok(taskView(t));
		});
		m.put("respondNavigateTaskStart", r -> {
			JsonObject t = task(r);
			if ("3".equals(s(t, "status"))) throw new Fail(3, "the task is closed");
			t.addProperty("status", "1");
			return ok(taskView(t));
		});
		m.put("navigateTaskPosition", r -> {
			JsonObject t = task(r);
			JsonObject snd = StandInServer.obj(t.get("sender")), rcv = StandInServer.obj(t.get("receiver"));
			JsonObject p = Cmds.lastPoint(s(rcv, "vehicleId")), sp = Cmds.lastPoint(s(snd, "vehicleId"));
			JsonObject init = o("latitude", s(snd, "latitude"), "longitude", s(snd, "longitude"));
			return ok(o("status", s(t, "status"), "init", o("sender", init), "current", o("sender", sp == null ? init
					: o("latitude", s(sp, "latitude"), "longitude", s(sp, "longitude")), "receiver", p == null ? new JsonObject()
					: o("latitude", s(p, "latitude"), "longitude", s(p, "longitude")))));
		});
		m.put("closeNavigateTask", close("taskId"));
		m.put("closeNavigateTaskGroup", close("taskGroupId"));
		m.put("queryHisDestination", r -> {
			JsonObject u = r.needUser();
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject t : store.where("navTasks", "userId", s(u, "userId"))) if (!s(t, "address").isEmpty()) l.add(o("address", s(t, "address"), "time", s(t, "createTime")));
			return page(r, l, "dataList");
		});
		// pick-me-up requests (older navigation flow)
		m.put("pickMeUp", r -> {
			JsonObject u = r.needUser();
			JsonObject x = new JsonObject();
			merge(x, r.p);
			x.addProperty("recdId", Store.id());
			x.addProperty("userId", s(u, "userId"));
			x.addProperty("status", "0");
			x.addProperty("createTime", now());
			store.t("pickMeUps").add(x);
			return ok(o("recdId", s(x, "recdId")));
		});
		m.put("pickMeUpList", r -> {
			JsonObject u = r.needUser();
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject x : store.t("pickMeUps")) if (s(u, "userId").equals(s(x, "receivedUsreId")) || s(u, "userId").equals(s(x, "userId"))) l.add(x);
			return page(r, l, "dataList");
		});
		m.put("pickMeUpDetail", Cmds.one("pickMeUps", "recdId", "recdId"));
		m.put("echoPickMeUp", r -> {
			JsonObject x = row("pickMeUps", "recdId", r.need("recdId"), "request");
			x.addProperty("status", r.need("status"));
			return ok(x);
		});
		m.put("cleanPickMeUp", r -> {
			String id = r.need("receivedUsreId");
			store.t("pickMeUps").removeIf(x -> id.equals(s(x, "receivedUsreId")));
			return ok(null);
		});

		// ---- device binding, service period, payments
		m.put("validateDevice", r -> {
			JsonObject d = row("devices", "deviceId", r.any("deviceId", "deviceSn"), "device");
			if (!r.s("deviceSn").isEmpty() && !r.s("deviceSn").equals(s(d, "deviceSn"))) throw new Fail(2, "the device number and serial do not match");
			String bound = s(d, "boundObjId");
			if (!bound.isEmpty() && !bound.equals(r.s("objId"))) throw new Fail(3, "this device is bound to another vehicle");
			return ok(o("deviceId", s(d, "deviceId"), "deviceSn", s(d, "deviceSn"), "servicePeriod", s(d, "servicePeriod")));
		});
		m.put("checkDeviceBind", r -> {
			JsonObject d = store.find("devices", "deviceId", r.need("deviceId"));
			if (d == null) return ok(o("bindResult", "2", "mess", "unknown device"));
			boolean b = !s(d, "boundObjId").isEmpty();
			return ok(o("bindResult", b ? "1" : "0", "mess", b ? "the device is bound" : "the device is free"));
		});
		H bind = r -> {
			JsonObject u = r.needUser();
			JsonObject d = row("devices", "deviceId", r.need("deviceId"), "device");
			JsonObject v = myCar(r, "objId");
			if (!s(d, "boundObjId").isEmpty() && !s(d, "boundObjId").equals(s(v, "objId"))) throw new Fail(3, "this device is bound to another vehicle");
			if (!s(v, "deviceId").isEmpty() && !s(v, "deviceId").equals(s(d, "deviceId"))) throw new Fail(3, "this vehicle already has a device");
			d.addProperty("boundObjId", s(v, "objId"));
			v.addProperty("deviceId", s(d, "deviceId"));
			v.addProperty("isBinded", "1");
			v.addProperty("wifiSSID", s(d, "defaultSSID"));
			v.addProperty("wifiPassword", s(d, "defaultPassword"));
			v.addProperty("wifiStatus", "1");
			if (s(v, "contractStartDate").isEmpty()) {
				String today = date(System.currentTimeMillis());
				v.addProperty("contractStartDate", today);
				v.addProperty("contractEndDate", addMonths(today, Cmds.intOf(d, "servicePeriod")));
				v.addProperty("servicePeriod", s(d, "servicePeriod"));
				v.addProperty("existsContract", "1");
			}
			JsonObject env = ok(o("objId", s(v, "objId"), "deviceId", s(d, "deviceId")));
			JsonObject t = award(u, "bindDevice", 0);
			if (t != null) env.add("pointsTask", t);
			return env;
		};
		m.put("bindDeviceVehicleV1", bind);
		m.put("bindDeviceVehicle", bind);
		m.put("unBindDeviceVehicle", r -> {
			JsonObject v = myCar(r, "objId");
			if (!r.s("deviceId").isEmpty() && !r.s("deviceId").equals(s(v, "deviceId"))) throw new Fail(1, "the device is not bound to this vehicle");
			JsonObject d = store.find("devices", "deviceId", s(v, "deviceId"));
			if (d != null) d.addProperty("boundObjId", "");
			v.addProperty("deviceId", "");
			v.addProperty("isBinded", "0");
			return ok(null);
		});
		m.put("validatePayAddServiceContract", r -> {
			JsonObject v = myCar(r, "vehicleId", "objId");
			if (!"1".equals(s(v, "isBinded"))) throw new Fail(2, "bind a device to this vehicle first");
			return ok(o("vehicleId", s(v, "objId"), "contractEndDate", s(v, "contractEndDate")));
		});
		m.put("getOrderPaymentPackageList", r -> {
			JsonObject v = myCar(r, "vehicleId");
			JsonArray l = new JsonArray();
			for (JsonObject p : store.t("servicePackages")) {
				JsonObject x = p.deepCopy();
				x.addProperty("price", s(p, "fee"));
				x.addProperty("orderContractEndDate", addMonths(date(Cmds.parseTime(s(v, "contractEndDate"), System.currentTimeMillis()) + 86_400_000L), Cmds.intOf(p, "servicePeriod")));
				l.add(x);
			}
			return ok(o("packageList", l));
		});
		m.put("startOrderPayment", r -> {
			JsonObject u = r.needUser();
			JsonObject v = myCar(r, "vehicleId");
			JsonObject pk = row("servicePackages", "packageId", r.need("packageId"), "package");
			int n = Math.max(1, r.i("goodsAmount", 1));
			JsonObject ord = payOrder(u, "service", s(v, "objId"), s(pk, "packageName"),
					String.format("%.2f", dbl(s(pk, "fee"), 0) * n), o("packageId", s(pk, "packageId"), "goodsAmount", n, "lpno", s(v, "lpno")));
			return ok(o("orderId", s(ord, "orderId"), "fee", s(ord, "fee")));
		});
		m.put("appSubmitOrderPayment", r -> {
			JsonObject ord = row("payOrders", "orderId", r.need("orderId"), "order");
			if ("1".equals(s(ord, "paymentStatus"))) throw new Fail(3, "the order is not awaiting payment");
			ord.addProperty("paymentStatus", "0"); // payment started: unpaid (0) until the billing service confirms it (1)
			ord.addProperty("paymentSystem", r.s("paymentSystem"));
			ord.addProperty("paymentSystemId", "PS" + s(ord, "orderId"));
			return ok(o("paymentSystemId", s(ord, "paymentSystemId")));
		});
		m.put("appUpdateOrderPayment", Cmds2::updatePayment);
		m.put("paymentNotice", Cmds2::updatePayment);
		m.put("getOrderPaymentList", r -> {
			JsonObject u = r.needUser();
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject x : store.where("payOrders", "userId", s(u, "userId"))) {
				if (!r.s("paymentStatus").isEmpty() && !java.util.Arrays.asList(r.s("paymentStatus").split(",")).contains(s(x, "paymentStatus"))) continue;
				if (!r.s("vehicleId").isEmpty() && !r.s("vehicleId").equals(s(x, "vehicleId"))) continue;
				if (!r.s("lpno").isEmpty() && !r.s("lpno").equals(s(x, "lpno"))) continue;
				l.add(x);
			}
			java.util.Collections.reverse(l);
			return page(r, l, "orderList");
		});
		m.put("getOrderPaymentInfo", r -> ok(mine(r, "payOrders", "orderId", "orderId")));

		// ---- Wi-Fi of the bound device
		H wifi = r -> {
			JsonObject v = myCar(r, "vehicleId");
			if (!"1".equals(s(v, "isBinded"))) throw new Fail(2, "no device is bound to this vehicle");
			return ok(o("wifiSSID", s(v, "wifiSSID"), "wifiPassword", s(v, "wifiPassword"), "wifiOutflow",
					v.has("wifiOutflow") ? s(v, "wifiOutflow") : "0", "wifiStatus", s(v, "wifiStatus")));
		};
		m.put("getWifiInfo", wifi);
		m.put("resetWifiInfo", r -> {
			JsonObject v = myCar(r, "vehicleId");
			JsonObject d = row("devices", "deviceId", s(v, "deviceId"), "device");
			v.addProperty("wifiSSID", s(d, "defaultSSID"));
			v.addProperty("wifiPassword", s(d, "defaultPassword"));
			v.addProperty("wifiStatus", "1");
			return wifi.run(r);
		});
		m.put("modifyWifiInfo", r -> {
			JsonObject v = myCar(r, "vehicleId");
			if (!"1".equals(s(v, "isBinded"))) throw new Fail(2, "no device is bound to this vehicle");
			String ssid = r.need("wifiSSID"), pw = r.s("wifiPassword");
			if (!pw.isEmpty() && pw.length() < 8) throw new Fail(1, "the Wi-Fi password needs at least 8 characters");
			v.addProperty("wifiSSID", ssid);
			if (!pw.isEmpty()) v.addProperty("wifiPassword", pw);
			return wifi.run(r);
		});
		m.put("openWifiFreePassword", r -> {
			JsonObject v = myCar(r, "vehicleId");
			if (!"1".equals(s(v, "isBinded"))) throw new Fail(2, "no device is bound to this vehicle");
			v.addProperty("wifiPassword", "");
			v.addProperty("wifiStatus", "2");
			return wifi.run(r);
		});

		// ---- violations
		m.put("violation.queryAllCity", r -> {
			Map<String, JsonObject> prov = new LinkedHashMap<>();
			for (JsonObject c : store.t("violationCities")) {
				JsonObject p = prov.computeIfAbsent(s(c, "province"), k -> o("province", k, "provinceId", c.get("provinceId"), "needPhone",
						s(c, "needPhone"), "list", new JsonArray()));
				p.getAsJsonArray("list").add(o("city", s(c, "city"), "cityPrefix", s(c, "cityPrefix"), "cityId", s(c, "cityId"),
						"engineNoLength", s(c, "engineNoLength"), "vinLength", s(c, "vinLength")));
			}
			JsonObject env = ok(null);
			env.add("detail", arr(new ArrayList<>(prov.values()))); // the callers read detail as a list
			return env;
		});
		m.put("violation.queryHisVehicles", r -> {
			JsonObject env = ok(null);
			env.add("detail", arr(hisCars(r.needUser())));
			return env;
		});
		H keep = r -> {
			JsonObject u = r.needUser();
			String plate = plain(r.need("plateNumber"));
			JsonObject car = null;
			for (JsonObject x : hisCars(u)) if (plate.equals(s(x, "plateNumber"))) car = x;
			if (car == null) {
				car = o("userId", s(u, "userId"), "plateNumber", plate, "isDefault", hisCars(u).isEmpty() ? "1" : "0");
				store.t("violationCars").add(car);
			}
			merge(car, r.p, "plateNumber", "userId");
			JsonObject c = violationCity(plate, r.s("cityId"));
			if (c != null) for (String k : new String[] { "city", "province", "provinceId", "cityId", "vinLength", "engineNoLength" }) car.addProperty(k, s(c, k));
			return ok(car);
		};
		m.put("violation.editHisVehicles", keep);
		m.put("violation.delHisVehicle", r -> {
			JsonObject u = r.needUser();
			String plate = plain(r.need("plateNumber"));
			if (!store.t("violationCars").removeIf(x -> s(u, "userId").equals(s(x, "userId")) && plate.equals(s(x, "plateNumber")))) throw new Fail(1, "no such vehicle");
			return ok(null);
		});
		m.put("violation.changeDefaultVehicle", r -> {
			JsonObject u = r.needUser();
			String plate = plain(r.need("plateNumber"));
			boolean found = false;
			for (JsonObject x : hisCars(u)) {
				boolean me = plate.equals(s(x, "plateNumber"));
				found |= me;
				x.addProperty("isDefault", me ? "1" : "0");
			}
			if (!found) throw new Fail(1, "no such vehicle");
			return ok(null);
		});
		m.put("violation.queryVoilationFee", r -> {
			JsonObject u = r.needUser();
			String plate = plain(r.need("plateNumber"));
			JsonObject c = violationCity(plate, r.s("cityId"));
			if (c == null) throw new Fail(1, "violations of this city are not supported");
			if (Cmds.intOf(c, "engineNoLength") > 0 && r.s("engineNo").length() < Cmds.intOf(c, "engineNoLength")) throw new Fail(1, "missing parameter: engineNo");
			if (Cmds.intOf(c, "vinLength") > 0 && r.s("vin").length() < Cmds.intOf(c, "vinLength")) throw new Fail(1, "missing parameter: vin");
			if ("1".equals(s(c, "needPhone")) && r.s("phone").isEmpty()) throw new Fail(1, "missing parameter: phone");
			keep.run(r); // a queried car is kept among the user's cars
			JsonArray vs = new JsonArray();
			for (JsonObject x : store.where("violations", "plateNumber", plate)) {
				JsonObject y = x.deepCopy();
				for (JsonObject ord : store.where("violationOrders", "plateNumber", plate)) {
					if (ord.get("recId").toString().contains("\"" + s(x, "recId") + "\"") && !"4".equals(s(ord, "orderStatus"))) y.addProperty("processStatus", 1);
				}
				y.addProperty("isSelect", "0");
				vs.add(y);
			}
			String token = Store.id();
			store.t("violationTokens").add(o("token", token, "plateNumber", plate, "userId", s(u, "userId")));
			JsonObject env = ok(o("violations", vs, "token", token));
			JsonObject t = award(u, "peccQuery", 0);
			if (t != null) env.add("pointsTask", t);
			return env;
		});
		m.put("violation.createOrder", r -> {
			JsonObject u = r.needUser();
			JsonObject tok = row("violationTokens", "token", r.need("token"), "query token");
			String plate = plain(r.need("plateNumber"));
			if (!plate.equals(s(tok, "plateNumber"))) throw new Fail(1, "the token belongs to another vehicle");
			JsonElement ids = jp(r, "recId");
			if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) throw new Fail(1, "missing parameter: recId");
			double fine = 0, fee = 0;
			JsonArray vs = new JsonArray();
			for (JsonElement e : ids.getAsJsonArray()) {
				JsonObject x = null;
				for (JsonObject y : store.where("violations", "plateNumber", plate)) if (e.getAsString().equals(s(y, "recId"))) x = y;
				if (x == null) throw new Fail(1, "no such violation: " + e.getAsString());
				if (Cmds.intOf(x, "canSelect") != 1) throw new Fail(2, "this violation cannot be handled online: " + s(x, "recId"));
				fine += dbl(s(x, "fine"), 0);
				fee += dbl(s(x, "serviceFee"), 0);
				vs.add(o("code", s(x, "code"), "time", s(x, "time"), "reason", s(x, "reason"), "fine", s(x, "fine"), "point", s(x, "point")));
			}
			JsonObject ord = o("orderId", Store.id(), "userId", s(u, "userId"), "userName", r.s("userName"), "phone", r.s("phone"),
					"plateNumber", plate, "recId", ids, "violations", vs, "fine", String.format("%.2f", fine), "serviceFee",
					String.format("%.2f", fee), "orderPrice", String.format("%.2f", fine + fee), "orderStatus", 1, "orderStatusDesc",
					"Unpaid", "orderCreateTime", now());
			ord.addProperty("orderPayId", "PS" + s(ord, "orderId"));
			store.t("violationOrders").add(ord);
			return ok(o("paymentSystemId", s(ord, "orderPayId"), "orderId", s(ord, "orderId")));
		});
		m.put("violation.queryOrderList", r -> {
			JsonObject u = r.needUser();
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject x : store.where("violationOrders", "userId", s(u, "userId"))) {
				if (Cmds.intOf(x, "orderStatus") == 1 && remainSec(x).get("queryOrderRemainSec").getAsInt() == 0) {
					x.addProperty("orderStatus", 4);
					x.addProperty("orderStatusDesc", "Closed");
				}
				if (!r.s("status").isEmpty() && !"0".equals(r.s("status")) && !r.s("status").equals(s(x, "orderStatus"))) continue;
				l.add(x);
			}
			java.util.Collections.reverse(l);
			return page(r, l, "list");
		});
		m.put("violation.queryOrderRemainSec", r -> ok(remainSec(mine(r, "violationOrders", "orderId", "orderId"))));
		m.put("violation.closeOrder", r -> {
			JsonObject x = mine(r, "violationOrders", "orderId", "orderId");
			if (Cmds.intOf(x, "orderStatus") != 1) throw new Fail(3, "only an unpaid order can be closed");
			x.addProperty("orderStatus", 4);
			x.addProperty("orderStatusDesc", "Closed");
			return ok(null);
		});
		m.put("violation.deleteOrder", r -> {
			JsonObject x = mine(r, "violationOrders", "orderId", "orderId");
			if (Cmds.intOf(x, "orderStatus") == 1) throw new Fail(3, "close the order before deleting it");
			store.t("violationOrders").remove(x);
			return ok(null);
		});
		m.put("savePeccOperRecord", Cmds.record("peccOperRecords"));
		m.put("queryPeccOperRecord", r -> page(r, store.where("peccOperRecords", "vehicleId", r.need("vehicleId")), "dataList"));
		m.put("vehiclePeccQueryFor4S", r -> {
			JsonObject v = myCar(r, "vehicleId", "objId");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject x : store.where("violations", "plateNumber", plain(s(v, "lpno")))) {
				l.add(o("detail", s(x, "reason"), "date", s(x, "time"), "num", s(x, "code"), "money", s(x, "fine"), "point",
						s(x, "point"), "address", s(x, "address")));
			}
			JsonObject env = page(r, l, "dataList");
			JsonObject t = award(r.user(), "peccQuery", 0);
			if (t != null) env.add("pointsTask", t);
			return env;
		});

		// ---- rescue orders
		m.put("pay4callingRescue", r -> {
			JsonObject u = r.needUser();
			JsonObject item = row("rescueItems", "itemId", r.need("itemId"), "rescue item");
			for (String k : new String[] { "lpo", "reporterName", "reporterMobile", "rescueAddress" }) r.need(k);
			for (JsonObject x : store.where("rescueOrders", "lpo", r.s("lpo"))) {
				if (Cmds.intOf(x, "orderStatus") <= 3) throw new Fail(3, "this vehicle has an unfinished rescue order");
			}
			JsonObject ord = new JsonObject();
			merge(ord, r.p);
			ord.addProperty("recId", Store.id());
			ord.addProperty("transId", "PS" + s(ord, "recId"));
			ord.addProperty("caseId", "C" + s(ord, "recId"));
			ord.addProperty("userId", s(u, "userId"));
			ord.addProperty("rescueName", s(item, "itemName"));
			ord.addProperty("orderMoney", s(item, "itemPrice"));
			ord.addProperty("orderStatus", "1");
			ord.addProperty("createAt", now());
			ord.addProperty("updateAt", now());
			ord.addProperty("paymentStatus", "0");
			store.t("rescueOrders").add(ord);
			return ok(o("transId", s(ord, "transId"), "orderId", s(ord, "recId")));
		});
		m.put("queryRescueOrderDetail", r -> ok(mine(r, "rescueOrders", "recId", "recId")));
		m.put("cancelRescueOrderByUser", r -> {
			JsonObject x = mine(r, "rescueOrders", "recId", "recId");
			if (Cmds.intOf(x, "orderStatus") > 2) throw new Fail(3, "this order can no longer be cancelled");
			x.addProperty("orderStatus", "5");
			x.addProperty("cancelAt", now());
			x.addProperty("updateAt", now());
			return ok(null);
		});
		m.put("userRescueOrder", Cmds.listMine("rescueOrders", "list"));
		m.put("isExistIncompleteOrder", r -> {
			String vin = r.s("vin"), lpo = r.s("lpo");
			for (JsonObject x : store.t("rescueOrders")) {
				if (Cmds.intOf(x, "orderStatus") > 3) continue;
				if ((!vin.isEmpty() && vin.equals(s(x, "vin"))) || (!lpo.isEmpty() && lpo.equals(s(x, "lpo")))) {
					return ok(o("orderStatus", s(x, "orderStatus"), "recId", s(x, "recId")));
				}
			}
			return ok(o("orderStatus", "", "recId", ""));
		});
		m.put("searchVehResourcesForDyncMonitor", r -> {
			JsonObject env = ok(null);
			env.addProperty("retCode", 0);
			env.add("vehList", arr(r.s("cityCode").isEmpty() ? store.t("rescueVehicles") : store.where("rescueVehicles", "cityCode", r.s("cityCode"))));
			return env;
		});
		m.put("saveInvoice", r -> {
			JsonObject x = mine(r, "rescueOrders", "recId", "recId");
			x.addProperty("invoiceType", r.s("type"));
			x.addProperty("invoiceHead", r.need("invoiceHead"));
			x.addProperty("invoiceMobile", r.s("mobilephone"));
			x.addProperty("invoiceRecipient", r.s("recipient"));
			x.addProperty("invoiceAddress", r.s("address"));
			x.addProperty("email", r.s("email"));
			x.addProperty("invoiceId", "I" + s(x, "recId"));
			return ok(o("recId", s(x, "recId")));
		});
		m.put("reportRescue", Cmds.record("rescueReports"));
		m.put("resuceDynamicInfo", r -> {
			JsonObject env = ok(null);
			env.addProperty("retCode", 0);
			env.add("vehList", arr(r.s("resuceType").isEmpty() ? store.t("rescueVehicles") : store.where("rescueVehicles", "rescueType", r.s("resuceType"))));
			return env;
		});
		m.put("vehicleRescueDetail", r -> page(r, store.where("rescueReports", "vehicleId", r.need("vehicleId")), "dataList"));
		m.put("vehicleDangerDetail", r -> page(r, store.where("vehicleReportDanger", "vehicleId", r.need("vehicleId")), "dataList"));

		// ---- points and tasks
		m.put("getUserPoints", r -> ok(o("points", String.valueOf(points(userOf(r))))));
		m.put("webPointsRecord", r -> {
			List<JsonObject> l = new ArrayList<>(store.where("pointsRecords", "userId", s(userOf(r), "userId")));
			java.util.Collections.reverse(l);
			return page(r, l, "list");
		});
		m.put("taskList", r -> {
			JsonObject u = userOf(r);
			JsonObject d = taskGroup(u, "daily"), w = taskGroup(u, "weekly"), x = taskGroup(u, "other");
			int all = 0, av = 0;
			for (JsonObject g : new JsonObject[] { d, w, x }) {
				all += g.get("all").getAsInt();
				av += g.get("avaiable").getAsInt();
			}
			int today = 0;
			for (JsonObject rec : store.where("pointsRecords", "userId", s(u, "userId"))) {
				if (Cmds.parseTime(s(rec, "time"), 0) >= Cmds.dayStart(System.currentTimeMillis())) today += Cmds.intOf(rec, "points");
			}
			return ok(o("dailyTasks", d, "weeklyTasks", w, "otherTasks", x, "allTask", all, "avaiableTask", av, "addedPoints",
					String.valueOf(today), "pointAvaiable", String.valueOf(points(u))));
		});
		m.put("dailyAttendenceAvaiable", r -> {
			JsonObject u = userOf(r);
			int streak = attendenceStreak(u);
			boolean done = attendedToday(u);
			return ok(o("todayPoints", done ? "0" : String.valueOf(attendencePoints(streak)), "tomorrowPoints",
					String.valueOf(attendencePoints(streak + 1))));
		});
		m.put("dailyAttendence", r -> {
			JsonObject u = userOf(r);
			int streak = attendenceStreak(u);
			JsonObject t = award(u, "dailyAttendence", attendencePoints(streak));
			if (t == null) throw new Fail(3, "already signed in today");
			u.addProperty("hasDailyAttendence", "1");
			return ok(o("points", s(t, "points"), "tomorrowPoints", String.valueOf(attendencePoints(streak + 1))));
		});
		H userInfo = r -> {
			JsonObject u = userOf(r);
			JsonObject d = taskGroup(u, "daily");
			return ok(o("points", String.valueOf(points(u)), "hasDailyAttendence", attendedToday(u), "allTodayTasks",
					d.get("all").getAsInt(), "avaiableTodayTasks", d.get("avaiable").getAsInt(), "taskNumber", d.get("avaiable").getAsInt()));
		};
		m.put("pointsTaskForUserInfo", userInfo);
		m.put("getPointAndTaskNumber", userInfo);

		// ---- lecshop, links, small reads
		JsonObject urls = store.cfgObj("cfgUrls");
		m.put("queryActiveMerchantUrlLecshop", r -> ok(o("activeMerchantUrl", s(urls, "lecshopMerchantUrl") + "?product=" + r.s("productName"),
				"mainUrl", s(urls, "lecshopMainUrl"))));
		m.put("appGetLecshopToken", r -> {
			JsonObject u = r.needUser();
			if (s(u, "lecshopToken").isEmpty()) u.addProperty("lecshopToken", java.util.UUID.randomUUID().toString().replace("-", ""));
			return ok(o("lecshopToken", s(u, "lecshopToken")));
		});
		m.put("getCheDangDangUrl", r -> ok(o("chedangdangUrl", s(urls, "cheDangDangUrl"))));
		m.put("getMobileTrafficH5Url", r -> ok(o("mobileTrafficH5Url", s(urls, "mobileTrafficH5Url"), "redirectUrl", s(urls, "mobileTrafficH5Url"))));
		m.put("getShoppingLink", r -> ok(o("url", s(urls, "shoppingLink"), "img", s(urls, "marketBannerUrl"))));
		m.put("mall.app.getBannerUrl", r -> ok(o("bannerUrl", s(urls, "marketBannerUrl"))));
		m.put("mall.backend.queryWxbMerchantBasic", r -> {
			List<JsonObject> l = store.t("merchants");
			if (l.isEmpty()) throw new Fail(1, "no merchant");
			return ok(o("wxbMerchantId", s(l.get(0), "id")));
		});
		H cols = r -> {
			JsonArray a = new JsonArray();
			for (JsonObject c : store.t("displayColumns")) {
				JsonObject x = c.deepCopy();
				if (!x.has("columnType")) x.addProperty("columnType", "1");
				for (JsonElement d : x.has("columnData") ? x.getAsJsonArray("columnData") : new JsonArray()) {
					d.getAsJsonObject().addProperty("url", s(d.getAsJsonObject(), "linkUrl"));
					d.getAsJsonObject().addProperty("imgUrl", s(d.getAsJsonObject(), "pictureUrl"));
				}
				a.add(x);
			}
			return ok(o("dataList", a));
		};
		m.put("mall.app.displayColumnService", cols);
		m.put("mall.app.displayColumnService2", cols);
		m.put("appMarketList", cols);
		m.put("getDrivingRecordSwitch", r -> ok(o("switchVal", s(myCar(r, "vehicleId"), "drivingRecordSwitch").isEmpty() ? "0"
				: s(myCar(r, "vehicleId"), "drivingRecordSwitch"))));
		m.put("checkDrivingBehaviorCond", r -> {
			JsonObject v = myCar(r, "objId");
			long now = System.currentTimeMillis();
			double km = dbl(s(Cmds.stats(v, Cmds.between(s(v, "objId"), now - 30 * 86_400_000L, now)), "totalMileAge"), 0);
			boolean okc = "1".equals(s(v, "isBinded")) && km > 0;
			return ok(o("checkStatus", okc ? "1" : "0", "checkFlag", okc ? "1" : "0", "checkResult", okc ? "1" : "0", "url",
					"{server}/h5/vmaster_international_serviceitem.html"));
		});
		m.put("getPolicyDiscount", m.get("getVehicleDrivingBehaviorScore"));
		// how complete the driver's file is: profile, car, insurance, device (the names are the app's texts)
		m.put("UBIChart", r -> {
			JsonObject u = r.user();
			JsonObject v = myCar(r, "objId");
			JsonObject ins = v.has("insurProperty") && v.get("insurProperty").isJsonObject() ? v.getAsJsonObject("insurProperty") : new JsonObject();
			JsonArray l = new JsonArray();
			l.add(o("info", "Personal info", "percentage", filled(u, "nickName", "realName", "sex", "birthday", "email", "cityName")));
			l.add(o("info", "Vehicle info", "percentage", filled(v, "lpno", "idName", "brandName", "productName", "styleName", "vin", "engineNumber", "registTime", "fuelType", "displacement")));
			l.add(o("info", "Insurance info", "percentage", filled(ins, "insuranceVendor", "policyNo", "insuranceEndDate")));
			l.add(o("info", "Bind the OBD device", "percentage", "1".equals(s(v, "isBinded")) ? "100" : "0"));
			return ok(o("infoList", l));
		});
		H dailyPrice = r -> {
			JsonObject u = r.user();
			JsonObject v = null;
			if (u != null && !store.where("vehicles", "userId", s(u, "userId")).isEmpty()) v = myCar(r, "objId");
			JsonObject p = v == null ? null : store.find("dailyPrices", "productId", s(v, "productId"));
			if (p == null) throw new Fail(1, "no price for this vehicle");
			JsonObject env = ok(p.deepCopy());
			JsonObject t = award(u, "dailyPrice", 0);
			if (t != null) env.add("pointsTask", t);
			return env;
		};
		m.put("dailyPrice", dailyPrice);
		m.put("getLastVehiclePriceAssess", r -> {
			JsonObject v = myCar(r, "objId");
			JsonObject p = store.find("dailyPrices", "productId", s(v, "productId"));
			return ok(o("lastPriceAssess", p == null ? "--" : s(p, "price"), "star", "3"));
		});
		m.put("vehiclePK", r -> {
			JsonObject u = userOf(r);
			List<JsonObject> cars = store.where("vehicles", "userId", s(u, "userId"));
			if (cars.isEmpty()) throw new Fail(1, "no vehicle yet");
			JsonObject v = cars.get(0);
			long now = System.currentTimeMillis();
			JsonObject st = Cmds.stats(v, Cmds.between(s(v, "objId"), now - 7 * 86_400_000L, now));
			st.addProperty("url", s(urls, "pkUrl") + "?objId=" + s(v, "objId"));
			return ok(st);
		});
		m.put("vehiclePK", withTask(m.get("vehiclePK"), "vehiclePK"));
		m.put("scanQRCode", r -> {
			String code = r.need("codeText");
			JsonObject d = store.find("devices", "deviceId", code);
			if (d == null) d = store.find("devices", "deviceSn", code);
			if (d != null) {
				JsonObject v = store.find("vehicles", "objId", s(d, "boundObjId"));
				return ok(o("QRCodeType", "device", "attrs", o("status", v == null ? "0" : "1", "plateNo", v == null ? "" : s(v, "lpno"),
						"userName", "", "password", "", "isFirstLogin", 0)));
			}
			throw new Fail(1, "unknown QR code");
		});
		m.put("scanTwoBarCode", r -> {
			JsonObject d = store.find("devices", "deviceSn", r.any("codeText", "barCode", "deviceSn"));
			if (d == null) throw new Fail(1, "unknown bar code");
			return ok(o("deviceId", s(d, "deviceId"), "deviceSn", s(d, "deviceSn")));
		});
		m.put("recognizeVin", r -> {
			String vin = r.need("vin").toUpperCase();
			if (!vin.matches("[A-HJ-NPR-Z0-9]{17}")) throw new Fail(1, "not a valid VIN");
			for (JsonObject v : store.t("vehicles")) {
				if (vin.equals(s(v, "vin"))) return ok(o("brandName", s(v, "brandName"), "productName", s(v, "productName"), "styleName",
						s(v, "styleName"), "brandId", s(v, "brandId"), "productId", s(v, "productId"), "styleId", s(v, "styleId"),
						"engineDisplacement", s(v, "displacement"), "transmissionType", s(v, "transmissionType"), "fuelType", s(v, "fuelType")));
			}
			throw new Fail(1, "this VIN is not recognised");
		});
		m.put("cmsApply4Activity", r -> {
			JsonObject u = r.needUser();
			JsonObject n = row("news", "newsId", r.need("infoId"), "activity");
			for (JsonObject x : store.where("activityApplies", "infoId", r.s("infoId"))) {
				if (s(u, "userId").equals(s(x, "userId"))) throw new Fail(3, "already applied");
			}
			store.t("activityApplies").add(o("infoId", r.s("infoId"), "userId", s(u, "userId"), "vehicleId", r.s("vehicleId"), "createTime", now()));
			JsonObject d = o("infoTitle", s(n, "title"), "publishTime", s(n, "publishTime"), "preorderStatus", "1", "infoUrl", s(n, "infoUrl"));
			return ok(d);
		});
		m.put("participateActivities", r -> {
			JsonObject u = r.needUser();
			boolean in = false;
			for (JsonObject x : store.where("activityApplies", "infoId", r.s("newsId"))) in |= s(u, "userId").equals(s(x, "userId"));
			return ok(o("preorderStatus", in ? "1" : "0"));
		});
		m.put("cmsInformation", Cmds.one("news", "infoId", "newsId"));
		m.put("indVecMStatusList", r -> {
			JsonObject u = r.needUser();
			JsonArray a = new JsonArray();
			String lp = "", miles = "";
			for (JsonObject v : store.where("vehicles", "userId", s(u, "userId"))) {
				if (!r.s("objId").isEmpty() && !r.s("objId").equals(s(v, "objId"))) continue;
				JsonObject plan = store.find("maintainPlans", "objId", s(v, "objId"));
				double cur = dbl(s(StandInServer.obj(v.get("basicProperty")), "displayDistance"), 0);
				lp = s(v, "lpno");
				miles = String.format("%.0f", cur);
				if (plan == null) continue;
				double left = dbl(s(plan, "lastMaintainMiles"), 0) + Cmds.intOf(plan, "intervalMiles") - cur;
				long due = maintainDue(plan);
				a.add(o("objId", s(v, "objId"), "lpno", s(v, "lpno"), "maintainMilesLeft", String.format("%.0f", left), "maintainDaysLeft",
						String.valueOf((due - System.currentTimeMillis()) / 86_400_000L), "vendorName", s(plan, "vendorName"),
						"lastMaintainItem", o("packageDetail", plan.get("lastItems")), "maintainItem", o("packageDetail", plan.get("nextItems"))));
			}
			return ok(o("vehicleList", a, "lpno", lp, "currentMiles", miles));
		});
		m.put("vecMaintainGuide", r -> {
			List<JsonObject> l = store.where("maintainGuides", "productId", r.need("productId"));
			return ok(o("guideList", arr(l)));
		});
		m.put("queryUserVoicePushSetting", r -> {
			JsonObject u = userOf(r);
			JsonObject d = new JsonObject();
			for (String k : new String[] { "fireUp", "lowVoltage", "offLine", "vehicleFailure", "vehicleMaintenance" }) {
				d.addProperty(k, u.has("voice_" + k) ? u.get("voice_" + k).getAsInt() : 1);
			}
			return ok(d);
		});
		m.put("userVoicePushSetting", r -> {
			JsonObject u = userOf(r);
			for (String k : new String[] { "fireUp", "lowVoltage", "offLine", "vehicleFailure", "vehicleMaintenance" }) {
				if (!r.s(k).isEmpty()) u.addProperty("voice_" + k, r.i(k, 1));
			}
			return ok(null);
		});
		m.put("getAlarmVideoUrl", r -> {
			JsonObject x = store.find("deviceResources", "resourceId", r.need("vid"));
			if (x == null) throw new Fail(1, "no video for this alarm");
			return ok(o("url", s(x, "playUrl")));
		});
		m.put("coordinateChange", r -> convert(r, r.s("fromCoordinate")));
		m.put("coordinateChangeEnhance", r -> convert(r, "gps"));
		m.put("departmentDetail", r -> {
			JsonObject st = row("stores", "storeId", r.need("deptId"), "store");
			JsonObject d = o("deptName", s(st, "storeName"), "contactPerson", s(st, "contactPerson"), "contactPersonPhone", s(st, "salePhone"),
					"salePhone", s(st, "salePhone"), "servicePhone", s(st, "servicePhone"), "deptNote", s(st, "note"), "picUrl", s(st, "picUrl"),
					"longitude", s(st, "longitude"), "latitude", s(st, "latitude"));
			if (!r.s("latitude").isEmpty()) d.addProperty("distance", String.format("%.1f", Cmds.km(o("latitude", dbl(r.s("latitude"), 0),
					"longitude", dbl(r.s("longitude"), 0)), o("latitude", dbl(s(st, "latitude"), 0), "longitude", dbl(s(st, "longitude"), 0)))));
			return ok(d);
		});
		m.put("serviceDeptDetail", r -> {
			JsonObject st = row("stores", "storeId", r.need("deptId"), "store");
			return ok(o("deptName", s(st, "storeName"), "note", s(st, "note"), "address", s(st, "address"), "contactPhone", s(st, "servicePhone"), "type", "1"));
		});
		m.put("queryStaffList", r -> ok(o("dataList", arr(store.where("staff", "deptId", r.need("carrierDeptId"))))));
		m.put("cmsDeptScope", r -> {
			JsonObject st = row("stores", "storeId", r.need("carrierDeptId"), "store");
			return ok(o("carsOnsaleScope", s(st, "carsOnsaleScope"), "activityScope", s(st, "activityScope")));
		});
		H cityStores = r -> {
			Map<String, JsonObject> c = new LinkedHashMap<>();
			for (JsonObject st : store.t("stores")) {
				if (!r.s("vspId").isEmpty() && !r.s("vspId").equals(s(st, "vspId"))) continue;
				JsonObject x = c.computeIfAbsent(s(st, "cityId"), k -> o("cityId", k, "cityName", s(st, "cityName"), "storeList", new JsonArray()));
				JsonObject y = st.deepCopy();
				y.addProperty("carrierDeptId", s(st, "storeId"));
				y.addProperty("carrierDeptName", s(st, "storeName"));
				x.getAsJsonArray("storeList").add(y);
			}
			return ok(o("cityList", arr(new ArrayList<>(c.values()))));
		};
		m.put("getCityStore", cityStores);
		m.put("cmsGetCityStore", cityStores);
		H sos = r -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject st : store.t("stores")) {
				if (!r.s("cityId").isEmpty() && !r.s("cityId").equals(s(st, "cityId"))) continue;
				JsonObject y = st.deepCopy();
				y.addProperty("deptId", s(st, "storeId"));
				y.addProperty("deptName", s(st, "storeName"));
				l.add(y);
			}
			return page(r, l, "dataList");
		};
		m.put("sosDeptList", sos);
		m.put("getSOSDeptList", sos);
		m.put("resuceOrgList", sos);
		m.put("getSecondhandVehicleList", r -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject x : store.t("secondhandVehicles")) {
				if (!r.s("cityId").isEmpty() && !r.s("cityId").equals(s(x, "cityId"))) continue;
				if (!r.s("brandId").isEmpty() && !r.s("brandId").equals(s(x, "brandId"))) continue;
				if (!r.s("storeId").isEmpty() && !r.s("storeId").equals(s(x, "storeId"))) continue;
				if (!r.s("status").isEmpty() && !r.s("status").equals(s(x, "status"))) continue;
				if (!inRange(r.s("priceRange"), dbl(s(x, "price"), 0)) || !inRange(r.s("ageRange"), dbl(s(x, "age"), 0))) continue;
				l.add(x);
			}
			return page(r, l, "vehicleList");
		});
		m.put("getSecondhandVehicleInfo", r -> {
			JsonObject x = row("secondhandVehicles", "recUid", r.need("recUid"), "vehicle").deepCopy();
			JsonArray pics = new JsonArray();
			pics.add(s(x, "picUrl"));
			x.add("picUrl", pics);
			return ok(x);
		});
		m.put("saleSecondhandVehicle", Cmds.record("secondhandSales"));
		m.put("vehicleRentList", r -> page(r, new ArrayList<>(), "dataList"));
		m.put("vehicleRentDetail", r -> {
			throw new Fail(1, "no such rental: " + r.s("recUid"));
		});
		m.put("onlineBookingHis", r -> {
			JsonObject u = r.needUser();
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject x : store.where("addBookTestdrive", "userId", s(u, "userId"))) {
				l.add(o("authName", s(x, "storeId"), "bookType", "1", "status", "1", "bookDate", s(x, "bookTime"), "serviceTime", s(x, "createTime")));
			}
			return page(r, l, "list");
		});
		m.put("queryRoadlanVideo", r -> {
			JsonObject best = null;
			double bd = Double.MAX_VALUE;
			JsonObject here = o("latitude", dbl(r.need("latitude"), 0), "longitude", dbl(r.need("longitude"), 0));
			for (JsonObject x : store.t("deviceResources")) {
				if (!"2".equals(s(x, "fileType")) || !"1".equals(s(x, "share"))) continue;
				double d = Cmds.km(here, o("latitude", dbl(s(x, "posLatitude"), 0), "longitude", dbl(s(x, "posLongitude"), 0)));
				if (d < bd) {
					bd = d;
					best = x;
				}
			}
			if (best == null || bd > 5) throw new Fail(1, "no road video nearby");
			JsonObject v = store.find("vehicles", "objId", s(best, "objId"));
			return ok(o("playUrl", s(best, "playUrl"), "posLatitude", s(best, "posLatitude"), "posLongitude", s(best, "posLongitude"),
					"vehicleId", s(best, "objId"), "resourceFileId", s(best, "resourceId"), "speed", s(best, "speed"), "createTime",
					s(best, "date") + " " + s(best, "time"), "location", s(best, "location"), "thumbImageUrl", s(best, "thumbImageUrl"),
					"posDirection", v == null ? "" : s(v, "posDirection")));
		});
		m.put("findVehicleListByPoint", r -> page(r, navVehicles(r), "vehicleList"));
		m.put("searchVehicle", r -> page(r, navVehicles(r), "vehicleList"));
		m.put("searchVehicle4xfinder4personal", r -> {
			String lp = plain(r.s("lpno"));
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject x : navVehicles(r)) if (lp.isEmpty() || plain(s(x, "licensePlateNo")).contains(lp)) l.add(x);
			return page(r, l, "vehicleList");
		});
		m.put("searchUserOrVeh", r -> {
			String lp = plain(r.s("lpno")), nm = r.s("realName");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject x : navVehicles(r)) {
				if (!lp.isEmpty() && !plain(s(x, "licensePlateNo")).contains(lp)) continue;
				if (!nm.isEmpty() && !s(x, "ownerName").contains(nm)) continue;
				l.add(x);
			}
			return page(r, l, "dataList");
		});
		m.put("grantPrivacy", r -> {
			JsonObject v = myCar(r, "objId");
			JsonArray g = v.has("grantedTo") ? v.getAsJsonArray("grantedTo") : new JsonArray();
			g.add(r.need("userName"));
			v.add("grantedTo", g);
			return ok(null);
		});
		m.put("revokeViewPrivacy", r -> {
			JsonObject v = myCar(r, "objId");
			JsonArray g = new JsonArray();
			for (JsonElement e : v.has("grantedTo") ? v.getAsJsonArray("grantedTo") : new JsonArray()) if (!r.s("userName").equals(e.getAsString())) g.add(e);
			v.add("grantedTo", g);
			return ok(null);
		});
		m.put("realTimeDetect", r -> ok(Cmds.exam(s(myCar(r, "vehicleId"), "objId"))));
		m.put("vehicleSummary", r -> monthStats(r));
		m.put("vehicleFuelAna", r -> monthStats(r));
		m.put("vehicleFourEmerSummary", r -> {
			JsonObject v = myCar(r, "vehicleId");
			JsonArray days = new JsonArray();
			for (long[] d : monthDays(r.s("month"))) {
				JsonObject st = Cmds.stats(v, Cmds.between(s(v, "objId"), d[0], d[0] + 86_400_000L));
				days.add(o("day", date(d[0]), "rapidAccNum", s(st, "hAccelerateTimes"), "rapidDecNum", s(st, "hDecelerateTimes"),
						"brakeNum", s(st, "hBrakeTimes"), "turnNum", s(st, "hSwerveTimes")));
			}
			return ok(o("dayList", days));
		});
		m.put("mileOilDataStic", m.get("vehicleInfo4Day"));
		m.put("vehicleProductPic", r -> {
			JsonObject p = row("series", "id", r.need("productId"), "product");
			return ok(o("productId", s(p, "id"), "picUrl", s(p, "picUrl")));
		});
		m.put("paidInFull", r -> {
			double price = dbl(r.need("price"), 0);
			return ok(o("price", price, "total", price));
		});
		m.put("paidInLoan", r -> {
			double price = dbl(r.need("price"), 0), down = dbl(r.s("downPayment"), 0), rate = dbl(r.s("annualRate"), 0) / 100 / 12;
			int n = Math.max(1, r.i("loanPeriod", 12));
			double loan = down <= 1 ? price * (1 - down) : price - down;
			double monthly = rate > 0 ? loan * rate * Math.pow(1 + rate, n) / (Math.pow(1 + rate, n) - 1) : loan / n;
			return ok(o("loan", String.format("%.2f", loan), "monthly", String.format("%.2f", monthly), "total", String.format("%.2f", price - loan + monthly * n)));
		});
		m.put("renewalCalculation", r -> {
			// each item of data.json's "renewalItems": base + rate x the car's price + perSeat x its seats
			double price = dbl(r.need("price"), 0), seats = dbl(r.s("seatNum"), 0), total = 0;
			JsonArray rows = new JsonArray();
			for (JsonObject x : store.t("renewalItems")) {
				double v = dbl(s(x, "base"), 0) + dbl(s(x, "rate"), 0) * price + dbl(s(x, "perSeat"), 0) * seats;
				rows.add(o("name", s(x, "name"), "price", String.format("%.2f", v)));
				total += v;
			}
			return ok(o("price", price, "startDate", r.s("startDate"), "seatNum", r.s("seatNum"), "itemList", rows, "total", String.format("%.2f", total)));
		});
		m.put("carrierPoiTypeList", r -> ok(o("dataList", arr(store.t("goodsTypes")))));
		m.put("gjqueryMultiSet", r -> ok(o("dataList", arr(store.t("stores")))));
		m.put("cxzPoiDetailDistance", r -> {
			JsonObject x = row("merchants", "id", r.need("poiId"), "poi");
			return ok(o("poiId", s(x, "id"), "poiName", s(x, "name"), "address", s(x, "address"), "telephone", s(x, "telephone"),
					"longitude", s(x, "longitude"), "latitude", s(x, "latitude"), "detail", s(x, "detail"), "categoryId", s(x, "categoryId"),
					"poiImg", s(x, "listImg"), "logo", s(x, "listImg")));
		});
		m.put("cxzPoiSearchDistance", r -> {
			List<JsonObject> l = new ArrayList<>();
			JsonObject here = o("latitude", dbl(r.s("latitude"), 0), "longitude", dbl(r.s("longitude"), 0));
			double max = dbl(r.s("distance"), 0);
			for (JsonObject x : store.t("merchants")) {
				if (!r.s("category").isEmpty() && !r.s("category").equals(s(x, "categoryId"))) continue;
				double d = Cmds.km(here, o("latitude", dbl(s(x, "latitude"), 0), "longitude", dbl(s(x, "longitude"), 0)));
				if (max > 0 && d * 1000 > max) continue;
				JsonObject y = x.deepCopy();
				y.addProperty("distance", String.format("%.0f", d * 1000));
				l.add(y);
			}
			l.sort((a, b) -> Double.compare(dbl(s(a, "distance"), 0), dbl(s(b, "distance"), 0)));
			return page(r, l, "dataList");
		});
		m.put("addPicWeibo", r -> {
			throw new Fail(1, "sharing to third-party sites is not available");
		});
		m.put("startPayment", r -> {
			throw new Fail(2, "payment is not available: the billing service answers unpaid");
		});

		// ---- roadlens (dash-cam): no auth, users named by params
		m.put("roadlenGetDeviceId", r -> {
			JsonObject v = store.find("vehicles", "lpno", r.need("lpno"));
			if (v == null || s(v, "deviceId").isEmpty()) throw new Fail(1, "no device for this vehicle");
			return ok(o("deviceId", s(v, "deviceId"), "objId", s(v, "objId")));
		});
		m.put("roadlenDeviceResourceList", r -> {
			List<JsonObject> l = resources(r);
			return page(r, l, "resources");
		});
		m.put("roadlenDeviceHitEventResourceList", r -> {
			Map<String, JsonObject> ev = new LinkedHashMap<>();
			for (JsonObject x : resources(r)) {
				if ("0".equals(s(x, "eventType"))) continue;
				JsonObject e = ev.computeIfAbsent(s(x, "date") + " " + s(x, "time"), k -> o("eventId", s(x, "resourceId"), "eventTime", k,
						"picList", new JsonArray(), "videoList", new JsonArray()));
				e.getAsJsonArray("2".equals(s(x, "fileType")) ? "videoList" : "picList").add(x);
			}
			for (JsonObject e : ev.values()) {
				e.addProperty("picNum", String.valueOf(e.getAsJsonArray("picList").size()));
				e.addProperty("videoNum", String.valueOf(e.getAsJsonArray("videoList").size()));
			}
			return page(r, new ArrayList<>(ev.values()), "hitEvents");
		});
		m.put("roadlenDelDeviceResources", r -> {
			JsonElement ids = jp(r, "resourceIds");
			if (ids == null || !ids.isJsonArray()) throw new Fail(1, "missing parameter: resourceIds");
			String dev = r.need("deviceId");
			for (JsonElement e : ids.getAsJsonArray()) store.t("deviceResources").removeIf(x -> dev.equals(s(x, "deviceId")) && e.getAsString().equals(s(x, "resourceId")));
			return ok(null);
		});
		m.put("roadlenDeviceResourceRequest", r -> {
			JsonObject v = vehicleByParam(r);
			if (s(v, "deviceId").isEmpty()) throw new Fail(1, "no device on this vehicle");
			JsonObject t = o("requestId", Store.id(), "deviceId", s(v, "deviceId"), "objId", s(v, "objId"), "type", r.s("type"),
					"userId", r.s("userId"), "status", "0", "createTime", now());
			store.t("resourceRequests").add(t);
			// the device takes the picture or clip from its newest resource of that kind
			return ok(o("requestId", s(t, "requestId"), "status", "0"));
		});
		m.put("roadlenDeviceResourceRequestTaskStatus", r -> {
			JsonObject t = row("resourceRequests", "requestId", r.need("requestId"), "request");
			JsonObject res = null;
			for (JsonObject x : store.where("deviceResources", "deviceId", s(t, "deviceId"))) {
				if (s(t, "type").isEmpty() || s(t, "type").equals(s(x, "fileType"))) res = x;
			}
			if (res == null) {
				t.addProperty("status", "2");
				return ok(o("requestId", s(t, "requestId"), "status", "2"));
			}
			t.addProperty("status", "1");
			return ok(o("requestId", s(t, "requestId"), "status", "1", "resourceFileId", s(res, "resourceId"), "playUrl", s(res, "playUrl"),
					"fileTime", s(res, "date") + " " + s(res, "time"), "posLatitude", s(res, "posLatitude"), "posLongitude", s(res, "posLongitude"),
					"speed", s(res, "speed")));
		});
		m.put("roadlenDrviceResourceExists", r -> {
			for (JsonObject x : store.where("deviceResources", "deviceId", r.need("deviceId"))) {
				if (r.need("md5").equalsIgnoreCase(s(x, "md5"))) return ok(o("exists", "1", "playUrl", s(x, "playUrl"), "resourceFileId", s(x, "resourceId")));
			}
			return ok(o("exists", "0", "playUrl", "", "resourceFileId", ""));
		});
		m.put("roadlenUpdateDeviceShare", r -> {
			JsonObject v = vehicleByParam(r);
			v.addProperty("ispublic", r.any("share", "shareState", "isShare"));
			return ok(null);
		});
		m.put("roadlenAppMapIconList", r -> ok(o("iconList", arr(store.t("mapIcons")))));
		m.put("roadlenAppUserAdvertList", r -> ok(o("advertList", arr(store.t("adverts")), "dataList", arr(store.t("adverts")))));
		m.put("roadlenGetVideoResourceShareURL", r -> {
			JsonObject x = row("deviceResources", "resourceId", r.any("resourceId", "resId", "resourceFileId"), "resource");
			return ok(o("url", "{server}/h5/share.html?res=" + s(x, "resourceId")));
		});
		m.put("roadlenGetResourceURL", r -> {
			JsonObject x = row("deviceResources", "resourceId", r.any("resourceId", "resourceFileId"), "resource");
			return ok(o("playUrl", s(x, "playUrl"), "url", s(x, "playUrl")));
		});
		m.put("roadlenGetVehicleDeviceOnlineStatus", r -> {
			JsonObject v = vehicleByParam(r);
			return ok(o("online", s(v, "deviceId").isEmpty() ? "0" : "1", "deviceOnline", s(v, "deviceId").isEmpty() ? "0" : "1"));
		});
		m.put("roadlenExchangeTachograph", r -> {
			JsonObject v = vehicleByParam(r);
			v.addProperty("isBindedRoadlens", "1");
			return ok(o("objId", s(v, "objId"), "deviceId", s(v, "deviceId")));
		});
		m.put("roadlenDeviceVehicleOtherInfo", r -> {
			JsonObject v = vehicleByParam(r);
			JsonArray storage = new JsonArray();
			for (String c : new String[] { "1", "2" }) storage.add(o("fileCategory", c, "count", String.valueOf(store.where("deviceResources", "fileCategory", c).stream().filter(x -> s(x, "deviceId").equals(s(v, "deviceId"))).count())));
			return ok(o("lpno", s(v, "lpno"), "deviceId", s(v, "deviceId"), "storageCards", storage));
		});
		m.put("roadlenUserPhoneAlarmEventList", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject x : store.where("deviceResources", "deviceId", r.need("deviceId"))) {
				if ("0".equals(s(x, "eventType"))) continue;
				JsonArray pics = new JsonArray();
				if (!"2".equals(s(x, "fileType"))) pics.add(x);
				a.add(o("eventId", s(x, "resourceId"), "eventTime", s(x, "date") + " " + s(x, "time"), "location", s(x, "location"), "picList", pics,
						"video", "2".equals(s(x, "fileType")) ? x : null));
			}
			return ok(o("phoneAlarmEvents", a));
		});
		m.put("roadlenUserResource", r -> ok(takealook(userOf(r))));
		m.put("roadlenAppGetTakealookPackageList", r -> ok(o("packageList", arr(store.t("takealookPackages")))));
		m.put("roadlenAppGetVehicleAdditionFluxPackageList", r -> ok(o("packageList", arr(store.t("fluxPackages")))));
		H buy = r -> {
			JsonObject u = userOf(r);
			boolean glance = r.cmd.contains("Takealook");
			JsonObject pk = row(glance ? "takealookPackages" : "fluxPackages", "packageId", r.need("packageId"), "package");
			int n = Math.max(1, r.i("count", 1));
			JsonObject ord = payOrder(u, glance ? "takealook" : "flux", r.s("objId"), s(pk, "packageName"),
					String.format("%.2f", dbl(s(pk, "price"), 0) * n), o("packageId", s(pk, "packageId"), "count", n));
			ord.addProperty("paymentSystemId", "PS" + s(ord, "orderId"));
			return ok(o("orderId", s(ord, "orderId"), "paymentSystemId", s(ord, "paymentSystemId"), "price", s(ord, "fee"), "payChannel", r.s("payType")));
		};
		m.put("roadlenStartAddTakealookCountOrderPayment", buy);
		m.put("roadlenStartAddFluxOrderPayment", buy);
		m.put("roadlenUserTakealookConsume", r -> {
			JsonObject u = userOf(r);
			int c = Cmds.intOf(u, "takealookCount");
			if (c <= 0) throw new Fail(2, "no glances left");
			u.addProperty("takealookCount", String.valueOf(c - 1));
			store.t("takealookLog").add(o("userId", s(u, "userId"), "time", now(), "count", "-1", "vehicleId", r.any("vehicleId", "objId")));
			return ok(o("deduction", "1", "takealookCount", String.valueOf(c - 1)));
		});
		m.put("roadlenUserTakealookConsumeLogList", r -> page(r, store.where("takealookLog", "userId", s(userOf(r), "userId")), "dataList"));
		m.put("roadlenVehicleUseAdditionFluxPackageLogList", r -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject x : store.where("payOrders", "kind", "flux")) if ("1".equals(s(x, "paymentStatus"))) l.add(x);
			return page(r, l, "packageList");
		});
		m.put("roadlenObjFluxServiceContract", r -> {
			JsonObject v = vehicleByParam(r);
			return ok(o("objId", s(v, "objId"), "contractStartDate", s(v, "contractStartDate"), "contractEndDate", s(v, "contractEndDate"), "flux", "0"));
		});
		H flux = r -> {
			vehicleByParam(r);
			return page(r, new ArrayList<>(), "dataList"); // no flux has been used: the stand-in has no data link
		};
		m.put("roadlenAppVehicleDailyFluxRecordList", flux);
		m.put("roadlenAppVehicleMonthFluxRecordList", flux);
		m.put("roadlenResourceShareLocationRankList", r -> {
			Map<String, JsonObject> byPlace = new LinkedHashMap<>();
			for (JsonObject x : store.t("deviceResources")) {
				if (!"1".equals(s(x, "share"))) continue;
				JsonObject rk = byPlace.computeIfAbsent(s(x, "location"), k -> o("resId", s(x, "resourceId"), "location", k, "locationProvince", s(x, "locationProvince"),
						"locationCity", s(x, "locationCity"), "locationDistrict", s(x, "locationDistrict"),
						"latitude", s(x, "posLatitude"), "longitude", s(x, "posLongitude"), "posLatitude", s(x, "posLatitude"), "posLongitude",
						s(x, "posLongitude"), "thumbUrl", s(x, "thumbImageUrl"), "fileType", Cmds.intOf(x, "fileType"), "speed", s(x, "speed"),
						"shareUrl", "{server}/h5/share.html?res=" + s(x, "resourceId"), "clickCount", "0", "playUrls", new JsonArray(), "count", 0));
				rk.getAsJsonArray("playUrls").add(s(x, "playUrl"));
				rk.addProperty("count", String.valueOf(rk.getAsJsonArray("playUrls").size()));
				rk.addProperty("lastUpdateTime", s(x, "date") + " " + s(x, "time"));
			}
			List<JsonObject> l = new ArrayList<>(byPlace.values());
			l.sort((a, b) -> Integer.compare(Cmds.intOf(b, "count"), Cmds.intOf(a, "count")));
			return ok(o("ranks", arr(l), "dataList", arr(l)));
		});
		m.put("roadlenTrackSegmentUserResourceList", r -> {
			long from = Cmds.parseTime(r.s("startTime"), 0), to = Cmds.parseTime(r.s("endTime"), Long.MAX_VALUE);
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject x : store.where("deviceResources", "objId", r.need("vehicleId"))) {
				long t = Cmds.parseTime(s(x, "date") + " " + s(x, "time"), 0);
				if (t >= from && t <= to) l.add(x);
			}
			int max = r.i("maxRecord", 0);
			return ok(o("resources", arr(max > 0 && l.size() > max ? l.subList(0, max) : l)));
		});
		m.put("roadlenTrackSegmentParkEventPhotos", r -> {
			JsonArray a = new JsonArray();
			for (JsonObject x : store.where("deviceResources", "objId", r.need("vehicleId"))) if ("1".equals(s(x, "fileType"))) a.add(x);
			return ok(o("parkEventPhotos", a));
		});
		// map of shared resources (myy aggregation)
		m.put("roadlenIndexMapResourceList", r -> ok(o("vehicleList", arr(mapVehicles(r)), "resourceList", arr(mapResources(r)), "hitEventList",
				new JsonArray(), "gridList", new JsonArray(), "userMobileTakealookEventList", arr(events(r)))));
		m.put("roadlenMapActiveVehicleList", r -> {
			List<JsonObject> l = mapVehicles(r);
			int n = r.i("recordCount", 0);
			return ok(o("vehicleList", arr(n > 0 && l.size() > n ? l.subList(0, n) : l)));
		});
		m.put("roadlenRegionDisperseResourceList", r -> ok(o("resourceList", arr(mapResources(r)), "vehicleList", arr(mapVehicles(r)),
				"userMobileTakealookEventList", arr(events(r)))));
		m.put("roadlenMapRegionResourceGroup", r -> {
			Map<String, JsonObject> g = new LinkedHashMap<>();
			for (JsonObject x : mapResources(r)) {
				String k = s(x.getAsJsonObject("location"), "province");
				JsonObject p = g.computeIfAbsent(k, z -> o("latitude", s(x, "posLatitude"), "longitude", s(x, "posLongitude"), "resourceCount", "0",
						"region", o("province", k, "city", k)));
				p.addProperty("resourceCount", String.valueOf(Cmds.intOf(p, "resourceCount") + 1));
			}
			return ok(o("gridList", arr(new ArrayList<>(g.values()))));
		});
		m.put("roadlenMapRegionGridResourceList", r -> {
			List<JsonObject> l = new ArrayList<>();
			String reg = r.s("region");
			for (JsonObject x : mapResources(r)) if (reg.isEmpty() || reg.contains(s(x.getAsJsonObject("location"), "province")) || s(x.getAsJsonObject("location"), "province").contains(reg)) l.add(x);
			int n = r.i("maxRecords", 0);
			return ok(o("resourceList", arr(n > 0 && l.size() > n ? l.subList(0, n) : l)));
		});
		H hxc = r -> {
			List<JsonObject> l = new ArrayList<>();
			String kw = r.s("keyword");
			for (JsonObject v : store.t("vehicles")) {
				if (s(v, "deviceId").isEmpty() || !"1".equals(s(v, "ispublic"))) continue;
				JsonObject x = mapVehicle(v);
				if (!kw.isEmpty() && !s(x, "lpno").contains(kw) && !s(x, "ownerName").contains(kw)) continue;
				if (!r.s("posLatitude").isEmpty() && !s(x, "posLatitude").isEmpty()) {
					double d = Cmds.km(o("latitude", dbl(r.s("posLatitude"), 0), "longitude", dbl(r.s("posLongitude"), 0)),
							o("latitude", dbl(s(x, "posLatitude"), 0), "longitude", dbl(s(x, "posLongitude"), 0)));
					double max = dbl(r.s("distance"), 0);
					if (max > 0 && d * 1000 > max) continue;
					x.addProperty("distance", String.format("%.0f", d * 1000));
				}
				l.add(x);
			}
			return page(r, l, "serviceVehicleList");
		};
		m.put("hxcFindServiceVehicleListByPoint", hxc);
		m.put("hxcRoadLensFindServiceVehicleListByPoint", hxc);
		m.put("findRoadLensVehicleListByPoint", hxc);
		m.put("findRoadLensVehicleLocationByPoint", hxc);
		// phone glances (takealook events): uploaded through FILE_URL/user/uploadtakealook, listed here
		m.put("roadlenUserMobileTakealookEventList", r -> {
			List<JsonObject> l = new ArrayList<>(store.where("takealookEvents", "userId", r.need("userId")));
			java.util.Collections.reverse(l);
			return page(r, l, "dataList");
		});
		m.put("roadlenUserMobileTakealookEventInfo", r -> ok(row("takealookEvents", "eventId", r.need("eventId"), "event")));
		m.put("roadlenGetUserMobileTakealookEventShareURL", r -> ok(o("url", "{server}/h5/share.html?event="
				+ s(row("takealookEvents", "eventId", r.need("eventId"), "event"), "eventId"))));
		m.put("roadlenDelUserMobileTakealookEvents", r -> {
			JsonElement ids = jp(r, "eventIdList");
			if (ids == null) throw new Fail(1, "missing parameter: eventIdList");
			String all = ids.toString();
			String uid = r.need("userId");
			store.t("takealookEvents").removeIf(x -> uid.equals(s(x, "userId")) && (all.contains("\"" + s(x, "eventId") + "\"") || all.matches(".*\\b" + s(x, "eventId") + "\\b.*")));
			return ok(null);
		});
		// ---- chat (CHAT_URL)
		m.put("chat_userSearch", r -> {
			String q = r.any("userName", "keyword", "lpno");
			JsonArray a = new JsonArray();
			for (JsonObject u : store.t("users")) if (!q.isEmpty() && (s(u, "userName").contains(q) || s(u, "nickName").contains(q))) a.add(chatUser(u, null));
			return ok(o("users", a));
		});
		m.put("userSearch", m.get("chat_userSearch"));
		H nearby = r -> {
			JsonObject here = o("latitude", dbl(r.s("latitude"), 0), "longitude", dbl(r.s("longitude"), 0));
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject u : store.t("users")) {
				JsonObject car = null;
				for (JsonObject v : store.where("vehicles", "userId", s(u, "userId"))) if ("1".equals(s(v, "ispublic"))) car = v;
				JsonObject p = car == null ? null : Cmds.lastPoint(s(car, "objId"));
				if (p == null || r.s("latitude").isEmpty()) continue;
				if (!r.s("brandId").isEmpty() && !r.s("brandId").equals(s(car, "brandId"))) continue;
				if (!r.s("gender").isEmpty() && !r.s("gender").equals(s(u, "sex"))) continue;
				l.add(chatUser(u, String.format("%.1f", Cmds.km(here, p))));
			}
			return page(r, l, "users");
		};
		m.put("chat_userMapNearby", nearby);
		m.put("userNearby", nearby);
	}

	static JsonObject chatUser(JsonObject u, String distance) {
		String card = "BEGIN:VCARD\nFN:" + s(u, "nickName") + "\nTEL:" + s(u, "mobile") + "\nEND:VCARD";
		JsonObject x = o("userName", s(u, "userName"), "vCard", card);
		if (distance != null) x.addProperty("distance", distance);
		return x;
	}

	static boolean inRange(String range, double v) {
		if (range.isEmpty()) return true;
		String[] p = range.split("[-,~]");
		double lo = dbl(p[0], 0), hi = p.length > 1 ? dbl(p[1], Double.MAX_VALUE) : Double.MAX_VALUE;
		return v >= lo && v <= hi;
	}

	static List<long[]> monthDays(String month) {
		long from = Cmds.parseTime(month.length() == 7 ? month + "-01" : month, Cmds.dayStart(System.currentTimeMillis()));
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(from);
		c.set(Calendar.DAY_OF_MONTH, 1);
		int n = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		List<long[]> l = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			l.add(new long[] { c.getTimeInMillis() });
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return l;
	}

	static JsonObject monthStats(Req r) {
		JsonObject v = myCar(r, "vehicleId", "objId");
		List<long[]> days = monthDays(r.s("month"));
		long from = days.get(0)[0], to = days.get(days.size() - 1)[0] + 86_400_000L;
		JsonObject st = Cmds.stats(v, Cmds.between(s(v, "objId"), from, to));
		JsonArray dl = new JsonArray();
		for (long[] d : days) {
			JsonObject x = Cmds.stats(v, Cmds.between(s(v, "objId"), d[0], d[0] + 86_400_000L));
			dl.add(o("day", date(d[0]), "dayMile", s(x, "totalMileAge"), "dayFuel", s(x, "totalFuelAge"), "fuelCost", s(x, "fuelCost")));
		}
		st.add("dayList", dl);
		st.addProperty("mile", s(st, "totalMileAge"));
		st.addProperty("fuel", s(st, "totalFuelAge"));
		int driven = 0;
		for (JsonElement e : dl) if (dbl(s(e.getAsJsonObject(), "dayMile"), 0) > 0) driven++;
		st.addProperty("dayMile", driven == 0 ? 0 : dbl(s(st, "totalMileAge"), 0) / driven); // average per driving day
		st.addProperty("dayFuel", driven == 0 ? 0 : dbl(s(st, "totalFuelAge"), 0) / driven);
		return ok(st);
	}

	// ------------------------------------------------------------------ plain pages and uploads

	/** GET /h5/NAME.html (small pages named in data.json), /peccquery/city and /peccquery/version. */
	static void servePage(com.sun.net.httpserver.HttpExchange ex, String path, String base) throws java.io.IOException {
		if (path.equals("/peccquery/version")) {
			StandInServer.sendJson(ex, 200, o("lastModify", store.cfg.get("peccLastModify").getAsString()));
			return;
		}
		if (path.equals("/peccquery/city")) {
			Map<String, String> q = StandInServer.formFields(ex.getRequestURI().getRawQuery());
			if (!"city".equals(q.get("paramName")) || q.getOrDefault("appCode", "").isEmpty()) {
				StandInServer.sendJson(ex, 200, StandInServer.err(1, "missing parameter: appCode/paramName"));
				return;
			}
			Map<String, JsonObject> prov = new LinkedHashMap<>();
			for (JsonObject c : store.t("violationCities")) {
				JsonObject p = prov.computeIfAbsent(s(c, "province"), k -> o("provinceName", k, "provinceId", c.get("provinceId"), "cities", new JsonArray()));
				p.getAsJsonArray("cities").add(o("cityName", s(c, "city"), "code", s(c, "cityPrefix"), "cityId", s(c, "cityId"), "ein",
						Cmds.intOf(c, "engineNoLength"), "vin", Cmds.intOf(c, "vinLength")));
			}
			StandInServer.sendJson(ex, 200, o("lastModify", store.cfg.get("peccLastModify").getAsString(), "provinces", arr(new ArrayList<>(prov.values()))));
			return;
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		JsonObject pages = store.cfgObj("h5Pages");
		String title = pages.has(name) ? pages.get(name).getAsString() : null;
		if (title == null) {
			StandInServer.send(ex, 404, "text/html; charset=utf-8", "<html><body>Not found</body></html>".getBytes("UTF-8"));
			return;
		}
		String q = ex.getRequestURI().getRawQuery();
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1><p>" + (q == null ? "" : q.replace("<", "&lt;").replace("&", " ")) + "</p>" + reportFigures(name, q, base) + "</body></html>";
		StandInServer.send(ex, 200, "text/html; charset=utf-8", html.getBytes("UTF-8"));
	}

	/** The plan's last maintenance as a maintenance record: date, mileage, items and provider. */
	static JsonObject lastMaintain(JsonObject plan) {
		return o("date", s(plan, "lastMaintainDate"), "maintainMile", s(plan, "lastMaintainMiles"), "itemName",
				String.join(", ", new com.google.gson.Gson().fromJson(plan.get("lastItems"), String[].class)), "provide", s(plan, "vendorName"), "type", "2");
	}

	/** When the plan's next maintenance is due: its last date plus its interval in days. */
	static long maintainDue(JsonObject plan) {
		return Cmds.parseTime(s(plan, "lastMaintainDate"), 0) + Cmds.intOf(plan, "intervalDays") * 86_400_000L;
	}

	/** A report of the data without a month is the report of the month of its car's last track point. */
	static void reportMonths() {
		for (JsonObject x : new ArrayList<>(store.t("monthReports"))) {
			JsonObject last = s(x, "reportMonth").isEmpty() ? Cmds.lastPoint(s(x, "objId")) : null;
			if (last == null) continue;
			x.addProperty("reportMonth", date(last.get("time").getAsLong()).substring(0, 7));
			x.addProperty("title", new SimpleDateFormat("MMMM", java.util.Locale.ENGLISH).format(new Date(last.get("time").getAsLong())) + " report");
		}
	}

	/** The month report page lists the report's figures (monthReportDetail of its recId). */
	static String reportFigures(String page, String q, String base) {
		String id = StandInServer.formFields(q == null ? "" : q).getOrDefault("recId", "");
		if (!page.equals("month-report.html") || id.isEmpty()) return "";
		StringBuilder sb = new StringBuilder("<ul>");
		JsonObject d;
		try {
			d = Cmds.TABLE.get("monthReportDetail").run(new Req("monthReportDetail", o("recId", id), new JsonObject(), base)).getAsJsonObject("detail");
		} catch (Fail e) {
			return "";
		}
		for (String k : new String[] { "reportMonth", "totalDistance", "totalFuelConsumption", "avgFuelConsumption", "avgSpeed", "fuelCost", "totalDriveTime", "totalDriveDay" })
			sb.append("<li>").append(k).append(": ").append(s(d, k).replace("<", "&lt;")).append("</li>");
		return sb.append("</ul>").toString();
	}

	/** After an upload is stored: a phone glance becomes a takealook event; a dash-cam file a device resource. */
	static void afterUpload(String path, JsonObject f, List<String> urls, JsonObject detail) {
		synchronized (store) {
			if (path.endsWith("/uploadtakealook")) {
				// picList, videoList and fileTypeList run in parallel, one entry per file (the app reads them by one index)
				JsonArray pics = new JsonArray(), videos = new JsonArray(), types = new JsonArray();
				int videoCount = 0;
				for (String u : urls) {
					boolean v = u.toLowerCase().endsWith(".mp4") || u.toLowerCase().endsWith(".3gp");
					pics.add(v ? "" : u);
					videos.add(v ? u : "");
					types.add(v ? "2" : "1");
					if (v) videoCount++;
				}
				JsonObject e = new JsonObject();
				merge(e, f);
				e.addProperty("eventId", Store.id());
				JsonElement tags = StandInServer.tryParse(s(f, "tagIdList"));
				JsonArray tag = new JsonArray(); // the camera sends one plain id, e.g. "4"
				if (!s(f, "tagIdList").isEmpty()) tag.add(s(f, "tagIdList"));
				e.add("tagIdList", tags != null && tags.isJsonArray() ? tags : tag);
				e.add("picList", pics);
				e.add("videoList", videos);
				e.add("fileTypeList", types);
				if (s(e, "postTime").isEmpty()) e.addProperty("postTime", now());
				e.addProperty("createTime", now());
				store.t("takealookEvents").add(e);
				merge(detail, e, "picList", "videoList", "fileTypeList", "pic");
				detail.addProperty("userPhoneTakealookEventId", s(e, "eventId"));
				detail.addProperty("videoUrl", videoCount > 0 ? videos.get(0).getAsString() : "");
				detail.addProperty("playUrl", videoCount > 0 ? videos.get(0).getAsString() : urls.get(0));
				detail.addProperty("fileType", videoCount > 0 ? "2" : "1");
				detail.addProperty("picCount", urls.size() - videoCount);
				detail.addProperty("uploadSuccessCount", urls.size());
			} else if (!s(f, "deviceId").isEmpty()) {
				JsonObject v = store.find("vehicles", "deviceId", s(f, "deviceId"));
				String t = s(f, "fileCreateTime");
				JsonObject x = new JsonObject();
				merge(x, f);
				x.addProperty("resourceId", Store.id());
				x.addProperty("objId", v == null ? "" : s(v, "objId"));
				x.addProperty("playUrl", urls.get(0));
				x.addProperty("thumbImageUrl", urls.size() > 1 ? urls.get(1) : urls.get(0));
				x.addProperty("fileCategory", s(f, "fileType"));
				x.addProperty("date", t.length() >= 10 ? t.substring(0, 10) : date(System.currentTimeMillis()));
				x.addProperty("time", t.length() >= 19 ? t.substring(11, 19) : "00:00:00");
				x.addProperty("share", "0");
				store.t("deviceResources").add(x);
				detail.addProperty("resourceId", s(x, "resourceId"));
			}
		}
	}

	private Cmds2() {
	}

	/** Share of the named fields that hold a value, in percent. */
	static String filled(JsonObject o, String... keys) {
		int n = 0;
		for (String k : keys) if (o != null && !s(o, k).isEmpty()) n++;
		return String.valueOf(Math.round(n * 100f / keys.length));
	}

}
