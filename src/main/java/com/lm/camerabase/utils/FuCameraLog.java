/*
 * Local logging facade: each method adds "FuCamera-" to the tag and sends the message to the
 * logger set by setLogger, or to DefaultLog when none is set, which writes through
 * android.util.Log. DefaultLog adds its own "FuCamera-" too, so its tags read
 * "FuCamera-FuCamera-<tag>". Debug and verbose output depend on the public DEBUG switch, which
 * starts true.
 */
package com.lm.camerabase.utils;

import android.util.Log;

public class FuCameraLog {
    private static final String TAG = "FuCamera-";
    /**
     * Adapts IFuCameraLog to android.util.Log; i, w, e and verbose pass their arguments through
     * format.
     */
    static class DefaultLog implements IFuCameraLog{

        @Override
        public void i(String tag, String fmt, Object... args) {

            Log.i("FuCamera-"+tag,format(fmt, args));
        }

        @Override
        public void w(String tag, String fmt, Object... args) {
            Log.w("FuCamera-"+tag,format(fmt, args));
        }

        @Override
        public void warnWithThrowable(String tag, String fmt, Throwable r) {
            Log.w("FuCamera-"+tag,fmt,r);
        }

        @Override
        public void e(String tag, String fmt, Object... args) {
            Log.e("FuCamera-"+tag, format(fmt, args));
        }

        @Override
        public void e(String tag, String fmt, Throwable r) {
            Log.e("FuCamera-"+tag,fmt,r);
        }

        @Override
        public void verbose(String tag, String fmt, Object... args) {
            if (DEBUG) {
                Log.v("FuCamera-" + tag, format(fmt, args));
            }
        }

        @Override
        public void d(String tag, String format, Object... args) {
            if (DEBUG) {
                Log.d("FuCamera-" + tag, format);
            }
        }

    }

    private static final IFuCameraLog defaultLogger = new DefaultLog();
    private static IFuCameraLog logger;

    public static void setLogger(IFuCameraLog log){
        logger = log;
    }
    public static boolean DEBUG = true;

    /**
     * Skips String.format when there are no arguments, so a message with a bare '%' is logged as
     * is instead of throwing.
     */
    private static String format(String msg,Object... args){
        if (args != null && args.length != 0) {
            return String.format(msg,args);
        }
        return msg;
    }

    /**
     * Always runs String.format, so with arguments a bare '%' must be written as "%%"; a call with
     * no arguments resolves to the two-argument overload below instead.
     */
    public static void info(String tag, String message, Object... args) {
        info(tag,String.format(message,args));
    }

    public static void info(String tag, String formatMessage) {
        // The logger is read on every call, so setLogger takes effect at once and setting null
        // restores the default.
        IFuCameraLog log =  logger == null?defaultLogger:logger;
        log.i(TAG + tag, formatMessage);
    }

    public static void warn(String tag, String formtMessage) {
        IFuCameraLog log =  logger == null?defaultLogger:logger;
        log.w(TAG + tag, formtMessage);
    }

    public static void error(String tag, String message, Object... args) {
        error(tag,String.format(message,args));
    }

    public static void error(String tag, String message) {
        IFuCameraLog log =  logger == null?defaultLogger:logger;
        log.e(TAG + tag, message);
    }

    // error
    public static void errorWithThrowable(String tag, String message,Throwable throwable,Object... args) {
        errorWithThrowable(tag,String.format(message,args),throwable);
    }

    public static void errorWithThrowable(String tag, String msg,Throwable tr) {
        IFuCameraLog log =  logger == null?defaultLogger:logger;
        log.e(TAG + tag, msg,tr);
    }

    // debug
    public static void debug(String tag, String formaMessage , Object... args) {
        // DEBUG is checked here and again in the two-argument form; the check here also skips the
        // formatting cost.
        if (DEBUG) {
            debug(tag,String.format(formaMessage ,args));
        }
    }

    public static void debug(String tag, String message) {
        if (DEBUG) {
            IFuCameraLog log =  logger == null?defaultLogger:logger;
            log.d(TAG + tag, message);
        }
    }

    // Short forms used by the callers.
    public static void i(String tag, String message, Object... args) {
        // Short forms go through format, so they tolerate a '%' when no arguments are given.
        info(tag, format(message, args));
    }

    public static void w(String tag, String message, Object... args) {
        warn(tag, format(message, args));
    }

    public static void e(String tag, String message, Object... args) {
        error(tag, format(message, args));
    }

    /**
     * Calls with a Throwable third argument land here rather than in the varargs e, because
     * fixed-arity overloads are tried first.
     */
    public static void e(String tag, String message, Throwable throwable) {
        errorWithThrowable(tag, message, throwable);
    }

    public static void d(String tag, String message, Object... args) {
        if (DEBUG) {
            debug(tag, format(message, args));
        }
    }
}
