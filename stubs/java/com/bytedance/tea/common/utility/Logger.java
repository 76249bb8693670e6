// Stand-in for the ByteDance "tea" utility Logger (vendor SDK class not in this tree): writes to logcat.
package com.bytedance.tea.common.utility;

import android.util.Log;

public class Logger {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
