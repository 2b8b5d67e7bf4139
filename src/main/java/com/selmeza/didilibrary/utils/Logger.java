package com.selmeza.didilibrary.utils;

import android.util.Log;

/**
 * 日志工具: the tag is taken from what the caller passes (a String as is, a Class by its simple
 * name, any other object by its class's simple name).
 */
public final class Logger {
    /**
     * 是否输出日志
     */
    public static boolean DEBUG = true;

    private Logger() {

    }

    private static String tag(Object tag) {
        if (tag == null) {
            return "didilibrary";
        }
        if (tag instanceof String) {
            return (String) tag;
        }
        if (tag instanceof Class) {
            return ((Class<?>) tag).getSimpleName();
        }
        return tag.getClass().getSimpleName();
    }

    public static void d(Object tag, String msg) {
        if (DEBUG) {
            Log.d(tag(tag), String.valueOf(msg));
        }
    }

    public static void e(Object tag, String msg) {
        if (DEBUG) {
            Log.e(tag(tag), String.valueOf(msg));
        }
    }

    public static void e(Object tag, Throwable throwable) {
        if (DEBUG) {
            Log.e(tag(tag), String.valueOf(throwable), throwable);
        }
    }
}
