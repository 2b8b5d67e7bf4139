package com.selmeza.didilibrary.net;

import com.google.gson.Gson;
import com.selmeza.didilibrary.entity.BaseResp;
import com.selmeza.didilibrary.utils.Logger;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import cz.msebera.android.httpclient.Header;

/**
 * 响应处理: turns the answer of a case interface into an object of type T (taken from the
 * subclass's type argument, e.g. new ObjectResponseHandler&lt;CaseId&gt;() {...}). Called on the
 * main thread by HttpUtils.
 * <p>
 * onSuccess gets the parsed answer of a 2xx response whose retCode (when T is a BaseResp) is 0.
 * Anything else (no connection, another HTTP status, a body that does not parse, a non-zero
 * retCode) goes to onFailure with the raw body, so callers can read BaseResp.retMsg from it.
 */
public abstract class ObjectResponseHandler<T> {
    private static final Gson GSON = new Gson();

    private final Type resultType;

    public ObjectResponseHandler() {
        Type type = Object.class;
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        resultType = type;
    }

    public abstract void onSuccess(int statusCode, Header[] headers, T result);

    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Logger.e(ObjectResponseHandler.class, "request failed, status " + statusCode + ": " + responseString);
        if (throwable != null) {
            Logger.e(ObjectResponseHandler.class, throwable);
        }
    }

    /**
     * Delivers one finished request; throwable is set when no answer came.
     */
    void sendResult(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (throwable != null || statusCode < 200 || statusCode >= 300) {
            onFailure(statusCode, headers, responseString, throwable);
            return;
        }
        T result;
        try {
            result = GSON.fromJson(responseString, resultType);
        } catch (Exception e) {
            onFailure(statusCode, headers, responseString, e);
            return;
        }
        if (result == null) {
            onFailure(statusCode, headers, responseString, null);
        } else if (result instanceof BaseResp && !((BaseResp) result).isSuccess()) {
            onFailure(statusCode, headers, responseString, null);
        } else {
            onSuccess(statusCode, headers, result);
        }
    }
}
