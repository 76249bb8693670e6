/*
 * Delays face-detection handling on a shared latch. handleDetectResult waits for the latch and
 * then forwards the result and camera size to the image provider, and clearDetectResult counts the
 * latch down to release any waiting caller.
 */
package com.lm.fucamera.display;

import com.lm.camerabase.detect.FaceDetectResult;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SimpleDetectResultHolder implements IDetectResultHolder {

    private IImageProvider imageProvider;
    private CountDownLatch latch;

    public SimpleDetectResultHolder(IImageProvider imageProvider, CountDownLatch latch) {
        this.imageProvider = imageProvider;
        this.latch = latch;
    }

    @Override
    public int handleDetectResult(FaceDetectResult result, int cameraWidth, int cameraHeight) throws InterruptedException {
        // await gives up after one second even if the latch is still open, and its boolean result
        // is ignored, so detection goes ahead after the timeout either way.
        latch.await(1, TimeUnit.SECONDS);
        return imageProvider.detectFaces(result, cameraWidth, cameraHeight);
    }

    @Override
    public void clearDetectResult() {
        latch.countDown();
    }
}
