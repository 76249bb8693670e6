/*
 * Appends Log facade lines to a file whose name carries the date at appenderOpen. Lines under the
 * level are dropped; the rest echo to logcat if console output is on and are queued, then written
 * at once in sync mode, otherwise on flush or close.
 */
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for Tencent Mars xlog's native appender (libmarsxlog, not served). Appends plain-text
 * lines to <logDir>/<prefix>_<yyyyMMdd>.xlog; in async mode lines wait in memory until a flush or
 * close. Lines below the level are dropped; console output goes to logcat.
 */
public class Xlog implements Log.LogImp {
    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;
    public static final int LEVEL_WARNING = 3;
    public static final int LEVEL_ERROR = 4;

    public static final int AppednerModeAsync = 0;
    public static final int AppednerModeSync = 1;

    private static final List<String> pending = new ArrayList<>();
    private static File logFile;
    private static int mode = AppednerModeAsync;
    private static int level = LEVEL_INFO;
    private static boolean consoleLogOpen;

    public static void appenderOpen(int level, int mode, String cacheDir, String logDir, String nameprefix, String pubkey) {
        synchronized (pending) {
            Xlog.level = level;
            Xlog.mode = mode;
            new File(logDir).mkdirs();
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
            logFile = new File(logDir, nameprefix + "_" + day + ".xlog");
        }
    }

    public static void setConsoleLogOpen(boolean isOpen) {
        consoleLogOpen = isOpen;
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }

    private static void write(int logLevel, String levelName, String tag, String msg) {
        if (logLevel < level) {
            return;
        }
        if (consoleLogOpen) {
            // Adding logLevel to VERBOSE gives the logcat priority, so LEVEL_WARNING 3 becomes 2 +
            // 3 = 5, logcat's WARN.
            android.util.Log.println(android.util.Log.VERBOSE + logLevel, tag, msg);
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        synchronized (pending) {
            pending.add(time + " " + levelName + "/" + tag + ": " + msg);
            if (mode == AppednerModeSync) {
                flushPending();
            }
        }
    }

    private static void flushPending() {
        if (logFile == null || pending.isEmpty()) {
            return;
        }
        try (Writer writer = new FileWriter(logFile, true)) {
            for (String line : pending) {
                writer.write(line);
                writer.write('\n');
            }
            pending.clear();
        } catch (IOException e) {
            android.util.Log.e("Xlog", "append to " + logFile + " failed: " + e);
        }
    }

    @Override
    public void logV(String tag, String msg) {
        write(LEVEL_VERBOSE, "V", tag, msg);
    }

    @Override
    public void logD(String tag, String msg) {
        write(LEVEL_DEBUG, "D", tag, msg);
    }

    @Override
    public void logI(String tag, String msg) {
        write(LEVEL_INFO, "I", tag, msg);
    }

    @Override
    public void logW(String tag, String msg) {
        write(LEVEL_WARNING, "W", tag, msg);
    }

    @Override
    public void logE(String tag, String msg) {
        write(LEVEL_ERROR, "E", tag, msg);
    }

    @Override
    public void appenderClose() {
        synchronized (pending) {
            flushPending();
            logFile = null;
        }
    }

    @Override
    public void appenderFlush(boolean isSync) {
        synchronized (pending) {
            flushPending();
        }
    }
}
