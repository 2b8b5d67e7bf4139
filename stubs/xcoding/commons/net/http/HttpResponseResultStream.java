// Stand-in for the xcoding commons library (not served by any registry): net.http.HttpResponseResultStream,
// an HTTP answer whose body is read as a stream or as text.
package xcoding.commons.net.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpResponseResultStream {

	private final HttpURLConnection connection;
	private final int responseCode;
	private final InputStream body;

	HttpResponseResultStream(HttpURLConnection connection, int responseCode, InputStream body) {
		this.connection = connection;
		this.responseCode = responseCode;
		this.body = body;
	}

	public int getResponseCode() {
		return responseCode;
	}

	/** The body's length as the server declared it, or -1. */
	public long getContentLength() {
		String len = connection.getHeaderField("Content-Length");
		try {
			return len == null ? -1 : Long.parseLong(len.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public String getHeader(String name) {
		return connection.getHeaderField(name);
	}

	/** The body as a stream; the caller reads it and then calls close(). */
	public InputStream getDataStream() {
		return body;
	}

	/** Reads the whole body as text in the given charset and closes the connection. */
	public String getDataString(String charset) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = body.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return new String(out.toByteArray(), charset);
		} finally {
			close();
		}
	}

	public void close() {
		try {
			body.close();
		} catch (IOException e) {
			// nothing left to do
		}
		connection.disconnect();
	}
}
