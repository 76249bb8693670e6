/*
 * Thin wrapper over android.util.Log that puts a fixed module prefix before each tag, so all
 * entries share one filterable prefix.
 */
package com.lm.cvlib.utils;

import android.util.Log;

public class CvlibLog {
    private static final String TAG = "Cvlib-";

    public static void i(String tag, String msg) {
        Log.i(TAG + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG + tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(TAG + tag, msg, tr);
    }
}
