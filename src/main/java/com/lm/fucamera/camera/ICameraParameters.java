package com.lm.fucamera.camera;

import android.graphics.Point;

import java.util.List;
import java.util.Map;

/**
 * Supplies camera choice, orientation and size/fps policy. DefaultCameraParameters is the default
 * implementation.
 */
public interface ICameraParameters {

    /**
     * 是否是前置相机
     */
    boolean isFrontCamera();

    /**
     * The default implementation returns 0 when no camera faces that way.
     */
    int getFrontCameraId();

    int getBackCameraId();

    /**
     * Degrees in 0..359 in the default implementation.
     */
    int getCameraDisplayOrientation(int cameraId);

    /**
     * 计算预览尺寸
     */
    Point calcPreviewSize(boolean front, List<Point> sizeList);

    /**
     * 计算预览帧率
     *
     * @param front   是否是前置摄像头
     * @param rateList 预览帧率集合
     * @return 匹配最终的帧率
     */
    int calcPreviewFps(boolean front, List<Integer> rateList);

    /**
     * 计算照片尺寸
     * @param front 是否是前置摄像头
     * @param sizeList 照片尺寸集合
     * @param previewSize 预览尺寸
     * @return 匹配最终的照片尺寸
     */
    Point calcPictureSize(boolean front, List<Point> sizeList, Point previewSize);

    /**
     * 照片镜像
     *
     * @return 是否镜像
     */
    boolean isPictureMirrored();

    /**
     * 预览镜像
     *
     * @return 是否镜像
     */
    boolean isMirrored();

    /**
     * May return null, as the default does.
     */
    Map<String, String> getCustomParameters(ICamera camera);

    /**
     * 预览尺寸变化回调
     *
     * @param size             尺寸
     * @param cameraFrameRate  帧率
     */
    void onPreviewSizeChanged(Point size, int cameraFrameRate);

    /**
     * May return null, as the default does.
     */
    Point getCustomPreviewSize();

    /**
     * The default is 3.
     */
    int getPreviewBufferCount();

    /**
     * 是否支持自动对焦
     *
     * @return 是否支持自动对焦
     */
    boolean isAutoFocusSupported();

    /**
     * Milliseconds to wait for the exposure before a capture; 0 captures at once.
     */
    int getCaptureDelay();

    /**
     * 获取预览状态变化处理器
     */
    ICameraPreviewProcessor getPreviewProcessor();

    /**
     * 获取拍照过程处理器
     */
    ICameraCaptureProcessor getCaptureProcessor();

    /**
     * Processor getters may return null (the default does), so callers must check before use.
     */
    public interface ICameraPreviewProcessor {
        public void onPreviewStarted(ICamera camera);

        public void onPreviewStopped(ICamera camera);
    }

    public interface ICameraCaptureProcessor {
        public void onCaptureStarted(ICamera camera);

        public void onCaptureFinished(ICamera camera);
    }
}
