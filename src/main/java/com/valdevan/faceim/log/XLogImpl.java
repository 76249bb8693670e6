/*
 * Implements ILog on top of the Mars xlog library. Loading the class loads the native libraries,
 * and the constructor opens an asynchronous appender writing under rootDir, using rootDir/cache as
 * its cache. It then installs Xlog as the backend for Log. printLog maps levels 0 to 4 onto Log's
 * five methods and drops any other level. printRecord only sets the path used by Logcat, while
 * clearBuffer and flush pass straight to the appender.
 */
package com.valdevan.faceim.log;

import com.valdevan.faceim.service.log.ILog;
import com.valdevan.faceim.service.storage.StorageService;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

public class XLogImpl implements ILog {

    static {
        // The native libraries are loaded once, when the class is first initialized, before any
        // Xlog call.
        System.loadLibrary("stlport_shared");
        System.loadLibrary("marsxlog");
    }

    public XLogImpl(String rootDir, String logName) {
        final String logPath = rootDir;
        //init Xlog

        final String storageDir = rootDir + "/cache";
        // The cache directory is created before the appender is opened to use it.
        StorageService.getInstance().createDirectory(storageDir);
        Xlog.appenderOpen(Xlog.LEVEL_INFO, Xlog.AppednerModeAsync, storageDir, logPath, logName, "");
        // Console output stays off until setConfig turns it on.
        Xlog.setConsoleLogOpen(false);
        Log.setLogImp(new Xlog());
    }

    /**
     * These values match the switch cases in printLog.
     */
    public static final int VERBOSE = 0;
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARNING = 3;
    public static final int ERROR = 4;

    @Override
    public void printLog(final int logLevel, String tag, final String message) {
        switch (logLevel) {
            case VERBOSE:
                Log.v(tag, message);
                break;
            case DEBUG:
                Log.d(tag, message);
                break;
            case INFO:
                Log.i(tag, message);
                break;
            case WARNING:
                Log.w(tag, message);
                break;
            case ERROR:
                Log.e(tag, message);
                break;
            // Levels outside 0 to 4 are ignored.
            default:
                return;
        }
    }

    /**
     * 设置 打印到控制台 和 打印层级
     *
     * @param consoleLogOpen
     * @param logLevel
     */
    @Override
    public void setConfig(final boolean consoleLogOpen, final int logLevel) {
        Xlog.setConsoleLogOpen(consoleLogOpen);
        Xlog.setLogLevel(logLevel);
    }

    @Override
    public void printRecord(String logRoot, String prefix, String suffix) {
        // Only records the report file path for Logcat; nothing is written until a Logcat save
        // call.
        Logcat.setLogFile(logRoot, prefix, suffix);
    }

    @Override
    public void clearBuffer() {
        Log.appenderClose();
    }

    @Override
    public void flush(boolean isSync) {
        Log.appenderFlush(isSync);
    }
}
