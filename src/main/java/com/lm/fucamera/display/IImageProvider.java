/*
 * Source of frames for the render. GLSurfaceRender starts, pauses, stops and releases it, and
 * releaseGlResources must run on the GL thread.
 */
package com.lm.fucamera.display;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lm.camerabase.detect.FaceDetectResult;
import com.lm.fucamera.clip.ClipResponse;

/**
 * 图像数据提供
 */
public interface IImageProvider
{
    void setRender(IRender render);

    void start();

    void stop();

    void pause();

    void resume();

    void pauseCapture();

    void resumeCapture();

    boolean isRunning();

    void init();

    void releaseGlResources();

    void release();

    void setDetectFlags(String flags);

    /**
     * Fills the caller's SourceData and returns an int status.
     */
    int readFrameData(IBitmapHolder.SourceData data);

    int detectFaces(FaceDetectResult detectResult, int maxFaceSize, int result);

    float getPictureRatio();

    void setFrameAvailableListener(OnFrameAvailableListener listener);

    @Deprecated
    void setDetectListener(OnDetectLsn detectListener);

    void setDetectTimeout(long timeout);

    /**
     * GLSurfaceRender passes the full surface size from onSurfaceChanged, and the fitted render
     * size from onSurfaceChangedWithSize.
     */
    void setFrameSize(int w, int h);

    /**
     * 获取一帧纹理，用于处理
     */
    void setLatestFrameListener(OnLatestFrameFetchedListener listener);

    void removeLatestFrameListener(OnLatestFrameFetchedListener listener);

    void setCompatCallback(FuCamImageProviderCompat compat);

    void setFaceLimit(int limit);

    Point getPreviewSize();

    /**
     * GLSurfaceRender passes the unit rect (0,0,1,1) for intact plans, or the display rect
     * otherwise. It then polls the response until isWaiting is false.
     */
    ClipResponse computeClip(RectF clipRect);

    int getFrameCount();

    /**
     * 截屏，返回Bitmap
     */
    Bitmap captureBitmap();

    interface OnFrameAvailableListener {
        void onFrameAvailable(IImageProvider provider);
    }

    @Deprecated
    interface OnDetectLsn {
        void onFaceDetected(Rect rect, PointF[] points);
        void onNoFace();
    }

    interface OnLatestFrameFetchedListener {
        /**
         * 帧回调
         */
        void onFrameFetched(Bitmap bitmap);
        void onFrameFetchFailed();
    }

}
