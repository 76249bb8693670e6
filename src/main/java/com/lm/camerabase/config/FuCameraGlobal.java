/*
 * Keeps process-wide state for the camera library in static fields. init stores the application
 * context, so no Activity is held, and getContext returns null until init has run. Both config
 * objects are created when the class loads, and the getters always return those same instances, so
 * changes through them are seen everywhere. The two logger setters feed different sinks: one plain
 * log and one remote log with an exception reporter.
 */
package com.lm.camerabase.config;

import android.content.Context;

import com.lm.camerabase.utils.FuCamRemoteLog;
import com.lm.camerabase.utils.FuCameraLog;
import com.lm.camerabase.utils.IFuCamExceptionReporter;
import com.lm.camerabase.utils.IFuCameraLog;

public class FuCameraGlobal {
    private static Context mContext;
    private static CvlibConfig cvlibConfig = new CvlibConfig();
    private static CameraLibConfig cameraLibConfig = new CameraLibConfig();

    public static boolean inBackground = false;

    /**
     * Must run before getContext is used; passing a null context throws here.
     */
    public static void init(Context context) {
        FuCameraGlobal.mContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }

    public static CvlibConfig getCvlibConfig() {
        return cvlibConfig;
    }

    public static void setLogger(final IFuCameraLog logger) {
        FuCameraLog.setLogger(logger);
    }

    /**
     * Configures only the remote log; the plain logger set by setLogger is not changed.
     */
    public static void setLoggerWithReporter(final IFuCameraLog logger, IFuCamExceptionReporter exceptionReporter) {
        FuCamRemoteLog.setLogger(logger);
        FuCamRemoteLog.setExceptionReporter(exceptionReporter);
    }

    public static CameraLibConfig getCameraLibConfig() {
        return cameraLibConfig;
    }
}
