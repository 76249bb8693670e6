/*
 * Static holder for the Application, the distribution channel and a debug flag, set by startup
 * code and read from anywhere. The getters return null or false until the matching setter has run.
 */
package com.valdevan.faceim.service.context;

import android.app.Application;

public class ContextService {

    /**
     * application and debugMode are volatile so a value set on one thread is seen by the others;
     * channel has no such guarantee.
     */
    private static volatile Application application;
    private static String channel;
    private static volatile boolean debugMode;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application application) {
        ContextService.application = application;
    }

    public static void setChannel(String channel) {
        ContextService.channel = channel;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setDebugMode(boolean debugMode) {
        ContextService.debugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

}
