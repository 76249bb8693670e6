/*
 * Static logging front that tags each message with a level constant and hands it to one
 * replaceable ILog backend, which is EmptyLog by default. The level and the enabled flag live here
 * and reach the backend only through setConfig, which setLogLevel and setEnabled call. Any
 * filtering is left to the backend. The Throwable overloads turn the full stack trace into text
 * first.
 */
package com.valdevan.faceim.service.log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Log {
    final static String TAG = "Log";

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARN = 3;
    public static final int LEVEL_ERROR = 4;

    /**
     * setLogger does not pass these values on, so a logger installed afterwards only receives them
     * at the next setLogLevel or setEnabled call.
     */
    static int logLevel = LEVEL_INFO;
    static boolean enabled = true;

    public static ILog logger = new EmptyLog();

    public static void setLogLevel(int level) {
        logLevel = level;
        logger.setConfig(enabled, logLevel);
    }

    public static void setLogger(ILog logger) {
        Log.logger = logger;
    }

    public static void log(String tag, String msg, String logType) {
        logger.printRecord(tag, msg, logType);
    }

    public static void setEnabled(boolean enable) {
        enabled = enable;
        logger.setConfig(enabled, logLevel);
    }

    public static void clear() {
        logger.clearBuffer();
    }

    public static void flush(boolean force) {
        logger.flush(force);
    }

    public static void v(String tag, String msg) {
        logger.printLog(LEVEL_VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        logger.printLog(LEVEL_DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        logger.printLog(LEVEL_INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        logger.printLog(LEVEL_WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        logger.printLog(LEVEL_ERROR, tag, msg);
    }

    /**
     * Closing the PrintWriter flushes it, so stringWriter holds the whole trace before it is
     * appended after a newline.
     */
    public static void e(String tag, String msg, Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // printStackTrace already prints every cause ("Caused by: ...").
        throwable.printStackTrace(printWriter);
        printWriter.close();
        e(tag, msg + "\n" + stringWriter.toString());
    }

    public static void errorThrowable(String tag, Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // printStackTrace already prints every cause ("Caused by: ...").
        throwable.printStackTrace(printWriter);
        printWriter.close();
        e(tag, stringWriter.toString());
    }

    /**
     * These formatting overloads run only when extra arguments are passed: a two-argument call
     * such as d(tag, msg) picks the plain overload, because Java tries non-varargs matches first.
     * A stray % in msg can make String.format throw.
     */
    public static void verbose(String tag, String msg, Object... args) {
        v(tag, String.format(msg, args));
    }

    public static void d(String tag, String msg, Object... args) {
        d(tag, String.format(msg, args));
    }

    public static void i(String tag, String msg, Object... args) {
        i(tag, String.format(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        w(tag, String.format(msg, args));
    }

    /**
     * Passing a Throwable as the third argument selects e(tag, msg, throwable) rather than this
     * overload.
     */
    public static void e(String tag, String msg, Object... args) {
        e(tag, String.format(msg, args));
    }

    /**
     * Default backend: printLog ignores the level and sends every message to the Android debug
     * log, and msg + "" turns a null message into "null". Every other method does nothing, so
     * setConfig has no effect here.
     */
    static class EmptyLog implements ILog {

        @Override
        public void clearBuffer() {

        }

        @Override
        public void flush(boolean force) {

        }

        @Override
        public void setConfig(boolean enable, int level) {

        }

        @Override
        public void printLog(int level, String tag, String msg) {
            android.util.Log.d(tag, msg + "");
        }

        @Override
        public void printRecord(String tag, String msg, String logType) {

        }
    }
}
