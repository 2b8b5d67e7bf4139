// Stand-in for the app's backend server (the JSON "cmd" API, the file upload address and the
// file host). A small in-memory server on 127.0.0.1 for the start command and the tests: it keeps
// what the app sends and answers from that and from the data file stubs/backend/data.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Routes: POST/GET "/api" (JSON {"cmd","params","auth"}; the body is the raw JSON, or a form
 * field holding it), "/upload..." (multipart or raw stream; answers the stored file's address),
 * "/files/NAME" (the stored files). Any other path gets the error envelope.
 */
public class StandInServer {

	static final Gson GSON = new GsonBuilder().serializeNulls().create();
	private static HttpServer server;
	static Store store;
	static File filesDir;

	public static synchronized void start(int port) throws IOException {
		if (server != null) {
			return;
		}
		// The data's trips of the day lie up to three hours before the start; in the first hours of a
		// day they would lie in the day before, so then the clock (the app's too) reads in a zone where
		// it is midday.
		if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 4) {
			TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00",
					12 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
		}
		store = new Store(loadData());
		filesDir = new File(System.getProperty("backend.files",
				new File(System.getProperty("java.io.tmpdir"), "backend-files-" + port).getPath()));
		filesDir.mkdirs();
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.createContext("/", StandInServer::route);
		s.setExecutor(Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "backend-stand-in");
			t.setDaemon(true);
			return t;
		}));
		s.start();
		server = s;
		log("listening on http://127.0.0.1:" + port);
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
			log("stopped");
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 18080);
		start(port);
		Thread.currentThread().join();
	}

	static void log(String s) {
		System.out.println("[backend] " + s);
	}

	static JsonObject loadData() throws IOException {
		File f = new File(System.getProperty("backend.data", "stubs/backend/data.json"));
		if (!f.isFile()) {
			throw new IOException("backend data file not found: " + f.getAbsolutePath());
		}
		return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject();
	}

	// ------------------------------------------------------------------ routing

	private static void route(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
			if (path.equals("/api") || path.startsWith("/api/") || path.equals("/chat") || path.startsWith("/chat/")
					|| path.equals("/hxc") || path.startsWith("/hxc/")) {
				api(ex, base);
			} else if (path.startsWith("/h5/") || path.startsWith("/peccquery/") || path.startsWith("/vsp/")) {
				Cmds2.servePage(ex, path, base);
			} else if (path.startsWith("/place/v2/suggestion")) {
				CmdsSharing.placeSuggestion(ex);
			} else if (path.startsWith("/careyes/")) {
				CmdsRoadlens.careyes(ex, path);
			} else if (path.startsWith("/upload")) {
				upload(ex, base);
			} else if (path.startsWith("/files/")) {
				File f = new File(filesDir, new File(path.substring(7)).getName());
				if (f.isFile()) {
					send(ex, 200, guessType(f.getName()), Files.readAllBytes(f.toPath()));
				} else if (f.getName().matches(".*\\.(png|jpg)")) {
					// art that the data file names: a plain placeholder picture, one colour per name
					send(ex, 200, "image/png", placeholder(f.getName()));
				} else if (f.getName().endsWith(".html")) {
					send(ex, 200, "text/html; charset=utf-8", ("<html><body><h3>" + f.getName().replace(".html", "")
							+ "</h3></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
				} else {
					sendJson(ex, 404, err(404, "no such file"));
				}
			} else {
				sendJson(ex, 404, err(404, "unknown path " + path));
			}
		} catch (Exception e) {
			e.printStackTrace();
			sendJson(ex, 500, err(500, "server error: " + e));
		} finally {
			ex.close();
		}
	}

	private static byte[] placeholder(String name) throws IOException {
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(160, 90, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setColor(new java.awt.Color(0x404040 | (name.hashCode() & 0x7f7f7f)));
		g.fillRect(0, 0, 160, 90);
		g.dispose();
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	private static void api(HttpExchange ex, String base) throws IOException {
		String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
		JsonObject req = parseRequest(body, ex.getRequestURI().getRawQuery());
		if (req == null) {
			sendJson(ex, 200, err(1, "bad request: no JSON body"));
			return;
		}
		String cmd = req.has("cmd") && req.get("cmd").isJsonPrimitive() ? req.get("cmd").getAsString() : "";
		String path = ex.getRequestURI().getPath();
		if (cmd.isEmpty() && path.startsWith("/api/rescue/")) { cmd = "rescue." + path.substring(12); req.add("params", req.deepCopy()); } // the rescue partner's case interface (CmdsCommerce)
		Req r = new Req(cmd, obj(req.get("params")), obj(req.get("auth")), base);
		JsonObject answer;
		Cmds.H h = Cmds.TABLE.get(cmd);
		if (h == null) {
			answer = err(1, "unknown cmd: " + cmd);
		} else {
			try {
				synchronized (store) {
					answer = h.run(r);
				}
			} catch (Fail f) {
				answer = err(f.code, f.getMessage());
			}
		}
		log(cmd + " -> " + answer.get("result"));
		sendJson(ex, 200, fill(answer, base));
	}

	/** Raw JSON body; else a form body whose first value that is a JSON object; else a GET query (q=cmd). */
	static JsonObject parseRequest(String body, String query) {
		if (body.startsWith("{")) {
			try {
				return JsonParser.parseString(body).getAsJsonObject();
			} catch (Exception e) {
				return null;
			}
		}
		Map<String, String> form = formFields(body.isEmpty() ? query : body);
		for (String v : form.values()) {
			if (v.trim().startsWith("{")) {
				try {
					return JsonParser.parseString(v).getAsJsonObject();
				} catch (Exception ignored) {
				}
			}
		}
		if (form.containsKey("q") || form.containsKey("cmd")) {
			JsonObject o = new JsonObject();
			o.addProperty("cmd", form.containsKey("cmd") ? form.get("cmd") : form.get("q"));
			JsonObject p = new JsonObject();
			for (Map.Entry<String, String> e : form.entrySet()) {
				p.addProperty(e.getKey(), e.getValue());
			}
			o.add("params", p);
			o.add("auth", new JsonObject());
			return o;
		}
		return null;
	}

	static Map<String, String> formFields(String s) {
		Map<String, String> m = new HashMap<>();
		if (s == null || s.isEmpty()) {
			return m;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			try {
				if (i > 0) {
					m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
				}
			} catch (Exception ignored) {
			}
		}
		return m;
	}

	// ------------------------------------------------------------------ uploads

	private static void upload(HttpExchange ex, String base) throws IOException {
		byte[] body = readAll(ex.getRequestBody());
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		List<String> urls = new ArrayList<>();
		JsonObject fields = new JsonObject();
		if (type.startsWith("multipart/")) {
			String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
			for (Part p : multipart(body, boundary)) {
				if (p.fileName != null) {
					urls.add(storeFile(p.fileName, p.data, base));
				} else {
					fields.addProperty(p.name, new String(p.data, StandardCharsets.UTF_8));
				}
			}
		} else {
			String name = "upload.bin";
			byte[] data = body;
			int end = body.length > 0 && body[0] == '{' ? jsonEnd(body) : -1;
			if (end > 0) {
				// a JSON header (file name, type, size) followed by the file's bytes
				JsonObject head = obj(tryParse(new String(body, 0, end, StandardCharsets.UTF_8)));
				fields = head;
				for (String k : new String[] { "fileName", "filename", "name" }) {
					if (head.has(k) && head.get(k).isJsonPrimitive()) {
						name = head.get(k).getAsString();
						break;
					}
				}
				data = java.util.Arrays.copyOfRange(body, end, body.length);
			}
			if (data.length == 0) {
				sendJson(ex, 200, err(1, "empty upload"));
				return;
			}
			urls.add(storeFile(name, data, base));
		}
		if (urls.isEmpty()) {
			sendJson(ex, 200, err(1, "no file in upload"));
			return;
		}
		JsonObject detail = new JsonObject();
		JsonArray list = new JsonArray();
		for (String u : urls) {
			JsonObject f = new JsonObject();
			f.addProperty("url", u);
			f.addProperty("fileUrl", u);
			list.add(f);
		}
		String first = urls.get(0);
		for (String k : new String[] { "fileUrl", "thumbnailUrl", "url", "filePath", "videoUrl", "playUrl" }) {
			detail.addProperty(k, first);
		}
		detail.add("dataList", list);
		for (String k : new String[] { "location", "speed", "direction", "fileType" }) {
			if (fields.has(k)) {
				detail.add(k, fields.get(k));
			}
		}
		Cmds2.afterUpload(ex.getRequestURI().getPath(), fields, urls, detail);
		JsonObject ans = ok(detail);
		ans.addProperty("fileUrl", first);
		ans.addProperty("thumbnailUrl", first);
		ans.addProperty("url", first);
		sendJson(ex, 200, ans);
	}

	static String storeFile(String name, byte[] data, String base) throws IOException {
		String safe = new File(name).getName().replaceAll("[^A-Za-z0-9._-]", "_");
		String stored = Store.SEQ.incrementAndGet() + "_" + (safe.isEmpty() ? "file" : safe);
		Files.write(new File(filesDir, stored).toPath(), data);
		log("stored upload " + stored + " (" + data.length + " bytes)");
		return base + "/files/" + stored;
	}

	/** Stored data bytes (e.g. a base64 picture sent inside a cmd) under a new name; answers its address. */
	static String storeBytes(String name, byte[] data, String base) {
		try {
			return storeFile(name, data, base);
		} catch (IOException e) {
			throw new Fail(1, "cannot store file");
		}
	}

	static class Part {
		String name, fileName;
		byte[] data;
	}

	static List<Part> multipart(byte[] body, String boundary) {
		List<Part> parts = new ArrayList<>();
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
				break;
			}
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delim, start);
			if (headEnd < 0 || next < 0) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			Part p = new Part();
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			p.name = m.find() ? m.group(1) : "";
			m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			p.fileName = m.find() ? m.group(1) : null;
			int dataEnd = next - 2; // CRLF before the delimiter
			p.data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
			parts.add(p);
			pos = next;
		}
		return parts;
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) {
				if (a[i + j] != b[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** End (exclusive) of the JSON object that starts the array, or -1. */
	static int jsonEnd(byte[] b) {
		int depth = 0;
		boolean str = false, esc = false;
		for (int i = 0; i < b.length; i++) {
			char c = (char) b[i];
			if (str) {
				if (esc) {
					esc = false;
				} else if (c == '\\') {
					esc = true;
				} else if (c == '"') {
					str = false;
				}
			} else if (c == '"') {
				str = true;
			} else if (c == '{') {
				depth++;
			} else if (c == '}' && --depth == 0) {
				return i + 1;
			}
		}
		return -1;
	}

	// ------------------------------------------------------------------ envelopes and helpers

	static JsonObject ok(JsonElement detail) {
		JsonObject o = new JsonObject();
		o.addProperty("result", 0);
		o.addProperty("resultNote", "ok");
		o.add("detail", detail == null ? new JsonObject() : detail);
		return o;
	}

	static JsonObject err(int code, String note) {
		JsonObject o = new JsonObject();
		o.addProperty("result", code);
		o.addProperty("resultNote", note);
		o.add("detail", new JsonObject());
		return o;
	}

	/** Replaces "{server}" in every string of the answer with this server's address. */
	static JsonElement fill(JsonElement e, String base) {
		if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
			String s = e.getAsString();
			return s.contains("{server}") ? new JsonPrimitive(s.replace("{server}", base)) : e;
		} else if (e.isJsonObject()) {
			JsonObject o = new JsonObject();
			for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
				o.add(en.getKey(), fill(en.getValue(), base));
			}
			return o;
		} else if (e.isJsonArray()) {
			JsonArray a = new JsonArray();
			for (JsonElement x : e.getAsJsonArray()) {
				a.add(fill(x, base));
			}
			return a;
		}
		return e;
	}

	static JsonObject obj(JsonElement e) {
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
	}

	static JsonElement tryParse(String s) {
		try {
			return JsonParser.parseString(s);
		} catch (Exception e) {
			return JsonNull.INSTANCE;
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	static void sendJson(HttpExchange ex, int code, JsonElement o) throws IOException {
		send(ex, code, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(data);
		}
	}

	static String guessType(String n) {
		n = n.toLowerCase();
		if (n.endsWith(".png")) return "image/png";
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
		if (n.endsWith(".mp4")) return "video/mp4";
		if (n.endsWith(".json")) return "application/json";
		if (n.endsWith(".html")) return "text/html; charset=utf-8";
		return "application/octet-stream";
	}

	// ------------------------------------------------------------------ request, failure, store

	/** A failed cmd: answered with the error envelope {result: code, resultNote: message}. */
	static class Fail extends RuntimeException {
		final int code;

		Fail(int code, String note) {
			super(note);
			this.code = code;
		}
	}

	static class Req {
		final String cmd, base;
		final JsonObject p, auth;

		Req(String cmd, JsonObject p, JsonObject auth, String base) {
			this.cmd = cmd;
			this.p = p;
			this.auth = auth;
			this.base = base;
		}

		String s(String k) {
			JsonElement e = p.get(k);
			if (e == null || e.isJsonNull()) return "";
			return e.isJsonPrimitive() ? e.getAsString() : e.toString();
		}

		/** First non-empty of several parameter names. */
		String any(String... ks) {
			for (String k : ks) {
				String v = s(k);
				if (!v.isEmpty()) return v;
			}
			return "";
		}

		String need(String k) {
			String v = s(k);
			if (v.isEmpty()) throw new Fail(1, "missing parameter: " + k);
			return v;
		}

		int i(String k, int d) {
			try {
				return Integer.parseInt(s(k).trim());
			} catch (Exception e) {
				return d;
			}
		}

		String a(String k) {
			JsonElement e = auth.get(k);
			return e == null || e.isJsonNull() ? "" : e.getAsString();
		}

		/** The signed-in user named by auth (userName with its loginToken or password), or null. */
		JsonObject user() {
			String name = a("userName");
			if (name.isEmpty()) return null;
			JsonObject u = store.userByName(name);
			if (u == null) return null;
			String tok = Store.str(u, "loginToken"), pw = Store.str(u, "password");
			if ((!tok.isEmpty() && tok.equals(a("loginToken"))) || (!pw.isEmpty() && pw.equals(a("password")))) {
				return u;
			}
			return null;
		}

		JsonObject needUser() {
			JsonObject u = user();
			if (u == null) throw new Fail(401, "please sign in");
			return u;
		}
	}

	/** In-memory tables: every array of data.json is a table; the objects are settings. */
	static class Store {
		static final AtomicLong SEQ = new AtomicLong(System.currentTimeMillis() / 1000 % 100000 * 10);
		final Map<String, List<JsonObject>> tables = new ConcurrentHashMap<>();
		final JsonObject cfg = new JsonObject();
		final Map<String, String> codes = new HashMap<>();
		final Map<String, Long> validated = new HashMap<>();

		Store(JsonObject data) {
			for (Map.Entry<String, JsonElement> e : data.entrySet()) {
				if (e.getValue().isJsonArray()) {
					List<JsonObject> l = Collections.synchronizedList(new ArrayList<>());
					for (JsonElement x : e.getValue().getAsJsonArray()) {
						if (x.isJsonObject()) l.add(x.getAsJsonObject().deepCopy());
					}
					tables.put(e.getKey(), l);
				} else {
					cfg.add(e.getKey(), e.getValue().deepCopy());
				}
			}
		}

		List<JsonObject> t(String name) {
			return tables.computeIfAbsent(name, k -> Collections.synchronizedList(new ArrayList<>()));
		}

		JsonObject cfgObj(String k) {
			return obj(cfg.get(k));
		}

		static String id() {
			return String.valueOf(SEQ.incrementAndGet());
		}

		static String str(JsonObject o, String k) {
			JsonElement e = o == null ? null : o.get(k);
			if (e == null || e.isJsonNull()) return "";
			return e.isJsonPrimitive() ? e.getAsString() : e.toString();
		}

		JsonObject find(String table, String field, String value) {
			if (value == null || value.isEmpty()) return null;
			for (JsonObject o : t(table)) {
				if (value.equals(str(o, field))) return o;
			}
			return null;
		}

		List<JsonObject> where(String table, String field, String value) {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject o : t(table)) {
				if (value.equals(str(o, field))) l.add(o);
			}
			return l;
		}

		JsonObject userByName(String name) {
			JsonObject u = find("users", "userName", name);
			return u != null ? u : find("users", "mobile", name);
		}
	}
}
