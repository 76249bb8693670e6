/*
 * Camera-backed provider. GLSurfaceRender calls updateCamera once per drawn frame, and before
 * capture when a capture action has flag 1.
 */
package com.lm.fucamera.display;

import com.lm.fucamera.actions.CaptureAction;
import com.lm.fucamera.camera.ICamera;

/**
 * 针对相机定义的接口
 */
public interface ICameraImageProvider extends IImageProvider
{

    /**
     * 获取底层的相机操作类
     */
    ICamera getCamera();


    /**
     * 更新相机，如获取轮询回调的Buffer等
     */
    void updateCamera();

    /**
     * 直接做截屏，从摄像头的Buffer中返回数据
     */
    void capture(CaptureAction captureAction);

    /**
     * 设置预览数据回调
     */
    void setPrevFrameListener(OnPrevFrameListener listener);

    interface OnPrevFrameListener {
        void onPrevFrame(byte[] data, int w, int h);
    }
}
