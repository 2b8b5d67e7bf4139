// Stand-in for the car-owner chat backend (MyApplication.CHAT_URL): a user's card as the vCard XML
// the chat client reads (nickname, gender, the cars the user shows), the search for users by name or
// by a car's plate, and the car owners near a point. Pages are numbered from 0, as the chat screens
// count them. It also stands in for the chat (XMPP) server, as plain cmds on the same address: sign-in
// (answers the roster), rosters, messages kept until their receiver fetches them; the card is the
// account's own data, changed with modUser (nickName, sex, signature, cardCar: the car shown first).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Cmds.H;
import backend.StandInServer.Fail;
import backend.StandInServer.Req;

import static backend.Cmds.o;
import static backend.Cmds.s;
import static backend.StandInServer.ok;
import static backend.StandInServer.store;

final class CmdsChat {

	private CmdsChat() {
	}

	static void add(Map<String, H> m) {
		// the app's own getUser (user view) answers the chat map too, with the card added
		H getUser = m.get("getUser");
		m.put("getUser", r -> {
			JsonObject a = getUser.run(r);
			JsonObject u = store.userByName(r.need("userName"));
			if (a.has("detail") && a.get("detail").isJsonObject() && u != null) a.getAsJsonObject("detail").addProperty("vCard", vCard(u));
			return a;
		});
		H search = r -> {
			String name = r.s("userName").trim(), lpno = r.s("lpno").trim();
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject u : store.t("users")) {
				boolean hit = false;
				if (!name.isEmpty()) hit = s(u, "userName").contains(name) || s(u, "nickName").contains(name);
				if (!lpno.isEmpty()) for (JsonObject v : store.where("vehicles", "userId", s(u, "userId"))) hit |= s(v, "lpno").toUpperCase().contains(lpno.toUpperCase());
				if (hit) l.add(chatUser(u, null));
			}
			return page(r, l);
		};
		m.put("userSearch", search);
		m.put("chat_userSearch", search);
		H nearby = r -> {
			if (r.s("latitude").isEmpty()) throw new Fail(1, "missing parameter: latitude");
			JsonObject here = o("latitude", Cmds2.dbl(r.s("latitude"), 0), "longitude", Cmds2.dbl(r.s("longitude"), 0));
			JsonObject me = r.user();
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject u : store.t("users")) {
				if (me != null && s(me, "userId").equals(s(u, "userId"))) continue;
				JsonObject car = null;
				for (JsonObject v : store.where("vehicles", "userId", s(u, "userId"))) if ("1".equals(s(v, "ispublic"))) car = v;
				JsonObject p = car == null ? null : Cmds.lastPoint(s(car, "objId"));
				if (p == null) continue;
				if (!r.s("brandId").isEmpty() && !r.s("brandId").equals(s(car, "brandId"))) continue;
				// gender 0 asks for everyone
				if (r.i("gender", 0) != 0 && !r.s("gender").equals(s(u, "sex"))) continue;
				l.add(chatUser(u, String.format("%.1f", Cmds.km(here, p))));
			}
			l.sort((a, b) -> Double.compare(Cmds2.dbl(s(a, "distance"), 0), Cmds2.dbl(s(b, "distance"), 0)));
			return page(r, l);
		};
		m.put("userNearby", nearby);
		m.put("chat_userMapNearby", nearby);
		m.put("chat_signin", r -> ok(o("roster", roster(r.needUser()))));
		m.put("chat_roster", r -> {
			String me = s(r.needUser(), "userName"), jid = r.need("jid");
			store.t("chatRosters").removeIf(x -> s(x, "owner").equals(me) && s(x, "jid").equals(jid));
			if (!"remove".equals(r.s("op"))) store.t("chatRosters").add(o("owner", me, "jid", jid, "alias", r.s("alias")));
			return ok(o("roster", roster(store.userByName(me))));
		});
		m.put("chat_send", r -> {
			JsonObject me = r.needUser(), to = store.userByName(r.need("to"));
			if (to == null) throw new Fail(1, "no such user");
			JsonObject msg = o("id", StandInServer.Store.id(), "from", s(me, "userName"), "fromName", s(me, "nickName"), "to", s(to, "userName"),
					"body", r.s("body"), "date", System.currentTimeMillis());
			store.t("chatMessages").add(msg);
			return ok(o("id", s(msg, "id")));
		});
		// the messages sent to the signed-in account that it has not fetched yet; each is handed out once
		m.put("chat_fetch", r -> {
			String me = s(r.needUser(), "userName");
			List<JsonObject> l = store.where("chatMessages", "to", me);
			store.t("chatMessages").removeAll(l);
			return ok(o("messages", Cmds.arr(l), "roster", roster(store.userByName(me))));
		});
	}

	static JsonArray roster(JsonObject u) {
		JsonArray a = new JsonArray();
		for (JsonObject x : store.where("chatRosters", "owner", s(u, "userName"))) a.add(o("jid", s(x, "jid"), "alias", s(x, "alias")));
		return a;
	}

	/** 0-based pages of "users", with pageNo and pages beside the detail. */
	static JsonObject page(Req r, List<JsonObject> all) {
		int size = Math.max(1, r.i("onePageNum", r.i("pageSize", 20)));
		int pageNo = Math.max(0, r.i("pageNo", 0));
		int from = Math.min(all.size(), pageNo * size);
		JsonArray a = new JsonArray();
		for (JsonObject x : all.subList(from, Math.min(all.size(), from + size))) a.add(x);
		JsonObject env = ok(o("users", a));
		env.addProperty("totalRecordNum", String.valueOf(all.size()));
		env.addProperty("pageNo", pageNo);
		env.addProperty("pages", Math.max(1, (all.size() + size - 1) / size));
		return env;
	}

	static JsonObject chatUser(JsonObject u, String distance) {
		JsonObject x = o("userName", s(u, "userName"), "vCard", vCard(u));
		if (distance != null) x.addProperty("distance", distance);
		return x;
	}

	/** The card as the chat client parses it: nickname, gender, signature and the public cars. */
	static String vCard(JsonObject u) {
		StringBuilder b = new StringBuilder("<vCard xmlns=\"vcard-temp\"><NICKNAME>").append(esc(s(u, "nickName"))).append("</NICKNAME><GENDER>")
				.append(esc(s(u, "sex"))).append("</GENDER><SIGNATURE>").append(esc(s(u, "signature"))).append("</SIGNATURE><VEHICLES>");
		List<JsonObject> cars = store.where("vehicles", "userId", s(u, "userId"));
		cars.sort((a, c) -> Boolean.compare(!s(a, "objId").equals(s(u, "cardCar")), !s(c, "objId").equals(s(u, "cardCar"))));
		for (JsonObject v : cars) {
			if ("1".equals(s(v, "ispublic"))) b.append("<VEHICLE><ID>").append(esc(s(v, "objId"))).append("</ID><LPNO>").append(esc(s(v, "lpno")))
					.append("</LPNO></VEHICLE>");
		}
		return b.append("</VEHICLES></vCard>").toString();
	}

	static String esc(String t) {
		return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
