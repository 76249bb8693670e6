/*
 * Sends crash reports and log lines to the Bugly SDK by calling the static CrashReport and
 * BuglyLog APIs. initSdk works out the current process name from /proc, sets up the user strategy
 * and starts the SDK. The SDK starts in the caller's debug mode and marks the device as not a
 * development device. The other methods pass user ids, key/value data, caught exceptions and
 * tagged log lines straight through to the SDK.
 */
package com.valdevan.faceim.bugly;

import android.content.Context;
import android.text.TextUtils;

import com.valdevan.faceim.service.bugly.IBuglyService;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class BuglyServiceImpl implements IBuglyService {

    private static final String appId = "YOUR_BUGLY_APP_ID";

    public BuglyServiceImpl() {
    }

    @Override
    public void initSdk(Context context, boolean isDebug) {
        String packageName = context.getApplicationContext().getPackageName();
        // Returns null when /proc cannot be read, and the upload check below treats that the same
        // as the main process.
        String processName = getProcessName(android.os.Process.myPid());
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // only the main process uploads reports
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        CrashReport.setIsDevelopmentDevice(context, false);
        CrashReport.initCrashReport(context, appId, isDebug, strategy);
    }

    @Override
    public void setUserId(String userId) {
        CrashReport.setUserId(userId);
    }

    @Override
    public void putUserData(Context context, String key, String value) {
        CrashReport.putUserData(context, key, value);
    }

    @Override
    public void testJavaCrash() {
        CrashReport.testJavaCrash();
    }

    @Override
    public void reportException(Throwable e) {
        CrashReport.postCatchedException(e);
    }

    @Override
    public void logInfo(String tag, String info) {
        BuglyLog.i(tag, info);
    }

    @Override
    public void logDebug(String tag, String info) {
        BuglyLog.d(tag, info);
    }

    @Override
    public void logVerbose(String tag, String info) {
        BuglyLog.v(tag, info);
    }

    @Override
    public void logError(String tag, String info) {
        BuglyLog.e(tag, info);
    }

    @Override
    public void logWarn(String tag, String info) {
        BuglyLog.w(tag, info);
    }

    /**
     * Reads the first line of /proc/<pid>/cmdline and trims it; trim also strips trailing NUL
     * characters, because they sort below space. Any Throwable is printed and gives null, and the
     * reader is closed in finally on every path.
     */
    private String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            // A null or empty line is returned as it is, with no trimming.
            if (!TextUtils.isEmpty(processName))
                processName = processName.trim();
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null)
                    reader.close();
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

}
