/*
 * Writes error-level Android log entries under a tag built from a fixed prefix plus the caller's
 * tag, with an extra marker for the avoid variant.
 */
package com.valdevan.faceim.cv;

public class CvLog {

    private final static String TAG="Cv_Log_";

    public static void logError(String tag,String msg){
        android.util.Log.e(TAG+tag,msg);
    }

    public static void logErrorWithTag(String tag,String msg) {
        android.util.Log.e(TAG+tag,msg);

    }

    public static void logAvoidError(String tag,String msg) {
        android.util.Log.e(TAG+"AVOID_"+tag,msg);

    }
}
