// Stand-in for ByteDance's com.bytedance.common.utility.Logger (vendor SDK class not served):
// writes to logcat; abs() (the SDK's obfuscated debug check) is true when the tag's debug level is on.
package com.bytedance.common.utility;

import android.util.Log;

public class Logger {
    private static final String TAG = "Logger";

    public static boolean abs() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
