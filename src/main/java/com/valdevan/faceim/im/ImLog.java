/*
 * Writes error-level Android log entries under one common tag prefix, for example "Im_Log_Chat",
 * or "Im_Log_AVOID_Chat" for the avoid variant.
 */
package com.valdevan.faceim.im;

import android.util.Log;

public class ImLog {
    private static final String TAG = "Im_Log_";

    public static void logError(String tag, String msg) {
        Log.e(TAG + tag, msg);
    }

    public static void logAvoidError(String tag, String msg){
        Log.e(TAG+"AVOID_"+tag, msg);
    }
}
