// Stand-in for the app's backend, news and messages part: the user's own home banner, kept as the one
// string the app sends and reads ("bannerImgs"); the news reader's pages of one category or of a title
// search, numbered from 0 as the news screens count them; the push id of a user, which the app sends
// right after signing in, before it keeps the sign-in that later requests carry; a car's message push
// switches, of which the app sends only the changed ones.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Cmds.H;
import backend.StandInServer.Fail;

import static backend.Cmds.o;
import static backend.Cmds.s;
import static backend.Cmds.arr;
import static backend.Cmds.myCar;
import static backend.StandInServer.ok;
import static backend.StandInServer.store;

public final class CmdsNews {

	private CmdsNews() {
	}

	/** Publishes one more article with this title, a copy of the data file's first one (a test's set-up, like offerVersion). */
	public static void publishNews(String title) {
		JsonObject n = store.t("news").get(0).deepCopy();
		String id = StandInServer.Store.id();
		n.addProperty("newsId", id);
		n.addProperty("infoId", id);
		n.addProperty("infoTitle", title);
		n.addProperty("title", title);
		n.addProperty("banner", "0");
		store.t("news").add(n);
	}

	static void add(Map<String, H> m) {
		m.put("syncPushId", r -> {
			JsonObject u = r.user();
			if (u == null) u = store.find("users", "userId", r.s("userId"));
			if (u != null) u.addProperty("pushId", r.s("pushId"));
			return ok(null);
		});
		m.put("getUserBannerImgs", r -> ok(o("bannerImgs", s(r.needUser(), "bannerImgs"))));
		m.put("saveOrUpdateUserBannerImgs", r -> {
			JsonObject u = r.needUser();
			u.addProperty("bannerImgs", r.s("bannerImgs"));
			return ok(null);
		});
		m.put("switchMsgRemind", r -> {
			JsonObject v = myCar(r, "vehicleId");
			JsonElement e = r.p.get("serviceAttrList");
			if (e != null && e.isJsonPrimitive()) e = StandInServer.tryParse(e.getAsString());
			if (e == null || !e.isJsonArray()) throw new Fail(1, "missing parameter: serviceAttrList");
			JsonArray all = v.has("serviceAttrList") ? v.getAsJsonArray("serviceAttrList") : arr(store.t("msgRemindDefaults")).deepCopy();
			for (JsonElement x : e.getAsJsonArray()) {
				JsonObject change = x.getAsJsonObject();
				JsonObject row = null;
				for (JsonElement y : all) {
					if (s(y.getAsJsonObject(), "serviceId").equals(s(change, "serviceId"))) row = y.getAsJsonObject();
				}
				if (row == null) all.add(row = o("serviceId", s(change, "serviceId")));
				row.addProperty("attributeValue", s(change, "attributeValue"));
			}
			v.add("serviceAttrList", all);
			return ok(null);
		});
		m.put("cmsInformationPage", r -> {
			String type = r.s("typeId"), title = r.s("infoTitle");
			List<JsonObject> l = new ArrayList<>();
			synchronized (store.t("news")) {
				for (JsonObject n : store.t("news")) {
					if (!type.isEmpty() && !type.equals(s(n, "newsType"))) continue;
					if (!title.isEmpty() && !s(n, "infoTitle").toLowerCase().contains(title.toLowerCase())) continue;
					l.add(n);
				}
			}
			int size = Math.max(1, r.i("onePageNum", 10)), pageNo = Math.max(0, r.i("pageNo", 0));
			int from = Math.min(l.size(), pageNo * size);
			JsonObject env = ok(o("dataList", arr(new ArrayList<>(l.subList(from, Math.min(l.size(), from + size))))));
			env.addProperty("totalRecordNum", String.valueOf(l.size()));
			env.addProperty("pageNo", pageNo);
			env.addProperty("pages", Math.max(1, (l.size() + size - 1) / size));
			return env;
		});
	}
}
