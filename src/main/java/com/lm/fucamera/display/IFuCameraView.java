/*
 * View contract: pause and resume, teardown, redraw requests, posting work to the GL thread and
 * setting a frame render.
 */
package com.lm.fucamera.display;

import com.lm.fucamera.render.IFuCamFrameRender;

public interface IFuCameraView
{
    void onResume();
    void onPause();

    void destroyAll();

    void setFaceDetectListener(IImageProvider.OnDetectLsn listener);

    void requestRender();

    float getPictureRatio();

    FuCameraCore getFuCameraCore();

    /*
     * 在GL线程中执行
     */
    void runOnGLThread(Runnable runnable);

    void setFrameRender(IFuCamFrameRender render);

}
