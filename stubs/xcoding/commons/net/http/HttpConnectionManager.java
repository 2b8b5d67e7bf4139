// Stand-in for the xcoding commons library (not served by any registry): net.http.HttpConnectionManager,
// plain HTTP GET/POST over HttpURLConnection. An answer outside 2xx is an IOException.
package xcoding.commons.net.http;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class HttpConnectionManager {

	private static Context appContext;

	private HttpConnectionManager() {
	}

	public static void bindApplicationContext(Context context) {
		appContext = context.getApplicationContext();
	}

	/** With true, cookies the server sets are kept and sent back (process-wide cookie store). */
	public static void setAcceptCookie(boolean accept) {
		if (accept) {
			if (CookieHandler.getDefault() == null) {
				CookieHandler.setDefault(new CookieManager());
			}
		} else if (CookieHandler.getDefault() instanceof CookieManager) {
			CookieHandler.setDefault(null);
		}
	}

	public static HttpResponseResultStream doGetForStream(String url, boolean followRedirects, int timeout,
			Map<String, String> headers) throws IOException {
		HttpURLConnection conn = open(url, followRedirects, timeout, headers);
		conn.setRequestMethod("GET");
		return answer(conn);
	}

	/**
	 * Posts the bytes of body; with closeBody the body stream is closed once sent.
	 */
	public static HttpResponseResultStream doPost(String url, boolean followRedirects, int timeout,
			Map<String, String> headers, InputStream body, boolean closeBody) throws IOException {
		HttpURLConnection conn = open(url, followRedirects, timeout, headers);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		if (headers == null || !headers.containsKey("Content-Type")) {
			conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		}
		try {
			OutputStream out = conn.getOutputStream();
			if (body != null) {
				byte[] buf = new byte[8192];
				int n;
				while ((n = body.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
			}
			out.close();
		} finally {
			if (closeBody && body != null) {
				body.close();
			}
		}
		return answer(conn);
	}

	private static HttpURLConnection open(String url, boolean followRedirects, int timeout, Map<String, String> headers)
			throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setInstanceFollowRedirects(followRedirects);
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		if (headers != null) {
			for (Map.Entry<String, String> e : headers.entrySet()) {
				conn.setRequestProperty(e.getKey(), e.getValue());
			}
		}
		return conn;
	}

	private static HttpResponseResultStream answer(HttpURLConnection conn) throws IOException {
		int code = conn.getResponseCode();
		if (code < 200 || code >= 300) {
			conn.disconnect();
			throw new IOException("HTTP " + code + " from " + conn.getURL());
		}
		return new HttpResponseResultStream(conn, code, conn.getInputStream());
	}
}
