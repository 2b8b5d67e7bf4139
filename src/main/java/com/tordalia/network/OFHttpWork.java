/*
 * Blocking POST and GET helpers that return a two-element String array. Element 0 is "0" on
 * success or a short error label, and element 1 is the body, decoded as UTF-8 and gunzipped when
 * the server marks it gzip. POST sends back a cookie saved in HttpCookieUtils for the same host
 * and saves any Set-Cookie it receives, so a session carries across later POSTs; GET sends no
 * cookie. Both do their work on an HttpURLConnection on the calling thread and wait for the reply,
 * and a body that cannot be read turns a "0" into "OtherIOException".
 */
package com.tordalia.network;

import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.http.conn.ConnectTimeoutException;

public class OFHttpWork {

	public static final String Tag = "OFHttpWork";
	private final Gson gson = new Gson();
	HttpLoggingInterceptor logging;
	static OkHttpClient client;
	/**
	 * Builds the shared OkHttp client with a 10 s connect timeout, 30 s read and write timeouts,
	 * and full request and response bodies logged under the "OKhttp" tag.
	 */
	private OFHttpWork() {
		logging = new HttpLoggingInterceptor(
				new HttpLoggingInterceptor.Logger() {
					@Override
					public void log(String message) {
						Log.d("OKhttp", message);

					}
				});
		logging.setLevel(HttpLoggingInterceptor.Level.BODY);
		client = new OkHttpClient.Builder()
				.connectTimeout(10, TimeUnit.SECONDS)
				.writeTimeout(30, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS)
				.addInterceptor(logging)
				.build();

	}

	/* post request; result[0] is "0" on success or the error type, result[1] the response body */
	public static String[] postResponse(String url, String params) {

		final String[] result = new String[2];
		result[0] = "0";
		RequestBody requestBody = RequestBody.create(
				MediaType.parse("application/json;charset=UTF-8"),
				params);
		Request request = new Request.Builder()
				.url(url)
				.post(requestBody)
				.tag(android.R.attr.tag)
				.build();
		// The start time for the "network time" log written after a successful exchange.
		long time1= System.currentTimeMillis();
		// enqueue returns at once. Its callbacks run on an OkHttp worker thread and write into the
		// same result array. Nothing makes an instance, so client stays null and only the
		// connection below sends the request.
		if (client != null) client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {

				e.printStackTrace();
				if(e instanceof ConnectException)  {
					result[0] ="ConnectException";
				}else if(e instanceof ConnectTimeoutException) {
					result[0] ="ConnectTimeoutException";
				}
				else if(e instanceof SocketTimeoutException) {
					result[0] ="SocketTimeoutException";
				}
				else if(e instanceof UnknownHostException) {
					result[0] ="UnknownHostException";
				}
				else{
					result[0] ="OtherIOException";
				}

				Log.d(Tag, "result=" +  result[0]+ " " + e);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				result[1] = response.body().string();
			}
		});

		DataOutputStream dos = null;
		HttpURLConnection urlConnection = null;
		try {

			URL httpUrl = new URL(url);
			urlConnection = (HttpURLConnection) httpUrl.openConnection();
			urlConnection.setDoInput(true);
			urlConnection.setDoOutput(true);

			// A Cookie header is sent only when the store holds one for this host, and it is the
			// last such cookie.
			if (HttpCookieUtils.getInstance().getCookies(new URI(url))!=null){
				urlConnection.setRequestProperty("Cookie",HttpCookieUtils.getInstance().getCookies(new URI(url)).getValue());
			}

			urlConnection.setRequestMethod("POST");
			urlConnection.setConnectTimeout(10 * 1000);
			urlConnection.setReadTimeout(30 * 1000);
			urlConnection.setRequestProperty("Accept-Encoding", "gzip, deflate");
			// The header says form-urlencoded, and params is written as is, in the platform
			// default charset, with no extra encoding.
			urlConnection.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
			dos = new DataOutputStream(urlConnection.getOutputStream());
			dos.write(params.getBytes());
			dos.flush();

			result[0] = "0";
			String encoding = urlConnection.getContentEncoding();
			// For an HTTP error status, getInputStream throws, so the call falls into the
			// IOException branch; a 404's FileNotFoundException, for example, ends up as
			// "OtherIOException".
			result[1] = streamToString(urlConnection.getInputStream(), encoding);
			if (result[1] == null) {
				result[0] = "OtherIOException";
			}

			// If the response sets several cookies, getHeaderField returns only the last
			// Set-Cookie value, and that whole string is what the next POST sends back.
			String setCookie = urlConnection.getHeaderField("Set-Cookie");
			if (setCookie != null) {
				HttpCookieUtils.getInstance().storeCookie(new URI(url),setCookie);
			}

			urlConnection.disconnect();
			long time2 = System.currentTimeMillis();
			Log.w("OFHttpWork", "network time=" + (time2 - time1) + "ms");

		} catch (IOException e) {
			e.printStackTrace();
			// Each recognised exception is mapped to its own label, and any other IOException
			// becomes "OtherIOException"; a malformed URL also lands here, because
			// MalformedURLException is an IOException.
			if(e instanceof ConnectException)  {
				result[0] ="ConnectException";
			}else if(e instanceof ConnectTimeoutException) {
				result[0] ="ConnectTimeoutException";
			}
			else if(e instanceof SocketTimeoutException) {
				result[0] ="SocketTimeoutException";
			}
			else if(e instanceof UnknownHostException) {
				result[0] ="UnknownHostException";
			}
			else{
				result[0] ="OtherIOException";
			}

			Log.d(Tag, "result=" +  result[0]+ " " + e);
		}catch (Exception e) {
			e.printStackTrace();
			result[0] ="OtherException";
			Log.d(Tag, "result=" +  result[0]+ " " + e);
		}
        finally {
			// The finally block runs on every path, so the stream is closed and the connection
			// released even after an exception.
			if(dos!=null){
				try {
					dos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return result;
	}

	/**
	 * Only gzip is unwrapped; other encodings are read raw. Bytes are always decoded as UTF-8. Any
	 * failure returns null.
	 */
	private static String streamToString(InputStream is, String encoding) {
		try {
			if (encoding != null && encoding.contains("gzip")) {
				is = new GZIPInputStream(is);
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int len;
			// The body is copied 1024 bytes at a time into memory and only decoded once it has
			// been read in full.
			byte[] buf = new byte[1024];
			while ((len = is.read(buf)) != -1) {
				baos.write(buf, 0, len);
			}
			baos.close();
			is.close();

			byte[] byteArray = baos.toByteArray();
			return new String(byteArray, "UTF-8");
		} catch (Exception e) {
			try {
				is.close();
			} catch (IOException ignored) {
			}
			return null;
		}
	}

	/* get request */
	public static String[] getResponse(String url) {

		URL mUrl;
		// Unlike the POST, result[0] starts as null, and only IOException is caught, so any other
		// exception propagates after the finally block disconnects.
		String[] result = new String[2];
		HttpURLConnection urlConnection = null;
		try {
			try {
				mUrl = new URL(url);
				urlConnection = (HttpURLConnection) mUrl
						.openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.setConnectTimeout(10 * 1000);
				// Reads time out after 10 s here, against 30 s for the POST.
				urlConnection.setReadTimeout(10 * 1000);
				urlConnection.setRequestProperty("Accept-Encoding",
						"gzip, deflate");
				urlConnection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded");

				urlConnection.connect();

				String encoding = urlConnection.getContentEncoding();
				result[0] = "0";
				result[1] = streamToString(urlConnection.getInputStream(),
						encoding);
				if (result[1] == null) {
					result[0] = "OtherIOException";
				}
				urlConnection.disconnect();
				// The whole body, or null when reading it failed, is logged at warning level.
				Log.w(Tag, "get result=" + result[1]);

			} catch (IOException e) {
				e.printStackTrace();
				if(e instanceof ConnectException)  {
					result[0] ="ConnectException";
				}else if(e instanceof ConnectTimeoutException) {
					result[0] ="ConnectTimeoutException";
				}
				else if(e instanceof SocketTimeoutException) {
					result[0] ="SocketTimeoutException";
				}
				else if(e instanceof UnknownHostException) {
					result[0] ="UnknownHostException";
				}
				else{
					result[0] ="OtherIOException";
				}
			}

		} finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return result;
	}
}
