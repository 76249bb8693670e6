/*
 * Declares the SDK setup, user tagging, exception reporting and tagged logging calls that
 * BuglyService forwards to its delegate; each log method takes a tag and a message.
 */
package com.valdevan.faceim.service.bugly;

import android.content.Context;

public interface IBuglyService {
    void initSdk(Context context, boolean isDebugEnv);

    void setUserId(String uid);

    void putUserData(Context context, String key, String value);

    void testJavaCrash();

    void reportException(Throwable throwable);

    void logInfo(String tag, String message);

    void logDebug(String tag, String message);

    void logVerbose(String tag, String message);

    void logError(String tag, String message);

    void logWarn(String tag, String message);
}
