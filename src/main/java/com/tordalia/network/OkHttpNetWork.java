/*
 * Sends form-encoded POST and query-string GET requests through one shared OkHttp client, and
 * turns each outcome into NetWorkHelpInterf calls posted to the main thread. On failure, the
 * IOException becomes a label, parseError turns the label into localized text, and handFailure
 * reports it. On success, handSuccess parses the body either into message.beanType or into a
 * ResultJson and picks uiSuccess, uiError or uiFailure. Whenever an interface is given, uiFinish
 * is posted after that outcome. setContext must run before any failure is reported, and each
 * request's tag lets cancleResponse cancel it later.
 */
package com.tordalia.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tordalia.oxygen.util.LanguageUtils;
import com.tordalia.oxygen.util.Logs;
import com.tordalia.oxygen.util.OFJsonUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.apache.http.conn.ConnectTimeoutException;

public class OkHttpNetWork {
	/**
	 * Static, so both request methods and both cancel methods reach the single client built by the
	 * constructor.
	 */
	static OkHttpClient client;
	/**
	 * Holds the Context from setContext and stays null until then; getResourceString reads it.
	 */
	private static Context mContext;
	private static OkHttpNetWork mInstance;

	protected String TAG = this.getClass().getSimpleName();

	/**
	 * The constructor sets this to BODY level, so every request and response line, bodies
	 * included, goes to Logs.d under the tag "OKhttp".
	 */
	HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
		@Override
		public void log(String message) {
			Logs.d("OKhttp", message);
		}
	});
	/**
	 * Keeps cookies per host only, ignoring path. Each response's list replaces the whole list
	 * stored for that host, and a host with nothing stored gets an empty list. The methods are
	 * synchronized since OkHttp may call them from several worker threads.
	 */
	CookieJar cookieJar = new CookieJar() {
		private final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();

		@Override
		public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
			cookieStore.put(url.host(), cookies);
		}

		@Override
		public synchronized List<Cookie> loadForRequest(HttpUrl url) {
			List<Cookie> cookies = cookieStore.get(url.host());
			return cookies != null ? cookies : new ArrayList<Cookie>();
		}
	};

	private OkHttpNetWork() {
		logging.setLevel(HttpLoggingInterceptor.Level.BODY);
		// Connecting may take up to 10 s, and each write or read may take up to 30 s. The logger
		// is added as an application interceptor.
		client = new OkHttpClient.Builder().cookieJar(cookieJar).connectTimeout(10, TimeUnit.SECONDS)
				.writeTimeout(30, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).addInterceptor(logging)
				.build();
	}

	/**
	 * 单例模式
	 * 
	 * @return 单例的实例
	 */
	public static OkHttpNetWork getInstance() {
		// The outer check skips the lock once the instance exists. The inner check stops two
		// threads that both saw null from each building a client.
		if (mInstance == null) {
			synchronized (OkHttpNetWork.class) {
				if (mInstance == null)
					mInstance = new OkHttpNetWork();
			}
		}
		return mInstance;
	}

	public void postResponse(final String tag, String url, String param, final NetWorkHelpInterf mInterface,
			final OFNetMessage message, final NetProcessor netProcessor) {
		// Stores the main-thread handler in the shared mHandler field, which handSuccess and
		// handFailure use for every UI callback.
		mHandler = new Handler(Looper.getMainLooper());
		// param is sent unchanged as the form body, so it must already be encoded as key=value
		// pairs joined by '&'.
		RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), param);
		// A null tag becomes an empty string, so cancleResponse("") also matches untagged POSTs.
		final Request request = new Request.Builder().addHeader("Accept-Language", LanguageUtils.country()).url(url)
		.post(body).tag(tag==null?"":tag).build();
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException exception) {
				exception.printStackTrace();
				String result = null;
				if (exception instanceof ConnectException) {
					result = "ConnectException";
				} else if (exception instanceof ConnectTimeoutException) {
					result = "ConnectTimeoutException";
				} else if (exception instanceof SocketTimeoutException) {
					result = "SocketTimeoutException";
				} else if (exception instanceof UnknownHostException) {
					result = "UnknownHostException";
				} else {
					// A closed socket or a cancellation, as after cancleResponse or
					// cancleAllResponse, returns here with no callback, so neither uiFailure nor
					// uiFinish runs.
					if ("Socket Closed".equals(exception.getLocalizedMessage()) || "Socket closed".equals(exception.getLocalizedMessage())
							|| "Canceled".equals(exception.getLocalizedMessage())) {
						return;
					}
					result = "OtherIOException";
				}
				Log.d(TAG, "result=" + result + " " + exception);
				// For example, "SocketTimeoutException" reaches the interface as the
				// of_connect_failed text followed by the of_socket_timeout text.
				handFailure(parseError(result), mInterface, message);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The HTTP status is not consulted; any body reaches handSuccess, and its contents
				// alone choose the outcome.
				handSuccess(response.body().string(), mInterface, message, netProcessor);
			}

		});
	}

	public void getResponse(final String tag, String url, String params, final NetWorkHelpInterf mInterface,
			final OFNetMessage message) {
		mHandler = new Handler(Looper.getMainLooper());
		if (!TextUtils.isEmpty(params)) {
			// params is appended only when non-empty, so it must already be an encoded query
			// string.
			url = url + "?" + params;
		}
		// Unlike postResponse, the tag is passed as given.
		Request request = new Request.Builder().addHeader("Accept-Language", LanguageUtils.country()).url(url).tag(tag).build();
		client.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException exception) {
				exception.printStackTrace();
				String result = null;
				if (exception instanceof ConnectException) {
					result = "ConnectException";
				} else if (exception instanceof ConnectTimeoutException) {
					result = "ConnectTimeoutException";
				} else if (exception instanceof SocketTimeoutException) {
					result = "SocketTimeoutException";
				} else if (exception instanceof UnknownHostException) {
					result = "UnknownHostException";
				} else {
					if ("Socket Closed".equals(exception.getLocalizedMessage()) || "Socket closed".equals(exception.getLocalizedMessage())
							|| "Canceled".equals(exception.getLocalizedMessage())) {
						return;
					}
					result = "OtherIOException";
				}
				Log.d(TAG, "result=" + result + " " + exception);
				handFailure(parseError(result), mInterface, message);
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// GET requests pass no NetProcessor, so processBeanSuccess never runs for them.
				handSuccess(response.body().string(), mInterface, message,null);
			}
		});
	}

	/**
	 * Assigned by each request method before its call is enqueued; every callback posted to the UI
	 * goes through it.
	 */
	Handler mHandler;

	/**
	 * Runs on an OkHttp thread. It parses there and posts only the interface calls to the main
	 * thread. The message must be non-null whenever mInterface is, since its fields are read and
	 * written here.
	 */
	private void handSuccess(final String result, final NetWorkHelpInterf mInterface, final OFNetMessage message,final NetProcessor netProcessor) {
		if (mInterface != null) {
			if (message.beanType != null) {// bean model
				// A null result, such as from a body that does not fit beanType, is reported as a
				// failure, not as an error.
				final Object bean = OFJsonUtil.getObjectFromJson(result, message.beanType);
				if (bean == null) {
					Log.e(TAG, "change json to bean error !!!!");
					message.errors = "change json to bean error";
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mInterface.uiFailure(message);
						}
					});
				} else {
					// processBeanSuccess is posted before uiSuccess or uiError, so it runs first
					// on the main thread. It runs for every parsed bean, whatever its result code.
					if(netProcessor!=null){
						mHandler.post(new Runnable() {
							
							@Override
							public void run() {
								netProcessor.processBeanSuccess(bean);
							}
						});
					}
					// The cast needs beanType to be an OFBaseBean type. A result of 0 means
					// success; any other value goes to uiError.
					message.responsebean = (OFBaseBean) bean;
					if (message.responsebean.result == 0) {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mInterface.uiSuccess(message);
							}
						});
					} else {
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								mInterface.uiError(message);
							}
						});
					}
				}
			} else {
				// The raw text is kept in results next to the parsed fields. The same rule
				// applies: result 0 is success, anything else is an error.
				message.rjson = ResultJsonHelp.unpackResult(result);
				message.results = result;
				if (message.rjson.result == 0) {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mInterface.uiSuccess(message);
						}
					});
				} else {
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							mInterface.uiError(message);
						}
					});
				}

			}
		}
		// Posted after the outcome, so on the main looper's FIFO queue uiFinish runs after it.
		if (mInterface != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mInterface.uiFinish(message);
				}
			});
		}

	}

	/**
	 * Stores the error text, then posts uiFailure followed by uiFinish, in that order.
	 */
	private void handFailure(final String result, final NetWorkHelpInterf mInterface, final OFNetMessage message) {
		if (mInterface != null) {
			message.errors = result;
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mInterface.uiFailure(message);
				}
			});
		}
		if (mInterface != null) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					mInterface.uiFinish(message);
				}
			});
		}
	}

	/**
	 * Starts with the general connect-failed text and appends the text for the matching label; an
	 * unknown label yields only the general text. For example, "UnknownHostException" gives the
	 * of_connect_failed text plus the of_unknow_host text. ex must be non-null.
	 */
	public static String parseError(String ex) {
		String resault = getResourceString(R.string.of_connect_failed);

		if (ex.equals("UnsupportedEncodingException")) {
			resault += getResourceString(R.string.of_unsupported_encoding);
		} else if (ex.equals("ClientProtocolException")) {
			resault += getResourceString(R.string.of_client_protocol);
		} else if (ex.equals("ConnectException")) {
			resault += getResourceString(R.string.of_connect_err);
		} else if (ex.equals("ConnectTimeoutException")) {
			resault += getResourceString(R.string.of_connect_timeout);
		} else if (ex.equals("SocketTimeoutException")) {
			resault += getResourceString(R.string.of_socket_timeout);
		} else if (ex.equals("UnknownHostException")) {
			resault += getResourceString(R.string.of_unknow_host);
		} else if (ex.equals("OtherIOException")) {
			resault += getResourceString(R.string.of_other_exception);
		}
		return resault;
	}

	public static String getResourceString(int id) {
		// Needs setContext to have run first, since mContext starts out null.
		return mContext.getString(id);
	}

	public static void setContext(Context context) {
		mContext = context;
	}

	/**
	 * 取消正在运行和等待的请求
	 */
	public void cancleResponse(Object threadName) {
		// Queued calls are checked first, then running ones. The given tag is compared with
		// equals, so it must be non-null. Cancelled calls end in onFailure, where a "Canceled" or
		// closed-socket message is dropped silently.
		for (Call call : client.dispatcher().queuedCalls()) {
			if (threadName.equals(call.request().tag()))
				call.cancel();
		}
		for (Call call : client.dispatcher().runningCalls()) {
			if (threadName.equals(call.request().tag()))
				call.cancel();
		}
	}

	public void cancleAllResponse() {
		// Cancels every queued and running call on the shared client, whatever its tag or caller.
		client.dispatcher().cancelAll();
	}

	/**
	 * Judge work the thread is ui thread.
	 */
	public boolean isMainThread() {
		if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
			return true;
		} else {
			return false;
		}
	}

}
