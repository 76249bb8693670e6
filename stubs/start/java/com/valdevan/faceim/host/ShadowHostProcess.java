package com.valdevan.faceim.host;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

import java.lang.management.ManagementFactory;

/**
 * Host side (Robolectric): gives the app a real process id. Robolectric's own ShadowProcess answers
 * 0, which no Android process has and which the app's process-name checks reject; this answers the
 * id of the JVM the app runs in, unless a test set one with ShadowProcess.setPid.
 */
@Implements(Process.class)
public class ShadowHostProcess extends ShadowProcess {
    private static final int HOST_PID = hostPid();

    @Implementation
    protected static int myPid() {
        int pid = ShadowProcess.myPid();
        return pid != 0 ? pid : HOST_PID;
    }

    private static int hostPid() {
        String name = ManagementFactory.getRuntimeMXBean().getName();
        try {
            return Integer.parseInt(name.substring(0, name.indexOf('@')));
        } catch (RuntimeException e) {
            return 1;
        }
    }
}
