/*
 * Receives face results for data of the given size. Handling may block and can be interrupted.
 */
package com.lm.fucamera.display;

import com.lm.camerabase.detect.FaceDetectResult;

public interface IDetectResultHolder
{
    int handleDetectResult(FaceDetectResult result, int dataWidth, int dataHeight) throws InterruptedException;
    void clearDetectResult();
}
