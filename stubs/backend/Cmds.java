// Stand-in for the app's backend: the table of "cmd" handlers (accounts, vehicles, tracks,
// messages, catalogue reads, addresses, orders, expense records) over the in-memory tables.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.StandInServer.Fail;
import backend.StandInServer.Req;
import backend.StandInServer.Store;

import static backend.StandInServer.err;
import static backend.StandInServer.ok;
import static backend.StandInServer.store;

final class Cmds {

	interface H {
		JsonObject run(Req r);
	}

	static final Map<String, H> TABLE = new HashMap<>();

	static String now() {
		return fmt(new Date());
	}

	static String fmt(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
	}

	static long parseTime(String s, long d) {
		if (s == null || s.isEmpty()) return d;
		try {
			if (s.matches("\\d{12,}")) return Long.parseLong(s);
			if (s.matches("\\d{9,11}")) return Long.parseLong(s) * 1000;
			String f = s.length() <= 10 ? "yyyy-MM-dd" : s.length() <= 16 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd HH:mm:ss";
			return new SimpleDateFormat(f).parse(s).getTime();
		} catch (Exception e) {
			return d;
		}
	}

	static String s(JsonObject o, String k) {
		return Store.str(o, k);
	}

	static JsonObject o(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
			else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
			else o.addProperty((String) kv[i], v == null ? null : String.valueOf(v));
		}
		return o;
	}

	static JsonArray arr(List<JsonObject> l) {
		JsonArray a = new JsonArray();
		for (JsonObject x : l) a.add(x);
		return a;
	}

	/** Copies every param (except the listed ones) into the object as it came. */
	static void merge(JsonObject into, JsonObject from, String... skip) {
		outer: for (Map.Entry<String, JsonElement> e : from.entrySet()) {
			for (String k : skip) if (k.equals(e.getKey())) continue outer;
			into.add(e.getKey(), e.getValue().deepCopy());
		}
	}

	/** The app's lists that count their pages from 0 (the vehicle health report module, appName xfinder4personal, counts from 1);
	 * vehicleBusinessHisList counts from 0 when the older paged list asks it (it sends type), from 1 for the expense book. */
	static final java.util.Set<String> FROM_0 = new java.util.HashSet<>(java.util.Arrays.asList("msgListPage", "monthReportList",
			"mall.app.myGoodsOrders", "mall.app.getDeliveryAddressList", "userRescueOrder", "violation.queryOrderList", "getSecondhandVehicleList",
			"cxzPoiSearchDistance", "vehicleRentList", "searchVehicle", "findVehicleListByPoint", "navigateTaskMapVehicleListSearch", "webPointsRecord", "userSearch",
			"roadlenUserMobileTakealookEventList", "mall.app.getMerchantList", "mall.app.wxbHotGoodsList", "mall.app.wxbAgentGoodsList", "sosDeptList",
			"cmsInfoListV1", "poiQuery"));
	/** Lists whose screen asks for page n + 1 when it shows its page n (counted from 0): the answer names the screen's n. */
	static final java.util.Set<String> ASKS_ONE_MORE = new java.util.HashSet<>(java.util.Arrays.asList("findBusinessList"));

	/** One page of the list: detail {key: [...]}, with totalRecordNum/pageNo/pages; the first page is 0 or 1 as the asking screen counts. */
	static JsonObject page(Req r, List<JsonObject> all, String key) {
		int size = r.i("onePageNum", r.i("pageSize", r.i("limit", 0)));
		boolean from0 = FROM_0.contains(r.cmd) || "vehicleBusinessHisList".equals(r.cmd) && r.p.has("type");
		int first = from0 && !"xfinder4personal".equals(r.a("appName")) ? 0 : 1;
		int pageNo = Math.max(first, r.i("pageNo", r.i("page", first)));
		List<JsonObject> l = all;
		int pages = 1;
		if (size > 0) {
			int from = Math.min(all.size(), (pageNo - first) * size);
			l = all.subList(from, Math.min(all.size(), from + size));
			pages = Math.max(1, (all.size() + size - 1) / size);
		}
		JsonObject env = ok(o(key, arr(new ArrayList<>(l))));
		env.addProperty("totalRecordNum", String.valueOf(all.size()));
		env.addProperty("pageNo", ASKS_ONE_MORE.contains(r.cmd) ? pageNo - 1 : pageNo);
		env.addProperty("pages", pages);
		return env;
	}

	/** A table read: rows whose fields equal the given params (param=field pairs), paged. */
	static H list(String table, String key, String... paramField) {
		return r -> {
			List<JsonObject> l = new ArrayList<>();
			synchronized (store.t(table)) {
				rows: for (JsonObject row : store.t(table)) {
					for (String pf : paramField) {
						String[] x = pf.split("=");
						String v = r.s(x[0]);
						if (!v.isEmpty() && !v.equals(s(row, x.length > 1 ? x[1] : x[0]))) continue rows;
					}
					l.add(row);
				}
			}
			return page(r, l, key);
		};
	}

	/** One row by id: detail is the row itself. */
	static H one(String table, String param, String field) {
		return r -> {
			JsonObject row = store.find(table, field, r.need(param));
			if (row == null) throw new Fail(1, "not found: " + r.s(param));
			return ok(row);
		};
	}

	/** Rows of the signed-in user: add / list / delete, keyed by idField; owner field userId. */
	static H addMine(String table, String idField) {
		return r -> {
			JsonObject u = r.needUser();
			JsonObject row = new JsonObject();
			merge(row, r.p);
			row.addProperty(idField, Store.id());
			row.addProperty("userId", s(u, "userId"));
			row.addProperty("createTime", now());
			store.t(table).add(row);
			return ok(o(idField, s(row, idField), "recId", s(row, idField)));
		};
	}

	static H listMine(String table, String key, String... paramField) {
		return r -> {
			JsonObject u = r.needUser();
			List<JsonObject> l = new ArrayList<>();
			rows: for (JsonObject row : store.where(table, "userId", s(u, "userId"))) {
				for (String pf : paramField) {
					String[] x = pf.split("=");
					String v = r.s(x[0]);
					if (!v.isEmpty() && !v.equals(s(row, x.length > 1 ? x[1] : x[0]))) continue rows;
				}
				l.add(row);
			}
			java.util.Collections.reverse(l);
			return page(r, l, key);
		};
	}

	static H delMine(String table, String param, String idField) {
		return r -> {
			JsonObject u = r.needUser();
			JsonObject row = store.find(table, idField, r.need(param));
			if (row == null || !s(row, "userId").equals(s(u, "userId"))) throw new Fail(1, "not found: " + r.s(param));
			store.t(table).remove(row);
			return ok(null);
		};
	}

	static H modMine(String table, String param, String idField) {
		return r -> {
			JsonObject u = r.needUser();
			JsonObject row = store.find(table, idField, r.need(param));
			if (row == null || !s(row, "userId").equals(s(u, "userId"))) throw new Fail(1, "not found: " + r.s(param));
			merge(row, r.p, idField, "userId");
			return ok(row);
		};
	}

	/** Accepts and records what the app reports (clicks, feedback, push ids...). */
	static H record(String table) {
		return r -> {
			JsonObject u = r.user();
			JsonObject row = new JsonObject();
			merge(row, r.p);
			row.addProperty("recId", Store.id());
			row.addProperty("createTime", now());
			if (u != null) row.addProperty("userId", s(u, "userId"));
			store.t(table).add(row);
			return ok(o("recId", s(row, "recId")));
		};
	}

	// ------------------------------------------------------------------ accounts

	static JsonObject userView(JsonObject u) {
		JsonObject v = u.deepCopy();
		v.remove("password");
		v.remove("thirdAccounts");
		JsonObject car = store.find("vehicles", "objId", s(u, "defaultPrivObjId"));
		if (car == null) {
			List<JsonObject> cars = store.where("vehicles", "userId", s(u, "userId"));
			car = cars.isEmpty() ? null : cars.get(0);
			if (car != null) u.addProperty("defaultPrivObjId", s(car, "objId"));
		}
		v.addProperty("defaultPrivObjId", car == null ? "" : s(car, "objId"));
		v.addProperty("privLpno", car == null ? "" : s(car, "lpno"));
		v.addProperty("privIdName", car == null ? "" : s(car, "idName"));
		v.addProperty("isBind", car != null && "1".equals(s(car, "isBinded")) ? "1" : "0");
		return v;
	}

	static JsonObject signedIn(JsonObject u) {
		u.addProperty("loginToken", UUID.randomUUID().toString().replace("-", ""));
		return ok(userView(u));
	}

	static void checkCode(String mobile, String code) {
		String want = store.codes.get(mobile);
		if (want == null || !want.equals(code)) throw new Fail(2, "wrong or expired verification code");
	}

	static JsonObject signin(Req r) {
		String name = r.any("userName", "mobile");
		String pw = r.s("password"), code = r.s("verifyCode");
		String third = r.s("thirdPlatform"), openId = r.s("openId");
		if (name.isEmpty() && !third.isEmpty() && !openId.isEmpty()) {
			for (JsonObject u : store.t("users")) {
				for (JsonElement a : StandInServer.obj(u).has("thirdAccounts") ? u.getAsJsonArray("thirdAccounts") : new JsonArray()) {
					JsonObject ao = a.getAsJsonObject();
					if (third.equals(s(ao, "thirdPlatform")) && openId.equals(s(ao, "openId"))) return signedIn(u);
				}
			}
			throw new Fail(772, "this account is not bound yet");
		}
		if (name.isEmpty()) throw new Fail(1, "missing parameter: userName");
		JsonObject u = store.userByName(name);
		if (!code.isEmpty()) {
			checkCode(name, code);
			if (u == null) throw new Fail(1, "no account for this mobile number");
			store.codes.remove(name);
			return signedIn(u);
		}
		if (u == null) throw new Fail(1, "wrong user name or password");
		if (pw.isEmpty()) {
			String tok = r.s("loginToken");
			if (!tok.isEmpty() && tok.equals(s(u, "loginToken"))) return ok(userView(u));
			throw new Fail(1, "wrong user name or password");
		}
		if (!pw.equals(s(u, "password"))) throw new Fail(1, "wrong user name or password");
		return signedIn(u);
	}

	static JsonObject register(Req r, boolean needCode) {
		String name = r.need("userName"), pw = r.need("password"), mobile = r.s("mobile");
		if (needCode) checkCode(mobile.isEmpty() ? name : mobile, r.need("verifyCode"));
		if (store.userByName(name) != null || (!mobile.isEmpty() && store.userByName(mobile) != null)) {
			throw new Fail(3, "this user name or mobile number is already registered");
		}
		JsonObject u = new JsonObject();
		merge(u, store.cfgObj("newUserDefaults"));
		merge(u, r.p, "verifyCode", "ua", "sdk", "imei", "imsi", "appVersion", "mapType", "platform", "platformType",
				"productVersion");
		u.addProperty("userId", Store.id());
		u.addProperty("nickName", name);
		u.addProperty("mobileVerified", needCode ? "1" : "0");
		for (JsonObject c : store.t("cities")) {
			if (s(c, "cityId").equals(r.s("cityId"))) {
				u.addProperty("cityName", s(c, "cityName"));
				u.addProperty("provinceName", s(c, "provinceName"));
			}
		}
		store.t("users").add(u);
		store.codes.remove(mobile.isEmpty() ? name : mobile);
		return signedIn(u);
	}

	// ------------------------------------------------------------------ vehicles and tracks

	static JsonObject myCar(Req r, String... params) {
		JsonObject u = r.needUser();
		String id = params.length == 0 ? "" : r.any(params);
		if (id.isEmpty()) id = s(u, "defaultPrivObjId");
		JsonObject v = store.find("vehicles", "objId", id);
		if (v == null || !s(v, "userId").equals(s(u, "userId"))) {
			List<JsonObject> cars = store.where("vehicles", "userId", s(u, "userId"));
			if (!id.isEmpty() || cars.isEmpty()) throw new Fail(1, id.isEmpty() ? "no vehicle yet" : "no such vehicle: " + id);
			v = cars.get(0);
		}
		return v;
	}

	static JsonObject carView(JsonObject v) {
		JsonObject c = v.deepCopy();
		c.remove("basicProperty");
		c.remove("insurProperty");
		c.remove("salesProperty");
		c.remove("serviceAttrList");
		c.addProperty("isbind", "1".equals(s(v, "isBinded")) ? "Y" : "N");
		c.addProperty("isBind", "1".equals(s(v, "isBinded")) ? 1 : 0);
		c.addProperty("licensePlateNo", s(v, "lpno"));
		JsonObject last = lastPoint(s(v, "objId"));
		if (last != null) {
			c.addProperty("latitude", last.get("latitude").getAsDouble());
			c.addProperty("longitude", last.get("longitude").getAsDouble());
			c.addProperty("direction", s(last, "posDirection"));
			c.addProperty("onlineStatus", String.valueOf(online(v, last)));
		}
		return c;
	}

	/** The track points of a vehicle; data times are offsets in seconds before the server started. */
	static List<JsonObject> points(String objId) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject p : store.where("trackPoints", "objId", objId)) {
			if (!p.has("time")) {
				long t = START + p.get("offsetSec").getAsLong() * 1000;
				p.addProperty("time", t);
				p.addProperty("posTime", fmt(new Date(t)));
			}
			l.add(p);
		}
		l.sort((a, b) -> Long.compare(a.get("time").getAsLong(), b.get("time").getAsLong()));
		return l;
	}

	static final long START = System.currentTimeMillis() / 1000 * 1000; // whole seconds, as posTime carries them

	static JsonObject lastPoint(String objId) {
		List<JsonObject> l = points(objId);
		return l.isEmpty() ? null : l.get(l.size() - 1);
	}

	static List<JsonObject> between(String objId, long from, long to) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject p : points(objId)) {
			long t = p.get("time").getAsLong();
			if (t >= from && t <= to) l.add(p);
		}
		return l;
	}

	static double km(JsonObject a, JsonObject b) {
		double la1 = Math.toRadians(a.get("latitude").getAsDouble()), la2 = Math.toRadians(b.get("latitude").getAsDouble());
		double dl = la2 - la1, dn = Math.toRadians(b.get("longitude").getAsDouble() - a.get("longitude").getAsDouble());
		double h = Math.sin(dl / 2) * Math.sin(dl / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dn / 2) * Math.sin(dn / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
	}

	/** Trips: runs of points with gaps under 10 minutes. */
	static List<List<JsonObject>> segments(List<JsonObject> pts) {
		List<List<JsonObject>> segs = new ArrayList<>();
		List<JsonObject> cur = null;
		long last = 0;
		for (JsonObject p : pts) {
			long t = p.get("time").getAsLong();
			if (cur == null || t - last > 600_000) {
				cur = new ArrayList<>();
				segs.add(cur);
			}
			cur.add(p);
			last = t;
		}
		return segs;
	}

	/** Driving figures over the points: distance, time, speed, fuel, harsh events. */
	static JsonObject stats(JsonObject car, List<JsonObject> pts) {
		double dist = 0;
		long ms = 0;
		int acc = 0, brake = 0, dec = 0, swerve = 0;
		for (List<JsonObject> seg : segments(pts)) {
			for (int i = 1; i < seg.size(); i++) dist += km(seg.get(i - 1), seg.get(i));
			ms += seg.get(seg.size() - 1).get("time").getAsLong() - seg.get(0).get("time").getAsLong();
		}
		for (JsonObject p : pts) {
			String e = s(p, "event");
			if ("hAccelerate".equals(e)) acc++;
			if ("hBrake".equals(e)) brake++;
			if ("hDecelerate".equals(e)) dec++;
			if ("hSwerve".equals(e)) swerve++;
		}
		double per100 = car.has("fuelPer100km") ? car.get("fuelPer100km").getAsDouble() : 8.0;
		double price = store.cfg.has("fuelPrice") ? store.cfg.get("fuelPrice").getAsDouble() : 7.0;
		double fuel = dist * per100 / 100;
		double hours = ms / 3600000.0;
		return o("totalMileAge", String.format("%.1f", dist), "totalFuelAge", String.format("%.2f", fuel),
				"averageFuel", dist > 0 ? String.format("%.1f", per100) : "0", "averageSpeed",
				hours > 0 ? String.format("%.1f", dist / hours) : "0", "duration", String.valueOf(ms / 60000),
				"fuelCost", String.format("%.2f", fuel * price), "hAccelerateTimes", String.valueOf(acc),
				"hBrakeTimes", String.valueOf(brake), "hDecelerateTimes", String.valueOf(dec), "hSwerveTimes",
				String.valueOf(swerve), "tripCount", String.valueOf(segments(pts).size()));
	}

	static long dayStart(long t) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(t);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	static JsonObject track(JsonObject v) {
		JsonObject p = lastPoint(s(v, "objId"));
		JsonObject t = o("objId", s(v, "objId"), "lpno", s(v, "lpno"), "idName", s(v, "idName"), "ispublic",
				intOf(v, "ispublic"), "invisibleStatus", intOf(v, "invisibleStatus"), "onlineStatus", online(v, p));
		if (p != null) {
			List<JsonObject> pts = points(s(v, "objId"));
			JsonObject prev = pts.size() > 1 ? pts.get(pts.size() - 2) : p;
			t.addProperty("latitude", p.get("latitude").getAsDouble());
			t.addProperty("longitude", p.get("longitude").getAsDouble());
			t.addProperty("posTime", s(p, "posTime"));
			t.addProperty("posSpeed", s(p, "posSpeed"));
			t.addProperty("posDirection", s(p, "posDirection"));
			t.addProperty("lastLatitude", prev.get("latitude").getAsDouble());
			t.addProperty("lastLongitude", prev.get("longitude").getAsDouble());
			t.addProperty("lastPosTime", s(prev, "posTime"));
			t.addProperty("lastPosSpeed", intOf(prev, "posSpeed"));
			t.addProperty("lastPosDirection", intOf(prev, "posDirection"));
		}
		return t;
	}

	/** 0 offline (no device), 1 parked, 2 moving: the speed of the car's last point. */
	static int online(JsonObject v, JsonObject last) {
		return !"1".equals(s(v, "isBinded")) ? 0 : last != null && intOf(last, "posSpeed") > 0 ? 2 : 1;
	}

	static int intOf(JsonObject o, String k) {
		try {
			return (int) Double.parseDouble(s(o, k));
		} catch (Exception e) {
			return 0;
		}
	}

	static JsonObject cityRow(Req r) {
		String name = r.s("cityName"), id = r.s("cityId");
		for (JsonObject c : store.t("cities")) {
			if ((!id.isEmpty() && id.equals(s(c, "cityId"))) || (!name.isEmpty() && name.startsWith(s(c, "cityName")))) return c;
		}
		return null;
	}

	static JsonObject weather(Req r) {
		JsonObject c = cityRow(r);
		JsonObject w = c == null ? null : store.find("weather", "cityId", s(c, "cityId"));
		if (w == null) throw new Fail(1, "no weather for this city");
		return w;
	}

	static JsonObject rest(Req r) {
		JsonObject c = cityRow(r);
		JsonObject rule = c == null ? null : store.find("plateRestrictions", "cityId", s(c, "cityId"));
		String today = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1); // 0 = Sunday
		String digits = rule == null ? "" : s(StandInServer.obj(rule.get("byWeekday")), today);
		return o("cityName", c == null ? r.s("cityName") : s(c, "cityName"), "restLicense", digits.isEmpty() ? "-" : digits);
	}

	static JsonObject exam(String objId) {
		List<JsonObject> l = store.where("vehicleExams", "objId", objId);
		if (l.isEmpty()) return o("objId", objId, "examResultType", "0", "examScore", "--", "carbonEmission", "--");
		return l.get(l.size() - 1);
	}

	static JsonObject byLetter(List<JsonObject> rows, String listKey, String outKey) {
		Map<String, JsonArray> g = new LinkedHashMap<>();
		List<JsonObject> sorted = new ArrayList<>(rows);
		sorted.sort((a, b) -> s(a, "firstLetter").compareTo(s(b, "firstLetter")));
		for (JsonObject c : sorted) g.computeIfAbsent(s(c, "firstLetter"), k -> new JsonArray()).add(c);
		JsonArray out = new JsonArray();
		for (Map.Entry<String, JsonArray> e : g.entrySet()) out.add(o("letter", e.getKey(), listKey, e.getValue()));
		return ok(o(outKey, out));
	}

	static JsonObject goodsOrder(Req r) {
		JsonObject u = r.needUser();
		JsonObject g = store.find("goods", "goodsId", r.need("goodsId"));
		if (g == null) throw new Fail(1, "no such goods");
		JsonObject ord = new JsonObject();
		merge(ord, r.p);
		ord.addProperty("orderId", Store.id());
		ord.addProperty("userId", s(u, "userId"));
		ord.addProperty("goodsName", s(g, "name"));
		ord.addProperty("merchantId", s(g, "merchantId"));
		ord.addProperty("price", s(g, "price"));
		ord.addProperty("listImg", s(g, "listImg"));
		ord.addProperty("status", "1");
		ord.addProperty("createTime", now());
		store.t("orders").add(ord);
		return ok(ord);
	}

	static H orderStatus(String status) {
		return r -> {
			JsonObject u = r.needUser();
			JsonObject ord = store.find("orders", "orderId", r.need("orderId"));
			if (ord == null || !s(ord, "userId").equals(s(u, "userId"))) throw new Fail(1, "no such order");
			ord.addProperty("status", status);
			merge(ord, r.p, "orderId", "status");
			return ok(ord);
		};
	}

	static {
		Map<String, H> m = TABLE;
		// ---- start
		m.put("init", r -> {
			JsonObject v = store.cfgObj("appVersion");
			if (cmpVer(r.s("appVersion"), s(v, "minVersion")) < 0) throw new Fail(511, "please update the app");
			return ok(store.cfgObj("init"));
		});
		m.put("checkUpdate", r -> {
			JsonObject v = store.cfgObj("appVersion");
			if (cmpVer(r.s("appVersion"), s(v, "latestVersion")) < 0) {
				JsonObject e = err(511, "a new version is available");
				e.add("detail", o("update", o("latestVersion", s(v, "latestVersion"), "filePath", s(v, "filePath"),
						"isForce", cmpVer(r.s("appVersion"), s(v, "minVersion")) < 0 ? 1 : 0, "updateNote", s(v, "updateNote"))));
				return e;
			}
			return ok(o("update", o("latestVersion", s(v, "latestVersion"), "filePath", "", "isForce", 0)));
		});
		m.put("checkLoadingConfigNeedUpdate", r -> {
			String pt = s(store.cfgObj("loadingConfig"), "pushTime");
			return ok(o("needUpdate", pt.equals(r.s("pushTime")) ? "0" : "1", "pushTime", pt));
		});
		m.put("getLoadingConfigListForApp", r -> ok(o("pushTime", s(store.cfgObj("loadingConfig"), "pushTime"), "dataList",
				arr(store.t("loadingPictures")))));
		m.put("syncPushId", r -> {
			JsonObject u = r.user();
			if (u != null) u.addProperty("pushId", r.s("pushId"));
			return ok(null);
		});
		m.put("addFunctionClick", record("functionClicks"));
		m.put("clickStatistics", record("functionClicks"));
		// ---- accounts
		m.put("appUserSignin", Cmds::signin);
		m.put("signin", Cmds::signin);
		m.put("weiboSignin", r -> {
			throw new Fail(772, "this account is not bound yet");
		});
		m.put("signout", r -> {
			JsonObject u = r.user();
			if (u != null) u.addProperty("loginToken", "");
			return ok(null);
		});
		m.put("appUserRegister", r -> register(r, true));
		m.put("register", r -> {
			return register(r, false);
		});
		H gen = r -> {
			String mobile = r.need("mobile");
			if (!mobile.matches("\\d{6,15}")) throw new Fail(1, "invalid mobile number");
			String code = mobile.substring(mobile.length() - 6); // the number's last six digits, known before the run
			store.codes.put(mobile, code);
			StandInServer.log("verification code for " + mobile + ": " + code);
			return ok(o("mobile", mobile));
		};
		m.put("genMobileVerifyCodeV2", gen);
		m.put("genMobileVerCode", gen);
		m.put("mobileValidateV2", r -> {
			String mobile = r.need("mobile");
			checkCode(mobile, r.need("verifyCode"));
			store.validated.put(mobile, System.currentTimeMillis());
			return ok(o("mobile", mobile));
		});
		m.put("mobileValidate", r -> {
			String mobile = r.need("mobile");
			checkCode(mobile, r.need("verCode"));
			store.codes.remove(mobile);
			store.validated.put(mobile, System.currentTimeMillis());
			JsonObject u = r.user();
			if (u != null) {
				u.addProperty("mobile", mobile);
				u.addProperty("mobileVerified", "1");
			}
			return ok(o("mobile", mobile));
		});
		m.put("checkeMobileValidatePass", r -> {
			JsonObject u = r.needUser();
			return ok(o("pass", "1".equals(s(u, "mobileVerified")) ? "1" : "0", "mobile", s(u, "mobile")));
		});
		m.put("userPasswordResetV2", r -> {
			String mobile = r.need("mobile");
			Long t = store.validated.get(mobile);
			if (t == null || System.currentTimeMillis() - t > 30 * 60_000) throw new Fail(2, "verify the mobile number first");
			JsonObject u = store.userByName(mobile);
			if (u == null) throw new Fail(1, "no account for this mobile number");
			u.addProperty("password", r.need("password"));
			store.validated.remove(mobile);
			return ok(null);
		});
		m.put("userPasswordReset", r -> {
			JsonObject u = store.userByName(r.need("userName"));
			if (u == null) throw new Fail(1, "no such user");
			String mobile = r.s("mobile");
			if (!mobile.isEmpty() && !mobile.equals(s(u, "mobile"))) throw new Fail(1, "the mobile number does not match");
			return ok(o("mobile", s(u, "mobile"), "email", s(u, "email")));
		});
		m.put("changePassword", r -> {
			JsonObject u = r.needUser();
			if (!r.s("oldPassword").equals(s(u, "password"))) throw new Fail(1, "the old password is wrong");
			u.addProperty("password", r.need("newPassword"));
			return ok(null);
		});
		m.put("modUser", r -> {
			JsonObject u = r.needUser();
			merge(u, r.p, "userName", "userId", "password", "loginToken");
			return ok(userView(u));
		});
		m.put("getUser", r -> {
			JsonObject u = store.userByName(r.need("userName"));
			if (u == null) throw new Fail(1, "no such user");
			JsonObject v = userView(u);
			v.remove("loginToken");
			return ok(v);
		});
		m.put("thirdAccountList", r -> {
			JsonObject u = r.needUser();
			JsonArray a = u.has("thirdAccounts") ? u.getAsJsonArray("thirdAccounts") : new JsonArray();
			return ok(o("accountList", a, "dataList", a));
		});
		m.put("bindingThirdAccount", r -> {
			JsonObject u = r.needUser();
			if (!u.has("thirdAccounts")) u.add("thirdAccounts", new JsonArray());
			u.getAsJsonArray("thirdAccounts").add(o("thirdPlatform", r.need("thirdPlatform"), "openId", r.need("openId"),
					"bindTime", now()));
			return ok(null);
		});
		m.put("unbindingThirdAccount", r -> {
			JsonObject u = r.needUser();
			JsonArray keep = new JsonArray();
			for (JsonElement a : u.has("thirdAccounts") ? u.getAsJsonArray("thirdAccounts") : new JsonArray()) {
				if (!r.s("thirdPlatform").equals(s(a.getAsJsonObject(), "thirdPlatform"))) keep.add(a);
			}
			u.add("thirdAccounts", keep);
			return ok(null);
		});
		m.put("getUserBackgroundImg", r -> ok(o("backgroundImg", s(r.needUser(), "backgroundImg"))));
		m.put("saveOrUpdateBackgroundImg", r -> {
			r.needUser().addProperty("backgroundImg", r.any("backgroundImg", "imgUrl", "url"));
			return ok(null);
		});
		m.put("getUserBannerImgs", r -> {
			JsonElement b = r.needUser().get("bannerImgs");
			return ok(o("bannerImgs", b == null ? new JsonArray() : b));
		});
		m.put("saveOrUpdateUserBannerImgs", r -> {
			JsonElement b = r.p.get("bannerImgs");
			if (b != null && b.isJsonPrimitive()) b = StandInServer.tryParse(b.getAsString());
			r.needUser().add("bannerImgs", b == null ? new JsonArray() : b);
			return ok(null);
		});
		// ---- vehicles
		m.put("addVehicle", r -> {
			JsonObject u = r.needUser();
			String lpno = r.need("lpno");
			if (store.find("vehicles", "lpno", lpno) != null) throw new Fail(1, "this plate number is already registered");
			JsonObject v = new JsonObject();
			merge(v, r.p);
			v.addProperty("objId", Store.id());
			v.addProperty("userId", s(u, "userId"));
			for (String[] ref : new String[][] { { "brands", "brandId", "brandName" }, { "series", "productId", "productName" },
					{ "styles", "styleId", "styleName" } }) {
				JsonObject row = store.find(ref[0], "id", r.s(ref[1]));
				if (row != null) v.addProperty(ref[2], s(row, "name"));
			}
			v.addProperty("isBinded", r.s("deviceId").isEmpty() ? "0" : "1");
			v.addProperty("ispublic", "0");
			v.addProperty("invisibleStatus", "0");
			v.addProperty("existsContract", "0");
			v.addProperty("createTime", now());
			store.t("vehicles").add(v);
			if (s(u, "defaultPrivObjId").isEmpty()) u.addProperty("defaultPrivObjId", s(v, "objId"));
			return ok(o("objId", s(v, "objId"), "lpno", lpno, "vehicleId", s(v, "objId")));
		});
		m.put("delVehicle", r -> {
			JsonObject v = myCar(r, "objId", "vehicleId");
			store.t("vehicles").remove(v);
			JsonObject u = r.needUser();
			if (s(v, "objId").equals(s(u, "defaultPrivObjId"))) u.addProperty("defaultPrivObjId", "");
			return ok(null);
		});
		H avail = r -> {
			JsonObject u = r.needUser();
			JsonArray a = new JsonArray();
			for (JsonObject v : store.where("vehicles", "userId", s(u, "userId"))) a.add(carView(v));
			return ok(o("privateList", a, "vehicleList", a, "publicList", new JsonArray()));
		};
		m.put("roadlenAvailableObjList", avail);
		m.put("findVehicleList", avail);
		m.put("myGrantedVehicleList", avail);
		m.put("grantToMeVehicleList", r -> ok(o("vehicleList", new JsonArray())));
		m.put("vehicleProperty", r -> {
			JsonObject v = myCar(r, "objId", "vehicleId");
			JsonObject basic = carView(v);
			merge(basic, StandInServer.obj(v.get("basicProperty")));
			return ok(o("objId", s(v, "objId"), "basicProperty", basic, "insurProperty",
					StandInServer.obj(v.get("insurProperty")), "salesProperty", StandInServer.obj(v.get("salesProperty"))));
		});
		for (String k : new String[] { "basicProperty", "insurProperty", "salesProperty" }) {
			String cmd = k.equals("basicProperty") ? "modVehicleProperty" : k.equals("insurProperty") ? "modInsurProperty" : "modSalesProperty";
			m.put(cmd, r -> {
				JsonElement e = r.p.get(k);
				if (e != null && e.isJsonPrimitive()) e = StandInServer.tryParse(e.getAsString());
				JsonObject prop = StandInServer.obj(e);
				JsonObject u = r.needUser();
				String id = s(prop, "objId").isEmpty() ? s(prop, "vehicleId") : s(prop, "objId");
				JsonObject v = store.find("vehicles", "objId", id.isEmpty() ? s(u, "defaultPrivObjId") : id);
				if (v == null || !s(v, "userId").equals(s(u, "userId"))) throw new Fail(1, "no such vehicle");
				JsonObject cur = StandInServer.obj(v.get(k));
				merge(cur, prop);
				v.add(k, cur);
				if (k.equals("basicProperty")) {
					for (String f : new String[] { "lpno", "idName", "vin", "engineNumber", "brandId", "productId", "styleId" }) {
						if (prop.has(f)) v.add(f, prop.get(f));
					}
					if (prop.has("licensePlateNo")) v.add("lpno", prop.get("licensePlateNo"));
				}
				return ok(o("objId", s(v, "objId")));
			});
		}
		m.put("setDefaultServiceObj", r -> {
			JsonObject u = r.needUser();
			JsonObject v = myCar(r, "defaultPrivObjId");
			u.addProperty("defaultPrivObjId", s(v, "objId"));
			return ok(null);
		});
		m.put("transformVehiclePublicState", r -> {
			JsonObject v = myCar(r, "vehicleId", "objId");
			v.addProperty("ispublic", r.any("shareState", "state"));
			if (!r.s("canCarpool").isEmpty()) v.addProperty("canCarpool", r.s("canCarpool"));
			if (!r.s("serviceType").isEmpty()) v.addProperty("serviceTypeId", r.s("serviceType"));
			if (!r.s("serviceTypeDesc").isEmpty()) v.addProperty("publicInfo", r.s("serviceTypeDesc")); // the public info text
			return ok(o("ispublic", s(v, "ispublic")));
		});
		m.put("transformVehicleInvisibleState", r -> {
			JsonObject v = myCar(r, "vehicleId", "objId");
			v.addProperty("invisibleStatus", r.s("invisibleState"));
			return ok(o("invisibleStatus", s(v, "invisibleStatus")));
		});
		m.put("vehicleServiceTypeList", list("serviceTypes", "dataList"));
		m.put("initVehicleServiceDef", r -> ok(o("objId", s(myCar(r, "vehicleId"), "objId"))));
		m.put("getMsgRemind", r -> {
			JsonObject v = myCar(r, "vehicleId");
			JsonElement l = v.get("serviceAttrList");
			return ok(o("serviceAttrList", l == null ? arr(store.t("msgRemindDefaults")) : l));
		});
		m.put("switchMsgRemind", r -> {
			JsonObject v = myCar(r, "vehicleId");
			JsonElement e = r.p.get("serviceAttrList");
			if (e != null && e.isJsonPrimitive()) e = StandInServer.tryParse(e.getAsString());
			if (e == null || !e.isJsonArray()) throw new Fail(1, "missing parameter: serviceAttrList");
			v.add("serviceAttrList", e);
			return ok(null);
		});
		// ---- position, tracks, statistics
		m.put("serviceObjsRealTrack", r -> {
			JsonObject u = r.needUser();
			JsonArray a = new JsonArray();
			String ids = r.s("paraValue");
			for (JsonObject v : store.where("vehicles", "userId", s(u, "userId"))) {
				if (ids.isEmpty() || ("," + ids + ",").contains("," + s(v, "objId") + ",") || ids.equals(s(v, "lpno"))) a.add(track(v));
			}
			if (a.size() == 0) throw new Fail(1, "no vehicle position");
			return ok(o("objList", a));
		});
		m.put("vehicleDynamicInfo", r -> {
			JsonObject v = myCar(r, "objId");
			JsonObject t = track(v);
			merge(t, StandInServer.obj(v.get("dynamicInfo")));
			return ok(t);
		});
		m.put("getPosition", r -> {
			JsonObject v = myCar(r, "objId");
			long at = parseTime(r.s("time"), System.currentTimeMillis());
			JsonObject best = null;
			for (JsonObject p : points(s(v, "objId"))) if (p.get("time").getAsLong() <= at) best = p;
			if (best == null) throw new Fail(1, "no position at that time");
			return ok(best);
		});
		m.put("vehicleInfo4Day", r -> {
			JsonObject v = myCar(r, "objId", "vehicleId");
			long d = dayStart(System.currentTimeMillis());
			return ok(stats(v, between(s(v, "objId"), d, d + 86_400_000L)));
		});
		m.put("vehicleInfo4Week", r -> {
			JsonObject v = myCar(r, "objId", "vehicleId");
			long d = dayStart(System.currentTimeMillis());
			JsonObject st = stats(v, between(s(v, "objId"), d - 6 * 86_400_000L, d + 86_400_000L));
			JsonArray days = new JsonArray();
			for (int i = 6; i >= 0; i--) {
				long ds = d - i * 86_400_000L;
				JsonObject x = stats(v, between(s(v, "objId"), ds, ds + 86_400_000L));
				days.add(o("day", new SimpleDateFormat("yyyy-MM-dd").format(new Date(ds)), "dayMile", s(x, "totalMileAge"),
						"dayFuel", s(x, "totalFuelAge")));
			}
			st.add("dayList", days);
			return ok(st);
		});
		H fuel = r -> {
			JsonObject v = myCar(r, "objId", "vehicleId");
			long now = System.currentTimeMillis();
			long from = parseTime(r.s("beginTime"), dayStart(now)), to = parseTime(r.s("endTime"), now);
			return ok(stats(v, between(s(v, "objId"), from, to)));
		};
		m.put("vehicleFuelAna4day", fuel);
		m.put("vehicleBehaviorDetail", r -> {
			JsonObject v = myCar(r, "objId", "vehicleId");
			long now = System.currentTimeMillis();
			long from = parseTime(r.s("beginTime"), dayStart(now)), to = parseTime(r.s("endTime"), now);
			List<JsonObject> ev = new ArrayList<>();
			for (JsonObject p : between(s(v, "objId"), from, to)) if (!s(p, "event").isEmpty()) ev.add(p);
			JsonObject st = stats(v, between(s(v, "objId"), from, to));
			st.add("dataList", arr(ev));
			return ok(st);
		});
		m.put("trackSegmentListWithTime", r -> {
			JsonObject v = myCar(r, "objId", "vehicleId");
			long now = System.currentTimeMillis();
			long from = parseTime(r.s("beginTime"), now - 7 * 86_400_000L), to = parseTime(r.s("endTime"), now);
			JsonArray segs = new JsonArray();
			for (List<JsonObject> seg : segments(between(s(v, "objId"), from, to))) {
				JsonObject a = seg.get(0), b = seg.get(seg.size() - 1);
				JsonObject st = stats(v, seg);
				st.addProperty("objId", s(v, "objId"));
				st.addProperty("beginTime", s(a, "posTime"));
				st.addProperty("endTime", s(b, "posTime"));
				st.addProperty("beginLatitude", a.get("latitude").getAsDouble());
				st.addProperty("beginLongitude", a.get("longitude").getAsDouble());
				st.addProperty("endLatitude", b.get("latitude").getAsDouble());
				st.addProperty("endLongitude", b.get("longitude").getAsDouble());
				segs.add(st);
			}
			return ok(o("segList", segs, "dataList", segs));
		});
		H segPoints = r -> {
			JsonObject v = myCar(r, "objId", "vehicleId");
			long now = System.currentTimeMillis();
			long from = parseTime(r.any("beginTime", "startTime"), dayStart(now)), to = parseTime(r.s("endTime"), now);
			List<JsonObject> pts = between(s(v, "objId"), from, to);
			if (pts.isEmpty()) throw new Fail(1, "no track in this period");
			return ok(o("dataList", arr(pts), "trackList", arr(pts), "pointList", arr(pts)));
		};
		m.put("segTrackPressData", segPoints);
		m.put("f", segPoints);
		m.put("shareTrack", r -> {
			JsonObject v = myCar(r, "objId");
			return ok(o("url", "{server}/files/track-" + s(v, "objId") + "-" + parseTime(r.s("startTime"), 0) + ".html"));
		});
		m.put("getLastVehicleExamV1", r -> ok(exam(s(myCar(r, "objId"), "objId"))));
		m.put("getVehicleExamEvent", r -> list("vehicleExams", "dataList", "objId").run(r));
		m.put("vehicleTroubleCodeHis", list("troubleCodes", "troubleCodeList", "objId", "vehicleId=objId"));
		m.put("isSerContactOutOfDate", r -> {
			JsonObject v = myCar(r, "objId", "vehicleId");
			String end = s(v, "contractEndDate");
			boolean out = !end.isEmpty() && parseTime(end, Long.MAX_VALUE) < dayStart(System.currentTimeMillis());
			return ok(o("isOut", out ? "1" : "0", "contractEndDate", end));
		});
		m.put("getLastServicePeriod", r -> {
			JsonObject v = myCar(r, "objId", "vehicleId");
			return ok(o("objId", s(v, "objId"), "contractStartDate", s(v, "contractStartDate"), "contractEndDate",
					s(v, "contractEndDate"), "serviceTypeName", s(v, "serviceTypeName")));
		});
		m.put("getVehicleDrivingBehaviorScore", r -> {
			// a score from the car's harsh events per 100 km over the last 30 days (no track: no score)
			JsonObject v = myCar(r, "objId", "vehicleId");
			long now = System.currentTimeMillis();
			JsonObject st = stats(v, between(s(v, "objId"), now - 30 * 86_400_000L, now));
			double dist = Double.parseDouble(s(st, "totalMileAge"));
			if (dist <= 0) return ok(o("discount", "--", "exactScore", "--"));
			int ev = intOf(st, "hAccelerateTimes") + intOf(st, "hBrakeTimes") + intOf(st, "hDecelerateTimes") + intOf(st, "hSwerveTimes");
			double perHundred = ev * 100.0 / dist;
			double discount = Math.min(2.0, 0.8 + perHundred * 0.02);
			String d = String.format("%.2f", discount);
			return ok(o("discount", d, "exactScore", d, "eventsPer100km", String.format("%.1f", perHundred)));
		});
		m.put("getWeatherAndWashIndex", r -> ok(weather(r)));
		m.put("getVehicleRest", r -> ok(rest(r)));
		m.put("firstPageData", r -> {
			JsonObject d = new JsonObject();
			try {
				d.add("getWeatherAndWashIndex", weather(r));
			} catch (Fail f) {
				// no weather for this city: left out
			}
			d.add("getVehicleRest", rest(r));
			JsonObject u = r.user();
			if (u != null && !store.where("vehicles", "userId", s(u, "userId")).isEmpty()) {
				d.add("getLastVehicleExamV1", exam(s(myCar(r, "objId"), "objId")));
			}
			return ok(d);
		});
		// ---- messages
		m.put("getNewMsgCount", r -> {
			JsonObject u = r.needUser();
			Map<String, Integer> c = new LinkedHashMap<>();
			for (JsonObject msg : store.where("messages", "userId", s(u, "userId"))) {
				if (!"1".equals(s(msg, "read"))) c.merge(s(msg, "msgType"), 1, Integer::sum);
			}
			JsonArray types = new JsonArray(), counts = new JsonArray();
			for (Map.Entry<String, Integer> e : c.entrySet()) {
				types.add(e.getKey());
				counts.add(String.valueOf(e.getValue()));
			}
			return ok(o("msgTypes", types, "count", counts));
		});
		m.put("msgListPage", r -> {
			JsonObject env = listMine("messages", "dataList", "msgType").run(r);
			for (JsonElement e : env.getAsJsonObject("detail").getAsJsonArray("dataList")) e.getAsJsonObject().addProperty("read", "1");
			return env;
		});
		m.put("deleteMsgList", r -> {
			JsonObject u = r.needUser();
			// deleteList is [{"recUid": id}, ...] as the app sends it
			java.util.Set<String> ids = new java.util.HashSet<>(java.util.Arrays.asList(r.any("deleteList", "recUid").replaceAll("\\{?\"recUid\":", "").split("[\\[\\]{}\", ]+")));
			store.t("messages").removeIf(x -> s(x, "userId").equals(s(u, "userId")) && ids.contains(s(x, "recUid")));
			return ok(null);
		});
		m.put("cleanAllMsg", r -> {
			JsonObject u = r.needUser();
			String type = r.s("msgType");
			store.t("messages").removeIf(x -> s(x, "userId").equals(s(u, "userId")) && (type.isEmpty() || type.equals(s(x, "msgType"))));
			return ok(null);
		});
		m.put("msgList", r -> {
			// polled by the app's message service (GET ?q=msgList&pushId=...): messages not yet pushed
			JsonObject u = store.find("users", "pushId", r.need("pushId"));
			JsonArray a = new JsonArray();
			if (u != null) {
				for (JsonObject msg : store.where("messages", "userId", s(u, "userId"))) {
					if ("1".equals(s(msg, "pushed")) || "1".equals(s(msg, "read"))) continue;
					msg.addProperty("pushed", "1");
					JsonObject x = msg.deepCopy();
					x.addProperty("msg", s(msg, "content"));
					a.add(x);
				}
			}
			JsonObject env = ok(null);
			env.add("msgList", a);
			return env;
		});
		m.put("monthReportList", listMine("monthReports", "reportList", "objId", "vehicleId=objId"));
		m.put("monthReportDetail", one("monthReports", "recUid", "recUid"));
		// ---- catalogue: cities, brands, series, styles, insurers
		H cityTree = r -> byLetter(store.t("cities"), "cityList", "letterList");
		m.put("cityTreeByCurrentCity", r -> {
			CmdsMaps.keepPlace(r, r.s("posLatitude"), r.s("posLongitude"));
			JsonObject env = cityTree.run(r), here = o("latitude", Cmds2.dbl(r.s("posLatitude"), 0), "longitude", Cmds2.dbl(r.s("posLongitude"), 0));
			JsonObject best = null;
			for (JsonObject c : store.t("cities")) if (!r.s("posLatitude").isEmpty() && c.has("latitude") && km(here, c) < 100 && (best == null || km(here, c) < km(here, best))) best = c;
			if (best != null) env.getAsJsonObject("detail").add("currentCity", best);
			return env;
		});
		m.put("cityTree", cityTree);
		m.put("cityTreeByHotPoint", cityTree);
		m.put("isSupportService", r -> {
			JsonObject c = cityRow(r);
			return ok(o("isSupport", c == null ? "0" : "1", "isSupportGuiZhouService", c == null ? "0" : s(c, "guiZhouService")));
		});
		H brands = list("brands", "dataList");
		m.put("vehicleBrandInfoV3", brands);
		m.put("getVehicleBrandList", brands);
		m.put("cmsGetBrandInfo", brands);
		m.put("getHotBrandInfo", r -> page(r, store.where("brands", "hot", "1"), "dataList"));
		H series = list("series", "dataList", "brandId");
		m.put("vehicleProductInfoV3", series);
		m.put("getVehicleProductList", series);
		m.put("cmsGetSeriesOfBrand", series);
		H styles = list("styles", "dataList", "productId", "seriesId=productId");
		m.put("vehicleStyleInfoV3", styles);
		m.put("getVehicleStyleList", styles);
		m.put("cmsGetStyleOfSeries", styles);
		m.put("vehicleStyleDetail", one("styles", "styleId", "styleId"));
		H insurers = r -> {
			JsonArray a = arr(store.t("insuranceCorps"));
			return ok(o("corpList", a, "dataList", a));
		};
		m.put("insuranceCorpList", insurers);
		m.put("insureCorpList", insurers);
		m.put("appInsuranceCompanyList", insurers);
		m.put("accessoryCorpList", r -> ok(o("corpList", new JsonArray(), "dataList", new JsonArray())));
		// ---- home columns, news
		m.put("appDynamicDisplayColumn", r -> ok(o("dataList", arr(store.t("displayColumns")))));
		m.put("getVehServiceUrlConfig", list("serviceUrls", "dataList", "type"));
		m.put("cmsHomePage4zt", list("news", "dataList", "newsType", "brandId"));
		m.put("cmsList4zt", list("news", "dataList", "newsType", "brandId"));
		m.put("cmsInfoListV1", list("news", "dataList", "infoTypeId=newsType"));
		m.put("cmsInformationPage", list("news", "dataList", "infoTypeId=newsType"));
		m.put("cmsInfoBannerList", r -> page(r, store.where("news", "banner", "1"), "dataList"));
		m.put("cmsCarouselFigureV1", r -> page(r, store.where("news", "banner", "1"), "dataList"));
		m.put("cmsInfoCategoryList4App", list("newsTypes", "dataList"));
		m.put("appCmsInfoTypeList", list("newsTypes", "dataList"));
		m.put("cmsInfoDetail", one("news", "infoId", "newsId"));
		m.put("cmsInfo4zt", one("news", "newsId", "newsId"));
		m.put("marqueeInfo", list("news", "dataList", "newsType"));
		// ---- merchants, goods, orders, addresses
		m.put("mall.app.getMerchantList", list("merchants", "dataList", "catagoryId=categoryId"));
		m.put("findBusinessList", list("merchants", "dataList", "category=categoryId"));
		m.put("poiQuery", list("merchants", "dataList", "category=categoryId"));
		m.put("mall.app.getMerchantDetail", one("merchants", "id", "id"));
		m.put("cxzPoiDetail", one("merchants", "poiId", "id"));
		m.put("mall.app.getGoodsTypeList", list("goodsTypes", "dataList"));
		m.put("mall.app.getAllGoodsListByMerchant", list("goods", "dataList", "merchantId"));
		m.put("mall.app.wxbHotGoodsList", list("goods", "dataList"));
		m.put("mall.app.wxbAgentGoodsList", list("goods", "dataList"));
		m.put("mall.app.getGoodsDetail", one("goods", "goodsId", "goodsId"));
		m.put("mall.app.newGoodsOrder", Cmds::goodsOrder);
		m.put("mall.app.myGoodsOrders", listMine("orders", "dataList", "status"));
		m.put("mall.app.orderDetail", r -> {
			JsonObject u = r.needUser();
			JsonObject ord = store.find("orders", "orderId", r.need("orderId"));
			if (ord == null || !s(ord, "userId").equals(s(u, "userId"))) throw new Fail(1, "no such order");
			return ok(ord);
		});
		m.put("mall.app.vaildOrder", orderStatus("2"));
		m.put("mall.app.confirmReceipt", orderStatus("3"));
		m.put("mall.app.applyRefund", orderStatus("5"));
		m.put("mall.app.cancelOrder", orderStatus("4"));
		m.put("mall.app.delOrder", delMine("orders", "orderId", "orderId"));
		m.put("mall.app.getDeliveryAddressList", listMine("addresses", "dataList"));
		m.put("mall.app.createDeliveryAddress", r -> {
			JsonObject env = addMine("addresses", "recId").run(r);
			JsonObject u = r.needUser();
			if (store.where("addresses", "userId", s(u, "userId")).size() == 1) {
				store.find("addresses", "recId", s(env.getAsJsonObject("detail"), "recId")).addProperty("isDefaultAddress", "1");
			}
			return env;
		});
		m.put("mall.app.updateDeliveryAddress", modMine("addresses", "recId", "recId"));
		m.put("mall.app.deleteDeliveryAddress", delMine("addresses", "recId", "recId"));
		m.put("mall.app.setDefaultAddress", r -> {
			JsonObject u = r.needUser();
			String id = r.need("recId");
			for (JsonObject a : store.where("addresses", "userId", s(u, "userId"))) {
				a.addProperty("isDefaultAddress", id.equals(s(a, "recId")) ? "1" : "0");
			}
			return ok(null);
		});
		// ---- expense records (keep accounts), maintenance records
		m.put("addVehicleBusinessHis", r -> {
			myCar(r, "objId");
			return addMine("expenses", "recId").run(r);
		});
		m.put("vehicleBusinessHisList", listMine("expenses", "vehicleBusinessHisList", "objId", "type"));
		m.put("delVehicleBusinessHis", delMine("expenses", "recId", "recId"));
		m.put("vehicleBusinessItemList", list("businessItems", "dataList", "type"));
		m.put("addRepairMaintain", addMine("repairs", "recId"));
		m.put("repairMaintainList", listMine("repairs", "repairList", "objId"));
		// ---- rescue phone book
		m.put("getRescueMobilePhoneList", listMine("rescuePhones", "dataList"));
		m.put("addRescueMobilePhone", addMine("rescuePhones", "recId"));
		m.put("modRescueMobilePhone", modMine("rescuePhones", "recId", "recId"));
		m.put("delRescueMobilePhone", delMine("rescuePhones", "recId", "recId"));
		m.put("setRescueMobilePhone", r -> {
			JsonObject u = r.needUser();
			String id = r.need("recId");
			for (JsonObject a : store.where("rescuePhones", "userId", s(u, "userId"))) a.addProperty("isDefault", id.equals(s(a, "recId")) ? "1" : "0");
			return ok(null);
		});
		m.put("getSelectMobilePhone", r -> {
			JsonObject u = r.needUser();
			for (JsonObject a : store.where("rescuePhones", "userId", s(u, "userId"))) if ("1".equals(s(a, "isDefault"))) return ok(a);
			return ok(o("mobilePhone", s(u, "mobile")));
		});
		m.put("getRescueItemList", list("rescueItems", "dataList"));
		m.put("getRescueItemList2", list("rescueItems", "dataList"));
		// ---- things the app reports: stored and acknowledged
		for (String c : new String[] { "addFeedback", "saveComplaintOrAdvice", "vehicleComplain", "gidAppSuggest",
				"saveBusinessCooperation", "addBookTestdrive", "generalAddPoiInfo", "vehicleReportDanger" }) {
			m.put(c, record(c));
		}
		m.put("saveFile", r -> {
			String content = r.s("fileContent");
			if (content.isEmpty()) throw new Fail(1, "missing parameter: fileContent");
			byte[] data;
			try {
				data = java.util.Base64.getMimeDecoder().decode(content);
			} catch (IllegalArgumentException e) {
				throw new Fail(1, "fileContent is not base64");
			}
			String url = StandInServer.storeBytes(r.s("filePath").isEmpty() ? "file." + r.s("fileType") : r.s("filePath"), data, r.base);
			return ok(o("fileUrl", url, "url", url, "filePath", url));
		});
		Cmds2.add(m);
		CmdsCommerce.add(m);
		CmdsServices.add(m);
		CmdsReports.add(m);
		CmdsVehicle.add(m);
		CmdsMaps.add(m);
		CmdsAccount.add(m);
		CmdsNews.add(m);
		CmdsSharing.add(m);
		CmdsChat.add(m);
		CmdsOlder.add(m);
	}

	static int cmpVer(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
			if (p != q) return Integer.compare(p, q);
		}
		return 0;
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.replaceAll("\\D", ""));
		} catch (Exception e) {
			return 0;
		}
	}

	private Cmds() {
	}
}
