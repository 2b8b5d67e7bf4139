/*
 * Each post call runs one JSON POST on a shared cached thread pool. It builds and closes a fresh
 * HTTP client every time. It then posts the status, headers, body and any thrown error to the main
 * looper, where ObjectResponseHandler.sendResult decides success or failure.
 */
package com.selmeza.didilibrary.net;

import android.os.Handler;
import android.os.Looper;

import com.selmeza.didilibrary.utils.Logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.config.RequestConfig;
import cz.msebera.android.httpclient.client.methods.HttpPost;
import cz.msebera.android.httpclient.entity.ContentType;
import cz.msebera.android.httpclient.entity.StringEntity;
import cz.msebera.android.httpclient.impl.client.CloseableHttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClients;
import cz.msebera.android.httpclient.util.EntityUtils;

/**
 * 网络请求: posts a JSON body to DEFAULT_URL on a background thread and hands the answer to the
 * ObjectResponseHandler on the main thread. Callers set DEFAULT_URL (Config base + interface name)
 * right before each post; the address is taken when post is called.
 */
public final class HttpUtils {
    /**
     * 请求地址
     */
    public static String DEFAULT_URL = "";

    /**
     * Applies to both connecting and reading. A timeout reaches the handler as the error, with
     * status 0.
     */
    private static final int TIMEOUT_MS = 15 * 1000;
    /**
     * Idle threads are reused, and a new one is made whenever none is free.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private HttpUtils() {

    }

    public static void post(final String json, final ObjectResponseHandler<?> responseHandler) {
        // Copied now, so setting DEFAULT_URL for a later post cannot redirect this queued one.
        final String url = DEFAULT_URL;
        Logger.d(HttpUtils.class, "post " + url + " " + json);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Stays 0 when no response came, and sendResult treats that as a failure because
                // it is below 200.
                int statusCode = 0;
                Header[] headers = null;
                String body = null;
                Throwable error = null;
                try {
                    RequestConfig config = RequestConfig.custom()
                            .setConnectTimeout(TIMEOUT_MS)
                            .setSocketTimeout(TIMEOUT_MS)
                            .build();
                    CloseableHttpClient client = HttpClients.custom().setDefaultRequestConfig(config).build();
                    try {
                        HttpPost post = new HttpPost(url);
                        // A null json is sent as an empty body.
                        post.setEntity(new StringEntity(json == null ? "" : json, ContentType.APPLICATION_JSON));
                        HttpResponse response = client.execute(post);
                        statusCode = response.getStatusLine().getStatusCode();
                        headers = response.getAllHeaders();
                        // Decoded as UTF-8 before the finally block closes the client.
                        body = response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), "UTF-8");
                    } finally {
                        client.close();
                    }
                } catch (Throwable t) {
                    // Catching Throwable means any failure, including one from close, still
                    // reaches the handler rather than escaping the worker.
                    error = t;
                }
                final int fStatusCode = statusCode;
                final Header[] fHeaders = headers;
                final String fBody = body;
                final Throwable fError = error;
                // Delivers on the main thread, so handler callbacks can touch views.
                MAIN_HANDLER.post(new Runnable() {
                    @Override
                    public void run() {
                        responseHandler.sendResult(fStatusCode, fHeaders, fBody, fError);
                    }
                });
            }
        });
    }
}
