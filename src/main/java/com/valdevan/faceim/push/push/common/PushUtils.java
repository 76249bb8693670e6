/*
 * Finds the name of a process from its pid. It first searches ActivityManager's running-process
 * list and, failing that, reads /proc/<pid>/cmdline. isCurrentProcess caches the current process
 * name in a static field and compares it with a given name.
 */
package com.valdevan.faceim.push.push.common;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class PushUtils {
    /**
     * Filled on the first successful lookup. An empty result is not kept, so a failed lookup is
     * retried on the next call.
     */
    private static String cachedProcessName;

    public static boolean isCurrentProcess(Context context, String pkgName) {
        if (TextUtils.isEmpty(cachedProcessName)) {
            cachedProcessName = getProcessName(context,android.os.Process.myPid());
        }
        if (!TextUtils.isEmpty(cachedProcessName)) {
            return cachedProcessName.equals(pkgName);
        } else {
            return false;
        }
    }

    public static String getProcessName(Context tApplicationContext, int pid) {

        // A null context or a pid of zero or less returns an empty string without any lookup.
        if (tApplicationContext != null && pid > 0) {
            String str = "";

            try {
                ActivityManager manager = (ActivityManager) tApplicationContext.getSystemService("activity");
                if (manager != null) {
                    List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = manager.getRunningAppProcesses();
                    if (runningAppProcesses != null) {
                        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                            if (appProcess.pid == pid && !TextUtils.isEmpty(appProcess.processName)) {
                                str = appProcess.processName;
                                return str;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Reads at most 128 bytes, so a longer name is cut off at 128 bytes.
            byte[] buffer = new byte[128];
            FileInputStream in = null;

            try {
                in = new FileInputStream("/proc/" + pid + "/cmdline");
                int len = in.read(buffer);
                in.close();
                if (len <= 0) {
                    str = "";
                    return str;
                }

                for (int i = 0; i < len; ++i) {
                    // Java bytes are signed, so this stops at the first zero or negative byte: the
                    // NUL that ends the name, or any non-ASCII byte. For "a.b:push\0x", len
                    // becomes 8 and the name is "a.b:push".
                    if (buffer[i] > 128 || buffer[i] <= 0) {
                        len = i;
                        break;
                    }
                }

                str = new String(buffer, 0, len);
                return str;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(in);
            }

            return "";
        } else {
            return "";
        }
    }

    /**
     * Returns false only when close throws an IOException; a null argument counts as success.
     */
    public static boolean closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                return false;
            }
        }

        return true;
    }
}
