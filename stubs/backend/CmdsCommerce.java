// Stand-in for the rescue partner's case interface (cancelRescue; addRescue is sent by nothing), which the app's
// tempsdk.CaseHandler posts to under the app's server setting (APP_URL + "/rescue/NAME", a plain
// JSON body without "cmd"; answers {"retCode": 0 on success, "retMsg"}).
package backend;

import com.google.gson.JsonObject;

import java.util.Map;

import backend.Cmds.H;

import static backend.Cmds.s;
import static backend.StandInServer.store;

final class CmdsCommerce {

	private CmdsCommerce() {
	}

	/** A partner answer: retCode 0 with a message, or retCode 1 with the reason. */
	static JsonObject partner(int retCode, String retMsg) {
		JsonObject o = new JsonObject();
		o.addProperty("retCode", retCode);
		o.addProperty("retMsg", retMsg);
		return o;
	}

	static void add(Map<String, H> m) {
		m.put("rescue.cancelRescue", r -> {
			if (r.s("appId").isEmpty() || r.s("appSecret").isEmpty()) return partner(1, "missing appId/appSecret");
			JsonObject x = store.find("rescueOrders", "caseId", r.s("caseId"));
			if (x == null) return partner(1, "no such case: " + r.s("caseId"));
			if (Cmds.intOf(x, "orderStatus") > 3) return partner(1, "this case can no longer be cancelled");
			x.addProperty("orderStatus", "5");
			x.addProperty("cancelAt", Cmds.now());
			x.addProperty("updateAt", Cmds.now());
			return partner(0, "cancelled " + s(x, "caseId"));
		});
	}
}
