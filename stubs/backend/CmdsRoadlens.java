// Stand-in for the dash-cam device (the road-lens camera that the app drives over HTTP on its own
// Wi-Fi, http://<camera>:7777/careyes/...). Served by the backend stand-in under "/careyes/" on
// this machine, for when the app's dash-cam address setting points here. It keeps a few media
// files per category that it lists, serves, deletes and "takes", and its settings (volume, Wi-Fi
// password, params).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CmdsRoadlens {

	/** one media file on the camera's card */
	private static final class Media {
		String id, category, fileType, date, time;
	}

	/** a 1x1 PNG, what every picture and thumbnail of the stand-in shows */
	private static final byte[] PNG = java.util.Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

	private static Object owner;
	private static List<Media> media;
	private static Map<String, String> params;
	private static String volume;
	private static String wifiPwd;
	private static int next;

	private CmdsRoadlens() {
	}

	/** state lives as long as one run of the backend stand-in */
	private static void ensure() {
		if (owner == StandInServer.store && media != null) {
			return;
		}
		owner = StandInServer.store;
		media = new ArrayList<>();
		params = new LinkedHashMap<>();
		params.put("resolution", "1080P");
		params.put("recordSound", "1");
		params.put("gsensor", "2");
		volume = "medium";
		wifiPwd = "12345678";
		next = 1;
		add("3", "2", "2026-12-15", "08:10:00");
		add("3", "2", "2026-12-15", "08:13:00");
		add("4", "1", "2026-12-15", "18:02:11");
		add("5", "1", "2026-12-16", "07:45:30");
		add("5", "2", "2026-12-16", "07:45:30");
	}

	private static Media add(String category, String fileType, String date, String time) {
		Media m = new Media();
		m.id = "CM" + (next++);
		m.category = category;
		m.fileType = fileType;
		m.date = date;
		m.time = time;
		media.add(m);
		return m;
	}

	static void careyes(HttpExchange ex, String path) throws IOException {
		JsonObject answer;
		synchronized (CmdsRoadlens.class) {
			ensure();
			String name = path.substring("/careyes/".length());
			if (name.equals("live")) {
				// the live view: the camera's current picture
				StandInServer.log("careyes/live");
				StandInServer.send(ex, 200, "image/png", PNG);
				return;
			}
			if (name.startsWith("media/")) {
				Media m = find(name.substring(6));
				if (m == null) {
					StandInServer.sendJson(ex, 404, answer(404, "no such file"));
				} else if ("2".equals(m.fileType) && ex.getRequestURI().getQuery() == null) {
					StandInServer.send(ex, 200, "video/mp4", ("stand-in clip " + m.id).getBytes(StandardCharsets.UTF_8));
				} else {
					StandInServer.send(ex, 200, "image/png", PNG);
				}
				return;
			}
			String body = new String(StandInServer.readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
			JsonObject req = new JsonObject();
			try {
				JsonElement e = JsonParser.parseString(body.isEmpty() ? "{}" : body);
				if (e.isJsonObject()) {
					req = e.getAsJsonObject();
				}
			} catch (Exception ignored) {
			}
			answer = run(name, req);
			StandInServer.log("careyes/" + name + " -> " + answer.get("code"));
		}
		StandInServer.sendJson(ex, 200, answer);
	}

	private static JsonObject run(String name, JsonObject req) {
		JsonObject a = answer(0, "success");
		switch (name) {
		case "auth": {
			String deviceId = str(req, "deviceId");
			if (deviceId.isEmpty()) {
				return answer(1, "device id missing");
			}
			a.addProperty("deviceId", deviceId);
			a.addProperty("token", "careyes-" + deviceId);
			return a;
		}
		case "video_list": {
			String category = str(req, "fileCategory");
			JsonArray list = new JsonArray();
			for (Media m : media) {
				if (category.isEmpty() || category.equals(m.category)) {
					list.add(file(m));
				}
			}
			a.add("list", list);
			return a;
		}
		case "delete_video": {
			JsonArray ids = req.has("resourceIds") && req.get("resourceIds").isJsonArray() ? req.getAsJsonArray("resourceIds") : new JsonArray();
			if (ids.size() == 0) {
				return answer(1, "no file given");
			}
			int n = 0;
			for (JsonElement id : ids) {
				for (Iterator<Media> it = media.iterator(); it.hasNext();) {
					if (it.next().id.equals(id.getAsString())) {
						it.remove();
						n++;
					}
				}
			}
			a.addProperty("count", n);
			return a;
		}
		case "take_media": {
			// "type" 1 picture, 2 clip; kept as an emergency capture
			String type = "2".equals(str(req, "type")) ? "2" : "1";
			java.time.LocalDateTime now = java.time.LocalDateTime.now();
			Media m = add("5", type, now.toLocalDate().toString(), now.toLocalTime().withNano(0).toString());
			a.addProperty("resourceId", m.id);
			a.addProperty("taskId", m.id);
			return a;
		}
		case "query_task": {
			String id = str(req, "taskId");
			Media m = find(id);
			if (m == null) {
				return answer(1, "no such task");
			}
			a.addProperty("status", "2");
			a.add("file", file(m));
			return a;
		}
		case "media_count": {
			int pictures = 0, videos = 0;
			for (Media m : media) {
				if ("1".equals(m.fileType)) {
					pictures++;
				} else {
					videos++;
				}
			}
			a.addProperty("pictureCount", pictures);
			a.addProperty("videoCount", videos);
			return a;
		}
		case "query_param": {
			JsonObject p = new JsonObject();
			for (Map.Entry<String, String> e : params.entrySet()) {
				p.addProperty(e.getKey(), e.getValue());
			}
			a.add("params", p);
			return a;
		}
		case "set_param":
			for (Map.Entry<String, JsonElement> e : req.entrySet()) {
				if (e.getValue().isJsonPrimitive()) {
					params.put(e.getKey(), e.getValue().getAsString());
				}
			}
			return a;
		case "get_speed":
			a.addProperty("speed", "0");
			return a;
		case "gps_message":
			a.addProperty("posLatitude", "39.908823");
			a.addProperty("posLongitude", "116.397470");
			a.addProperty("location", "Stand-in street 1");
			return a;
		case "get_volume":
			a.addProperty("volume", volume);
			return a;
		case "set_volume": {
			String v = str(req, "volume");
			if (!v.matches("silent|low|medium|high")) {
				return answer(1, "bad volume");
			}
			volume = v;
			return a;
		}
		case "get_wifi_ap_info":
			a.addProperty("ssid", "roadlens-standin");
			a.addProperty("pwd", wifiPwd);
			return a;
		case "set_wifi_ap_pwd": {
			String pwd = str(req, "pwd");
			if (pwd.length() < 8) {
				return answer(1, "password too short");
			}
			wifiPwd = pwd;
			return a;
		}
		default:
			return answer(404, "unknown path /careyes/" + name);
		}
	}

	private static Media find(String id) {
		for (Media m : media) {
			if (m.id.equals(id)) {
				return m;
			}
		}
		return null;
	}

	/** a file as the camera lists it; urls are paths on the camera */
	private static JsonObject file(Media m) {
		JsonObject f = new JsonObject();
		f.addProperty("resourceId", m.id);
		f.addProperty("fileType", m.fileType);
		f.addProperty("fileCategory", m.category);
		f.addProperty("date", m.date);
		f.addProperty("time", m.time);
		f.addProperty("fileSize", "2".equals(m.fileType) ? "10485760" : "204800");
		f.addProperty("playUrl", "/careyes/media/" + m.id);
		f.addProperty("thumbImageUrl", "/careyes/media/" + m.id + "?thumb=1");
		return f;
	}

	private static JsonObject answer(int code, String desc) {
		JsonObject o = new JsonObject();
		o.addProperty("code", String.valueOf(code));
		o.addProperty("desc", desc);
		return o;
	}

	private static String str(JsonObject o, String k) {
		return o.has(k) && o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : "";
	}
}
