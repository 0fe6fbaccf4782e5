/*
 * Wraps android.util.Log so every message goes out under one shared tag, and each level is
 * switched on or off by its own static flag. Each method checks its level's flag before
 * forwarding. With the default settings only debug and error messages reach the system log.
 */
package com.selsadex.tnp.utils;

public class Log {

    /**
     * Public and mutable, so reassigning it changes the tag for every later call across the app.
     */
    public static String LOGTAG = "TNP";
    /**
     * The level flags are read at each call, so flipping one at runtime takes effect immediately
     * for all callers.
     */
    public static boolean LOGV = false;
    public static boolean LOGD = true;
    public static boolean LOGE = true;
    public static boolean LOGI = false;
    public static boolean LOGW = false;

    public static void v(String log) {
        if (LOGV)
            android.util.Log.v(LOGTAG, log);
    }

    public static void v(String log, Throwable tr) {
        if (LOGV)
            android.util.Log.v(LOGTAG, log, tr);
    }

    public static void d(String log) {
        if (LOGD)
            android.util.Log.d(LOGTAG, log);
    }

    public static void d(String log, Throwable throwable) {
        if (LOGD)
            android.util.Log.d(LOGTAG, log, throwable);
    }

    public static void e(String log) {
        if (LOGE)
            android.util.Log.e(LOGTAG, log);
    }

    public static void e(String log, Throwable tr) {
        if (LOGE)
            android.util.Log.e(LOGTAG, log, tr);
    }

    public static void i(String log) {
        if (LOGI)
            android.util.Log.i(LOGTAG, log);
    }

    public static void i(String log, Throwable tr) {
        if (LOGI)
            android.util.Log.i(LOGTAG, log, tr);
    }

    public static void w(String log) {
        if (LOGW)
            android.util.Log.w(LOGTAG, log);
    }

    public static void w(String log, Throwable tr) {
        if (LOGW)
            android.util.Log.w(LOGTAG, log, tr);
    }

}
