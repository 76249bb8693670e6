/*
 * Static logging front end that writes each message to Android logcat and appends it to a log file
 * in the app's external documents folder. Info and debug calls go through a replaceable ILogger
 * whose default also writes to the file. Error calls go straight to logcat and the file, framing a
 * message with a blank line and separator lines.
 */
package com.valdevan.faceim.socket.socket;

import android.os.Environment;
import android.util.Log;

import com.valdevan.faceim.service.context.ContextService;
import com.valdevan.faceim.socket.engine.SocketEngine;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SimpleLogger {

    private static final String TAG = "App_IM";
    private static ILogger logger = new ILogger() {
        @Override
        public void i(String tag, String msg) {
            // The thread name and id go only into the file line; logcat receives the bare message.
            String s = ("thread:" + Thread.currentThread().getName() + "(" +
                    Thread.currentThread().getId() + ")," + tag + " : " + msg);
            Log.i(tag, msg);
            writeToFile(tag,s);
        }

        @Override
        public void e(String tag, String msg) {
            Log.e(tag, msg);
            writeToFile(tag,msg);

        }

        @Override
        public void d(String tag, String msg) {
            Log.d(tag, msg);
            writeToFile(tag,msg);
        }
    };

    /**
     * Opens the file in append mode and closes it on every call. A line holds "dev time:" and the
     * device clock, then the server time from SocketEngine, each in the bracketed yy-MM-dd format,
     * then the tag and the message. A failed write is only printed, and the message is lost from
     * the file.
     */
    private static void writeToFile(String tag, String msg)  {
        // The file that MainApplication recreates on each start.
        File file = new File(ContextService.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "faceim.log");
        try {
            // A new formatter per call means concurrent callers never share one SimpleDateFormat,
            // which is not thread-safe.
            SimpleDateFormat format=new SimpleDateFormat("[yy-MM-dd HH:mm:ss]: ", Locale.getDefault());
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file,true), 2048);
            bufferedWriter.write("dev time:"+format.format(new Date()));
            bufferedWriter.write(format.format(new Date(SocketEngine.getInstance().getServerTime())));
            bufferedWriter.write("  "+tag+"  ");
            bufferedWriter.write(msg);
            bufferedWriter.write("\n");
            bufferedWriter.flush();
            bufferedWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null argument keeps the current logger.
     */
    public static void setLogger(ILogger logger) {
        if (logger != null) {
            SimpleLogger.logger = logger;
        }
    }

    public static void i(String tag, String msg) {
        logger.i(tag, msg);
    }

    synchronized public static void i(String msg) {
        i(TAG, msg);
    }

    /**
     * Routed to i, so debug messages appear at info level.
     */
    public static void d(String msg) {
        i(TAG, msg);
    }

    /**
     * Bypasses the ILogger set through setLogger.
     */
    public static void e(String tag, String msg) {
        Log.i(tag, msg);
        writeToFile(tag, msg);

    }

    /**
     * One call writes four entries: a blank line, a separator, the message and another separator.
     */
    public static void e(String msg) {
        logBlankLine();
        logSeparatorLine();
        e(TAG, msg);
        logSeparatorLine();
    }

    private static void logBlankLine() {
        e(TAG, " \n");
    }

    private static void logSeparatorLine() {
        e(TAG, "============================================");
    }

}
