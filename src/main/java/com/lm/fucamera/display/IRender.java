/*
 * Render layer driven by GLSurfaceRender. It draws into a target it is given, resizes its view,
 * captures frames, and runs tasks through queueEvent.
 */
package com.lm.fucamera.display;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.lm.camerabase.common.BitmapInfo;
import com.lm.fucamera.actions.CaptureAction;
import com.lm.fucamera.render.IFuCamFrameRender;

/**
 * 渲染层，接收滤镜回调，处理成输出画面
 */
public interface IRender<T extends RenderHost>
{
    void setImageProvider(IImageProvider mImageProvider);

    void setHost(T host);

    void init();

    void setRenderVisible(boolean visible);

    void requestRender();

    /**
     * The target is 0, an FBO id or a queue slot index. A false result stops the frame from being
     * shown or recorded.
     */
    boolean drawTexture(int textureId);//返回是否绘制成功

    void requestRenderFrame();

    void flushRender();

    void pauseRender();

    void resumeRender();

    void clearFrame();

    void setInputTexture(int tex);

    void setSelectedTexture(int tex);

    void setFrameRender(IFuCamFrameRender render);

    Bitmap captureRegion(int mode, Rect matrix);

    void pause();

    void resume();

    void release();

    void setViewSize(int width, int height);

    void setPboReadEnabled(boolean enable);

    void queueEvent(Runnable run);

    void setClearColor(int color);

    void renderPicture(PictureRenderNode node, CaptureAction captureAction, IDetectResultHolder detectResultHolder);

    void capture(CaptureAction action);

    Point getSurfaceSize();

    void setVisibility(int visibility);

    /**
     * Fields are package-private, so only code in this package can fill them.
     */
    class PictureRenderNode {
        int viewWidth;
        int viewHeight;
        BitmapInfo bitmapInfo;
        float[] vertexCoords;
        float[] textureCoords;
        int rotation;

    }

    interface CaptureCallback2 {
        void onCapture(IBitmapHolder data);

        void onCaptureFailed();
    }

    /**
     * Values for mode and for visibility.
     */
    int DEFAULT_MODE = 0;
    int VISIBLE = 1;
    int INVISIBLE = 2;
}
