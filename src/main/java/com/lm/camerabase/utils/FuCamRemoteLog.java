/*
 * Static forwarding layer for an injected remote logger and exception reporter: each call prefixes
 * the tag with "FuCamRemoteLog-" and passes through, and with nothing installed the call is
 * dropped with no fallback. The short forms i and e only delegate to info, error and
 * errorWithThrowable.
 */
package com.lm.camerabase.utils;

public class FuCamRemoteLog {
    private static final String TAG = "FuCamRemoteLog-";

    /**
     * Read on every call, so a later setLogger takes effect immediately.
     */
    private static IFuCameraLog logger;
    private static IFuCamExceptionReporter exceptionReporter;

    public static void setLogger(IFuCameraLog log){
        logger = log;
    }

    public static void setExceptionReporter(IFuCamExceptionReporter reporter){
        exceptionReporter = reporter;
    }

    public static void debug(String tag, String format, Object... args) {
        if (logger != null) {
            logger.d(TAG + tag, format, args);
        }
    }

    public static void info(String tag, String format, Object... args) {
        if (logger != null) {
            logger.i(TAG + tag, format, args);
        }
    }

    public static void warn(String tag, String format, Object... args) {
        if (logger != null) {
            logger.w(TAG + tag, format, args);
        }
    }

    public static void debugWithThrowable(String tag, String msg, Throwable tr) {
        if (logger != null) {
            logger.d(TAG + tag, msg, tr);
        }
    }

    public static void error(String tag, String format, Object... args) {
        if (logger != null) {
            logger.e(TAG + tag, format, args);
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        if (logger != null) {
            logger.e(TAG + tag, msg, tr);
        }
    }

    public static void reportException(Throwable tr) {
        if ( exceptionReporter != null) {
            exceptionReporter.reportException(tr);
        }
    }

    // Short forms used by the callers.
    public static void i(String tag, String format, Object... args) {
        info(tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        error(tag, format, args);
    }

    /**
     * A Throwable third argument picks this overload over the varargs e, since Java tries
     * fixed-arity methods first.
     */
    public static void e(String tag, String msg, Throwable tr) {
        errorWithThrowable(tag, msg, tr);
    }
}
