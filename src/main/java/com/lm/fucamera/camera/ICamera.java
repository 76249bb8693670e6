/*
 * Declares the contract for a camera device: open it with an ICameraParameters policy and a
 * CameraStateListener, bind a preview SurfaceTexture, adjust focus, metering, zoom, flash, torch
 * and keyed parameters, and release it. Results come back through the nested callbacks:
 * CameraStateListener for open and close, PictureCallback for captured data or an exception,
 * ErrorCallback with an error code, and PreviewStartListener with a success flag.
 */
package com.lm.fucamera.camera;

import android.graphics.Point;
import android.graphics.SurfaceTexture;

import com.lm.fucamera.api.FuCameraInfo;

import java.util.Map;

public interface ICamera {

    String KEY_PICTURE_WITH_VIDEO_TYPE = "fu_camera_picture_with_video_type";
    String KEY_PICTURE_SIZE = "fu_camera_picture_size";

    void open(ICameraParameters cameraParamsHelper, CameraStateListener cameraStateListener);

    boolean isFrontFacing();

    boolean isMeteringSupported();

    void release();

    void stopPreview();

    interface CameraStateListener {

        void onCameraOpened(ICamera iCamera, FuCameraInfo cameraInfo);

        void onCameraClosed();
    }

    int getDisplayRotation();

    Point getPreviewSize();

    Point getPictureSize();

    void setPreviewTexture(SurfaceTexture texture);


    void setFocusArea(Point point, int width, int height);

    void setMeteringArea(Point point, int width, int height);

    void setZoom(float zoomPercentage);


    void setParameter(String key, Object value);

    Object getParameter(String key);

    Map<String, Object> getParameters2(String... keys);

    void setParameters2(Map<String, Object> parameters);

    boolean isOpened();

    ICameraParameters getCameraParameters();

    void setErrorCallback(ErrorCallback errorCallback);


    void setPictureCallback(PictureCallback pictureCallback);


    interface PictureCallback {
        int BUFFER_SIZE = 0x100;
        int RETRY_LIMIT = 42;

        void onPictureTaken(byte[] data, int format, ICamera camera);

        void onPictureError(Exception e);
    }

    interface ErrorCallback {
        /**
         * Every predefined error code is negative, from -1 for a generic error down to -4 for a
         * timeout.
         */
        int ERROR_GENERIC = -1;
        int ERROR_CAMERA_IN_USE = -2;
        int ERROR_CAMERA_DISABLED = -3;
        int ERROR_TIMEOUT = -4;

        void onError(int errorCode, ICamera camera);
    }

    interface PreviewStartListener {
        void onPreviewStart(boolean success);
    }

    void setAutoFlashEnabled(boolean enabled);

    boolean isZslEnabled();

    boolean hasPictureSize();

    boolean isTorchSupported();

    void setTorchEnabled(boolean enabled);

    void setCameraFeature(boolean enable, String key);

    void setLightEnabled(boolean enabled);

    void startFaceDetection();

    void stopFaceDetection();
}
