/*
 * Forwards each call to android.util.Log at debug, info, warning or error level, prefixing every
 * tag with one shared string so this library's messages can be filtered together.
 */
package com.lemon.media;

import android.util.Log;

public class Logger {
    private static final String TAG = "LemonMedia-";

    public static void d(String tag, String msg) {
        Log.d(TAG + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(TAG + tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(TAG + tag, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(TAG + tag, msg, tr);
    }
}
