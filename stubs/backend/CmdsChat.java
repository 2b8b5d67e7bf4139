// Stand-in for the car-owner chat backend (MyApplication.CHAT_URL): a user's card as the vCard XML
// the chat client reads (nickname, gender, the cars the user shows), the search for users by name or
// by a car's plate, and the car owners near a point. Pages are numbered from 0, as the chat screens
// count them. The chat server itself (rosters, messages) is not stood in for here.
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
		for (JsonObject v : store.where("vehicles", "userId", s(u, "userId"))) {
			if ("1".equals(s(v, "ispublic"))) b.append("<VEHICLE><ID>").append(esc(s(v, "objId"))).append("</ID><LPNO>").append(esc(s(v, "lpno")))
					.append("</LPNO></VEHICLE>");
		}
		return b.append("</VEHICLES></vCard>").toString();
	}

	static String esc(String t) {
		return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
