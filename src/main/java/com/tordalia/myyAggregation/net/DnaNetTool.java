/*
 * All four public senders pass through execute, which adds the headers, runs the call and maps the
 * outcome to the two-string answer. The senders differ only in HTTP method and client. The plain
 * client is built lazily once and shared. An HTTPS call given a key or trust store gets a client
 * derived from it, and setup errors are reported as "netException" as well.
 */
package com.tordalia.myyAggregation.net;

import java.io.IOException;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Plain HTTP(S) sender for the road-lens sharing requests. Every call answers {status, body}:
 * "netSuccess" with the body, "netFail" with the HTTP code, or "netException" with the class
 * name of the exception.
 */
public class DnaNetTool {
	/**
	 * Every POST body is labelled JSON, whatever the param string holds.
	 */
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	/**
	 * Seconds, applied separately to connect, read and write.
	 */
	private static final int TIMEOUT = 20;
	private static OkHttpClient sClient;

	/**
	 * Synchronized so concurrent first calls still build a single client.
	 */
	private static synchronized OkHttpClient client() {
		if (sClient == null) {
			sClient = new OkHttpClient.Builder().connectTimeout(TIMEOUT, TimeUnit.SECONDS).readTimeout(TIMEOUT, TimeUnit.SECONDS)
					.writeTimeout(TIMEOUT, TimeUnit.SECONDS).build();
		}
		return sClient;
	}

	/**
	 * keyStore / trustStore may be null: the system's trust then applies.
	 */
	private static OkHttpClient httpsClient(KeyStore keyStore, KeyStore trustStore) throws Exception {
		// With neither store the shared client is used as is.
		if (keyStore == null && trustStore == null) {
			return client();
		}
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Initialising with a null store uses the system's default trust, which covers the case of
		// only a keyStore being given.
		tmf.init(trustStore);
		X509TrustManager trustManager = null;
		// OkHttp needs the X509 trust manager that matches the socket factory; the last one found
		// is kept.
		for (TrustManager tm : tmf.getTrustManagers()) {
			if (tm instanceof X509TrustManager) {
				trustManager = (X509TrustManager) tm;
			}
		}
		KeyManagerFactory kmf = null;
		if (keyStore != null) {
			kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			// The key store is opened with a null password.
			kmf.init(keyStore, null);
		}
		SSLContext ssl = SSLContext.getInstance("TLS");
		// A null SecureRandom makes the context use the default source.
		ssl.init(kmf == null ? null : kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		// newBuilder keeps the shared client's timeouts, connection pool and dispatcher.
		return client().newBuilder().sslSocketFactory(ssl.getSocketFactory(), trustManager).build();
	}

	private static String[] execute(OkHttpClient client, Request.Builder builder, Map<String, String> heads) {
		String[] ret = new String[2];
		if (heads != null) {
			for (Map.Entry<String, String> head : heads.entrySet()) {
				builder.header(head.getKey(), head.getValue());
			}
		}
		Response response = null;
		try {
			// Blocks the calling thread until an answer arrives or a timeout occurs.
			response = client.newCall(builder.build()).execute();
			if (response.isSuccessful()) {
				ret[0] = "netSuccess";
				ret[1] = response.body() == null ? "" : response.body().string();
			} else {
				ret[0] = "netFail";
				// A non-2xx answer gives, for example, {"netFail", "404"}.
				ret[1] = String.valueOf(response.code());
			}
		} catch (IOException e) {
			ret[0] = "netException";
			// A connect timeout, for example, gives the class name of SocketTimeoutException.
			ret[1] = e.getClass().getName();
		} finally {
			if (response != null) {
				// Closing releases the connection for reuse, even when the body was never read.
				response.close();
			}
		}
		return ret;
	}

	private static Request.Builder post(String url, String param) {
		// A null param is sent as an empty body.
		return new Request.Builder().url(url).post(RequestBody.create(JSON, param == null ? "" : param));
	}

	public static String[] sendPostByHttp(String url, String param, Map<String, String> heads) {
		try {
			return execute(client(), post(url, param), heads);
		} catch (IllegalArgumentException e) {
			return new String[] { "netException", e.getClass().getName() };
		}
	}

	public static String[] sendPostByHttps(String url, String param, Map<String, String> heads, KeyStore keyStore, KeyStore trustStore) {
		try {
			return execute(httpsClient(keyStore, trustStore), post(url, param), heads);
		} catch (Exception e) {
			return new String[] { "netException", e.getClass().getName() };
		}
	}

	public static String[] sendGetByHttp(String url, Map<String, String> heads) {
		try {
			return execute(client(), new Request.Builder().url(url).get(), heads);
		} catch (IllegalArgumentException e) {
			return new String[] { "netException", e.getClass().getName() };
		}
	}

	public static String[] sendGetByHttps(String url, Map<String, String> heads, KeyStore keyStore, KeyStore trustStore) {
		try {
			return execute(httpsClient(keyStore, trustStore), new Request.Builder().url(url).get(), heads);
		} catch (Exception e) {
			return new String[] { "netException", e.getClass().getName() };
		}
	}
}
