// Stand-in for the app's backend: what the account screens need beyond Cmds.java. The SMS
// gateway of the real server is not here; sentCode() reads the code that the stand-in "sent",
// as a user would read it from the text message.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static backend.StandInServer.ok;

public final class CmdsAccount {

	private CmdsAccount() {
	}

	static final String[] PLATFORMS = { "qq", "wechat", "weibo" };

	static void add(Map<String, Cmds.H> m) {
		// one row per platform that the app offers, with its binding state for the signed-in user
		m.put("thirdAccountList", r -> {
			JsonObject u = r.needUser();
			JsonArray bound = u.has("thirdAccounts") ? u.getAsJsonArray("thirdAccounts") : new JsonArray();
			JsonArray l = new JsonArray();
			for (String p : PLATFORMS) {
				String st = "0";
				for (JsonElement a : bound) {
					if (p.equals(Cmds.s(a.getAsJsonObject(), "thirdPlatform"))) st = "1";
				}
				l.add(Cmds.o("thirdPlatform", p, "bindingStatus", st));
			}
			return ok(Cmds.o("accountList", l));
		});
		// the update offered by checkUpdate is a file of this server: the stand-in keeps a small
		// placeholder package under that name
		Cmds.H check = m.get("checkUpdate");
		m.put("checkUpdate", r -> {
			String path = Cmds.s(StandInServer.store.cfgObj("appVersion"), "filePath");
			String name = path.substring(path.lastIndexOf('/') + 1);
			java.io.File f = new java.io.File(StandInServer.filesDir, name);
			if (!name.isEmpty() && !f.isFile()) {
				try {
					java.nio.file.Files.write(f.toPath(), "stand-in update package".getBytes("UTF-8"));
				} catch (java.io.IOException e) {
					throw new StandInServer.Fail(500, "cannot store the update package");
				}
			}
			return check.run(r);
		});
		// below the minimum version, init answers 511 with its usual detail plus the update: the
		// splash goes on with that detail (parseInit) and downloads the update it names
		Cmds.H init = m.get("init");
		m.put("init", r -> {
			try {
				return init.run(r);
			} catch (StandInServer.Fail f) {
				if (f.code != 511) throw f;
				JsonObject v = StandInServer.store.cfgObj("appVersion");
				JsonObject d = StandInServer.store.cfgObj("init").deepCopy();
				d.add("update", Cmds.o("latestVersion", Cmds.s(v, "latestVersion"), "filePath", Cmds.s(v, "filePath"), "isForce", 1,
						"updateNote", Cmds.s(v, "updateNote")));
				JsonObject e = StandInServer.err(511, f.getMessage());
				e.add("detail", d);
				return e;
			}
		});
		// signing in to an account together with a third-party id (the bind screen) binds that id
		// to the account, so that the third-party sign-in finds it afterwards
		Cmds.H signin = m.get("appUserSignin");
		m.put("appUserSignin", r -> {
			JsonObject ans = signin.run(r);
			String third = r.s("thirdPlatform"), openId = r.s("openId"), name = r.any("userName", "mobile");
			if (!third.isEmpty() && !openId.isEmpty() && !name.isEmpty()) bind(StandInServer.store.userByName(name), third, openId);
			return ans;
		});
		// binding from the settings' third-party list: the same one id per platform
		m.put("bindingThirdAccount", r -> {
			bind(r.needUser(), r.need("thirdPlatform"), r.need("openId"));
			return ok(null);
		});
		// a scanned web-login QR (an address with pushId=...) confirms that web session for the
		// signed-in user; any other code is a device bar code as before
		Cmds.H device = m.get("scanTwoBarCode");
		m.put("scanTwoBarCode", r -> {
			String code = r.s("twoBarCode");
			java.util.regex.Matcher x = java.util.regex.Pattern.compile("[?&]pushId=([^&?]*)").matcher(code);
			if (!x.find()) return device.run(r);
			JsonObject u = r.needUser();
			JsonObject row = Cmds.o("pushId", x.group(1), "userId", Cmds.s(u, "userId"), "userName", Cmds.s(u, "userName"),
					"loginTime", Cmds.now());
			StandInServer.store.t("webLogins").add(row);
			return ok(null);
		});
	}

	/** Binds the platform's id to the account, in place of the account's earlier id of that platform. */
	static void bind(JsonObject u, String third, String openId) {
		if (!u.has("thirdAccounts")) u.add("thirdAccounts", new JsonArray());
		JsonArray l = u.getAsJsonArray("thirdAccounts");
		for (int i = l.size() - 1; i >= 0; i--) {
			if (third.equals(Cmds.s(l.get(i).getAsJsonObject(), "thirdPlatform"))) l.remove(i);
		}
		l.add(Cmds.o("thirdPlatform", third, "openId", openId, "bindTime", Cmds.now()));
	}

	/** The verification code last sent to this mobile number, or null. */
	public static String sentCode(String mobile) {
		return StandInServer.store == null ? null : StandInServer.store.codes.get(mobile);
	}

	/** The user name that confirmed the web login with this pushId, or "". */
	public static String webLoginUser(String pushId) {
		StandInServer.Store s = StandInServer.store;
		return s == null ? "" : StandInServer.Store.str(s.find("webLogins", "pushId", pushId), "userName");
	}

	/** Makes the server offer a newer app: latest is offered, below min the update is forced. */
	public static void offerVersion(String latest, String min) {
		JsonObject v = StandInServer.store.cfgObj("appVersion");
		v.addProperty("latestVersion", latest);
		v.addProperty("minVersion", min);
	}

	/** A field of a stored account as the server keeps it, or "" (e.g. the password after a reset). */
	public static String userField(String userName, String field) {
		StandInServer.Store s = StandInServer.store;
		return s == null ? "" : StandInServer.Store.str(s.userByName(userName), field);
	}
}
