/*
 * Appends diagnostic reports to a log file named with the current date. Each report holds a
 * message, a stack trace and a dump of the device logcat buffer, framed by start and end markers.
 * setLogFile must be called first; until then each save does nothing. Every save runs on its own
 * new thread, and a static lock keeps the threads from writing at the same time. Before each
 * write, prepareLogFile deletes other files with the same suffix and trims an oversized file.
 * getInfo returns the logcat dump as a string without touching the file.
 */
package com.valdevan.faceim.log;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logcat {

    /**
     * One report, with the message and Throwable captured at the moment of the save call.
     */
    static class MySaveTask implements Runnable {

        private String msg;
        private Throwable throwable;

        public MySaveTask(final String msg, final Throwable throwable) {
            this.msg = msg;
            this.throwable = throwable;
        }

        @Override
        public void run() {
            // The lock is shared by every save thread, so whole reports are written one at a time
            // and do not interleave.
            synchronized (LOCK) {
                if (!prepareLogFile()) {
                    return;
                }
                BufferedWriter bufferedWriter = null;
                BufferedReader br = null;
                Process p = null;
                try {
                    // Opened in append mode, so each report is added after the earlier ones.
                    bufferedWriter = new BufferedWriter(new FileWriter(logFilePath, true));
                    bufferedWriter.write(TASK_START_MARKER);
                    String tm = MSG_PREFIX + msg;
                    bufferedWriter.write(tm);
                    bufferedWriter.newLine();
                    tm = STACK_PREFIX + stackTraceToString(throwable);
                    bufferedWriter.write(tm);
                    bufferedWriter.write("\n\n");
                    // The -d flag makes logcat dump its buffer and exit, so readLine reaches end
                    // of stream instead of blocking.
                    p = Runtime.getRuntime().exec("logcat -v threadtime -d");
                    br = new BufferedReader(new InputStreamReader(p.getInputStream()));
                    String line;
                    while ((line = br.readLine()) != null) {
                        bufferedWriter.write(line);
                        bufferedWriter.newLine();
                    }
                    bufferedWriter.write(TASK_END_MARKER);
                    bufferedWriter.flush();
                } catch (Throwable e) {
                    e.printStackTrace();
                } finally {
                    closeQuietly(br);
                    closeQuietly(bufferedWriter);
                    destroyProcess(p);
                }
            }
        }

    }

    private static final String TASK_START_MARKER = "...............................FuMsg start...................................\n\n\n";
    private static final String TASK_END_MARKER = "\n\n\n...............................FuMsg end........................................\n\n\n";
    private static final String MSG_PREFIX = "Msg:";
    private static final String STACK_PREFIX = "StackTrace:";
    private static final Object LOCK = new Object();


    /**
     * Null until setLogFile is called, and prepareLogFile returns false while it is empty.
     */
    private static String logFilePath;
    private static String logFileSuffix;

    public static void setLogFile(String dirPath, String filePrefix, String fileSuffix) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // The date is fixed when setLogFile runs, so a long-running process keeps writing to the
        // file for that day.
        String s = simpleDateFormat.format(new Date());
        logFileSuffix = fileSuffix;
        // For dirPath "/logs", prefix "app" and suffix ".log", the path is
        // "/logs/app_<yyyyMMdd>.log".
        logFilePath = dirPath + "/" + filePrefix + "_" + s + fileSuffix;
    }

    public static String getFile() {
        return logFilePath;
    }

    public static void saveLog(String msg, Throwable throwable) {
        // A Throwable created here records saveLog's caller in its stack trace.
        if (throwable == null) {
            throwable = new Throwable();
        }
        // Each call starts its own thread, so reports from quick successive calls may reach the
        // file in any order.
        new Thread(new MySaveTask(msg, throwable)).start();
    }

    public static void saveMessage(String msg) {
        // The new Throwable records where saveMessage was called.
        saveLog(msg, new Throwable());
    }

    public static void saveStackTrace() {
        saveLog("", new Throwable());
    }

    /**
     * Deletes other log files with the same suffix and keeps only the second half of an oversized log file.
     *
     * @return false if no log file path has been set
     */
    private static boolean prepareLogFile() {
        if (TextUtils.isEmpty(logFilePath)) {
            return false;
        }

        final File logFile = new File(logFilePath);
        if (!logFile.getParentFile().exists()) {
            logFile.getParentFile().mkdirs();
        }
        // Keeps names ending in the suffix other than the current file, for example files from
        // earlier days.
        String[] oldFiles = logFile.getParentFile().list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(logFileSuffix) && !name.equals(logFile.getName());
            }
        });
        if (oldFiles != null) {
            for (String s : oldFiles) {
                File file = new File(logFile.getParent(), s);
                if (file.exists() && !file.delete()) {
                    // If a file can't be deleted now, it is marked for deletion when the VM exits.
                    file.deleteOnExit();
                }
            }
        }
        // The limit is 2 × 1024 × 1024 = 2,097,152 bytes.
        if (logFile.exists() && logFile.length() > 2 * 1024 * 1024 /*2M*/) {
            byte[] remains = null;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(logFile);
                // For a 3,000,000-byte file, the first 1,500,000 bytes are skipped and the last
                // 1,500,000 bytes are read.
                fis.skip(logFile.length() / 2);
                remains = new byte[(int) (logFile.length() / 2)];
                fis.read(remains);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            closeQuietly(fis);
            FileOutputStream fos = null;
            try {
                // Opening without append truncates the file before the kept tail is written back.
                // If the input could not be opened, remains stays null and the file is left empty.
                fos = new FileOutputStream(logFile);
                if (remains != null) {
                    fos.write(remains, 0, remains.length);
                }
                fos.flush();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            closeQuietly(fos);
        }
        return true;
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * All three process streams are closed before destroy, and each failure is only printed.
     */
    private static void destroyProcess(Process p) {
        if (p == null) {
            return;
        }
        closeQuietly(p.getErrorStream());
        closeQuietly(p.getOutputStream());
        closeQuietly(p.getInputStream());
        try {
            p.destroy();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static String stackTraceToString(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // printStackTrace includes causes and suppressed exceptions, so the string matches the
        // console output.
        throwable.printStackTrace(printWriter);
        printWriter.close();
        return stringWriter.toString();
    }

    /**
     * Returns an empty string if logcat could not be run.
     */
    public static String getInfo() {
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader br = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("logcat -v threadtime -d");
            br = new BufferedReader(new InputStreamReader(p.getInputStream()));
            String line;
            while ((line = br.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            Logcat.closeQuietly(br);
            Logcat.destroyProcess(p);
        }
        return stringBuilder.toString();
    }
}
