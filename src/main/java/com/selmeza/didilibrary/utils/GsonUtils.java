/*
 * Shares one Gson instance for turning objects into JSON and parsing JSON from a string or an app
 * asset file. Any parse or read failure is logged and returned as null.
 */
package com.selmeza.didilibrary.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.io.InputStreamReader;

/**
 * Json格式转换工具
 */
public final class GsonUtils {
    /**
     * Gson
     */
    private static Gson gson = new Gson();

    /**
     * 私有化构造函数
     */
    private GsonUtils() {

    }

    /**
     * 转换为Json字符串
     *
     * @param object
     * @return
     */
    public static String toJson(Object object) {
        // Gson turns a null object into the text "null".
        return gson.toJson(object);
    }

    /**
     * 将Json转换为指定类的实例
     *
     * @param json
     * @param classOfT
     * @param <T>
     * @return
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {
        T result = null;
        try {
            // Malformed JSON throws, which is caught here, and a null input also yields null, so
            // callers cannot tell an empty input from a parse error.
            result = gson.fromJson(json, classOfT);
        } catch (Exception e) {
            Logger.e(GsonUtils.class, "Json格式转换错误");
            Logger.e(GsonUtils.class, e);
            result = null;
        }
        return result;
    }

    /**
     * 将Json文件转换为指定类的实例
     *
     * @param ctx
     * @param fileName
     * @param classOfT
     * @param <T>
     * @return
     */
    public static <T> T fromJsonAssetFile(Context ctx, String fileName, Class<T> classOfT) {
        T result = null;
        try {
            // Try-with-resources closes the asset stream even when parsing throws; a missing
            // asset's IOException falls to the outer catch.
            try (InputStreamReader reader = new InputStreamReader(ctx.getAssets().open(fileName))) {
                result = gson.fromJson(reader, classOfT);
            }
        } catch (Exception e) {
            Logger.e(GsonUtils.class, "Json格式转换错误");
            Logger.e(GsonUtils.class, e);
            result = null;
        }
        return result;
    }
}
