/*
 * Logging contract with tag plus format-and-arguments methods per level, and two variants that
 * take a Throwable instead of arguments.
 */
package com.lm.camerabase.utils;

public interface IFuCameraLog {

    void i(String tag, String fmt, Object... args);

    void w(String tag, String fmt, Object... args);

    void warnWithThrowable(String tag, String fmt, Throwable r);

    void e(String tag, String fmt, Object... args);

    void e(String tag, String fmt, Throwable r);

    void verbose(String tag, String fmt, Object... args);

    void d(String tag, String fmt, Object... args);
}
