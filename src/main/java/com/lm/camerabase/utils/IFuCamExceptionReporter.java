/*
 * Callback contract for handing a caught Throwable to whatever reporter is plugged in.
 */
package com.lm.camerabase.utils;

public interface IFuCamExceptionReporter {

    void reportException(Throwable tr);
}
