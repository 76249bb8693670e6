/*
 * Controls a camera and its GL preview through one GLSurfaceRender, taking the camera from the
 * renderer's image provider. The caller must call open and wait for onOpened before start will do
 * anything, because start checks a flag that only the open callback sets. Capture, pause and
 * rendering calls pass through to the renderer, and focus, flash, zoom and parameter calls pass
 * through to the camera. After closeSession(false) the renderer and camera are dropped, so every
 * later call returns early or yields null or false.
 */
package com.lm.fucamera.api;

import android.graphics.Point;

import com.lm.fucamera.actions.CaptureAction;
import com.lm.fucamera.camera.ICamera;
import com.lm.fucamera.camera.ICameraParameters;
import com.lm.fucamera.display.GLSurfaceRender;
import com.lm.fucamera.display.ICameraImageProvider;
import com.lm.fucamera.display.IImageProvider;

import java.util.concurrent.atomic.AtomicReference;

public class CameraSession {
    private GLSurfaceRender render;
    private ICamera camera;
    private AtomicReference<FuCameraInfo> cameraInfo;

    /**
     * Static, so it is shared by all sessions; it is only ever set to true here. Once any
     * session's camera has opened, start() on any session passes this check.
     */
    private static boolean cameraOpened;

    /**
     * Throws a RuntimeException unless the renderer's image provider is an ICameraImageProvider,
     * so a constructed session always starts with a camera.
     */
    public CameraSession(GLSurfaceRender render) {
        this.render = render;
        IImageProvider imageProvider = render.getImageProvider();
        if (imageProvider instanceof ICameraImageProvider) {
            this.camera = ((ICameraImageProvider) imageProvider).getCamera();
        } else {
            throw new RuntimeException("There is no CameraImageProvider in GLSurfaceRender");
        }
    }

    //open the camera
    public void open(ICameraParameters parameters, final CameraOpenCallback openCallback) {
        if (render == null || camera == null) {
            return;
        }
        // The preview is paused before the camera opens; start() resumes it later.
        render.pause();
        camera.open(parameters, new ICamera.CameraStateListener() {
            @Override
            public void onCameraOpened(ICamera camera, FuCameraInfo info) {
                cameraOpened = true;
                // Created lazily on the first open callback. closeSession(false) sets it back to
                // null, and after that open returns early, so it stays null.
                if (cameraInfo == null) {
                    cameraInfo = new AtomicReference<>();
                }
                cameraInfo.set(info);
                if (openCallback != null) {
                    openCallback.onOpened(getCameraInfo());
                }
            }

            @Override
            public void onCameraClosed() {
                // A close reported during opening reaches the caller as onError, not as a separate
                // close event.
                if (openCallback != null) {
                    openCallback.onError();
                }
            }
        });
    }

    //returns false if the camera has not been opened yet
    public boolean start() {
        // Returns false both before any camera has opened and after closeSession(false) has
        // cleared the renderer.
        if (!cameraOpened || render == null) {
            return false;
        }
        render.start();
        return true;
    }

    //close the preview
    public void stop() {
        if (render != null) {
            render.stop();
        }
    }

    //pause preview
    public void pause() {
        if (render != null) {
            render.pause();
        }
    }

    //resume preview
    public void resume() {
        if (render != null) {
            render.resume();
        }
    }

    //take a picture
    public void capture(CaptureAction captureAction) {
        if (render != null) {
            render.captureWithAction(captureAction);
        }
    }

    public void closeSession(boolean isReuseSurfaceTexture) {
        if (render != null) {
            // With true, only the image provider is released; the renderer and camera stay
            // referenced, so this session can still be used.
            if (isReuseSurfaceTexture) {
                render.releaseImageProvider();
            } else {
                // With false, the renderer is released and all references are cleared, so this
                // session cannot be opened again.
                render.release();
                render = null;
                camera = null;
                cameraInfo = null;
            }
        }
    }

    public void pauseRendering() {
        if (render != null) {
            render.pauseRendering();
        }
    }

    public void resumeRendering() {
        if (render != null) {
            render.resumeRendering();
        }
    }

    public void setPrevFrameListener(ICameraImageProvider.OnPrevFrameListener listener) {
        if (render != null) {
            IImageProvider imageProvider = render.getImageProvider();
            // The listener is dropped without any error if the provider is not camera-backed.
            if (imageProvider instanceof ICameraImageProvider) {
                ((ICameraImageProvider) imageProvider).setPrevFrameListener(listener);
            }
        }
    }

    public void setFocusArea(Point point, int areaWidth, int areaHeight) {
        if (camera != null) {
            camera.setFocusArea(point, areaWidth, areaHeight);
        }
    }

    public void setAutoFlashEnabled(boolean enabled) {
        if (camera != null) {
            camera.setAutoFlashEnabled(enabled);
        }
    }

    public void setTorchEnabled(boolean enable) {
        if (camera != null) {
            camera.setTorchEnabled(enable);
        }
    }

    public void setZoom(float zoom) {
        if (camera != null) {
            camera.setZoom(zoom);
        }
    }

    public void setFeatureEnabled(boolean enabled, String feature) {
        if (camera != null) {
            camera.setCameraFeature(enabled, feature);
        }
    }

    public void setParameter(String key, int value) {
        if (camera != null) {
            camera.setParameter(key, value);
        }
    }

    /**
     * Asks the camera directly, unlike start(), which relies on the shared static flag.
     */
    public boolean isOpened() {
        return camera != null && camera.isOpened();
    }

    /**
     * Null before the first open callback and after closeSession(false).
     */
    public FuCameraInfo getCameraInfo() {
        return cameraInfo != null ? cameraInfo.get() : null;
    }

    public void setLightEnabled(boolean enable) {
        if (camera != null) {
            camera.setLightEnabled(enable);
        }
    }

    public Object getParameter(String key) {
        return camera != null ? camera.getParameter(key) : null;
    }

    public void setMeteringArea(Point point, int areaWidth, int areaHeight) {
        // A null point is skipped here, whereas setFocusArea hands the point to the camera
        // unchecked.
        if (camera != null && point != null) {
            camera.setMeteringArea(point, areaWidth, areaHeight);
        }
    }


    public interface CameraOpenCallback {
        void onOpened(FuCameraInfo info);

        void onError();
    }
}
