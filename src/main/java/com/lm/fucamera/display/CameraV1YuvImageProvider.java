/*
 * Feeds preview frames from the legacy camera into the render pipeline. Each NV21 callback is
 * copied into latestFrame under frameLock and handed to the previous-frame listener. When
 * pixelsBuffer accepts the frame it also goes to face detection. Pending latest-frame listeners
 * then get a bitmap, and a redraw is requested. On the GL thread, readFrameData turns pixelsBuffer
 * into a texture through nv21Frame, while captureBitmap converts the copied bytes into an upright
 * RGBA bitmap. start must run on the GL thread, because it makes the frame whose SurfaceTexture
 * the camera previews into.
 */
package com.lm.fucamera.display;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.lm.camerabase.common.Rotation;
import com.lm.camerabase.safe.CameraPixelsBuffer;
import com.lm.camerabase.utils.FuCameraLog;
import com.lm.camerabase.utils.JniYuvEntry;
import com.lm.fucamera.clip.ClipResponse;
import com.lm.fucamera.preview.NV21Frame;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Image provider over CameraV1's NV21 preview callbacks: each frame goes to the previous-frame
 * listener and the face detector, and is uploaded as a texture when the render reads it.
 */
public class CameraV1YuvImageProvider extends CameraV1BaseImageProvider {
    private static final String TAG = "CameraV1YuvImageProvider";

    private final CameraPixelsBuffer pixelsBuffer = new CameraPixelsBuffer();
    /**
     * Copy-on-write list, so onFrame can iterate over it on the camera thread while listeners are
     * added or removed from other threads.
     */
    private final List<IImageProvider.OnLatestFrameFetchedListener> latestFrameListeners = new CopyOnWriteArrayList<>();
    private NV21Frame nv21Frame;
    /**
     * Last texture nv21Frame produced. It is returned when a later update yields -1, so the render
     * keeps showing the previous frame.
     */
    private int lastTexture = -1;
    /**
     * Guards latestFrame and its size, which the preview callback writes and captureBitmap reads.
     */
    private final Object frameLock = new Object();
    private byte[] latestFrame;
    private int latestWidth;
    private int latestHeight;

    private final Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            // Runs before the buffer is handed back through addCallbackBuffer, since after that
            // the camera may overwrite it with the next frame.
            onFrame(data, camera);
            if (camera != null && data != null) {
                camera.addCallbackBuffer(data);
            }
        }
    };

    public CameraV1YuvImageProvider() {
        super();
    }

    @Override
    public void init() {
        // On the GL thread: the frame that turns NV21 into a texture.
        if (nv21Frame == null) {
            nv21Frame = new NV21Frame();
            nv21Frame.init();
        }
        // Marks the GL resources as live again after a release.
        glReleased = false;
    }

    @Override
    public void start() {
        FuCameraLog.i(TAG, "start, state: " + previewState);
        // On the GL thread: a session closed with its surface kept released the frame, so it is
        // made again here.
        init();
        // Reset before the callbacks are registered, so a callback that arrives at once sees this
        // session's state.
        released.set(false);
        retryCount = 3;
        cameraV1.setErrorCallback(this);
        registerPreviewDetector();
        cameraV1.setPreviewCallback(previewCallback);
        SurfaceTexture texture = nv21Frame != null ? nv21Frame.getSurfaceTexture() : null;
        // Written under surfaceTextureLock, the lock that guards this inherited field.
        synchronized (surfaceTextureLock) {
            surfaceTexture = texture;
        }
        cameraV1.startPreviewWithListener(texture, true, null);
        // Set only after the preview starts; onFrame drops every frame that arrives before this
        // point.
        previewState = STATE_RUNNING;
        if (render != null) {
            render.setVisibility(IRender.VISIBLE);
        }
    }

    @Override
    public void resume() {
        // Only a stopped or never-started preview is restarted. Any other state just becomes
        // RUNNING again, which is enough because onFrame drops frames in every other state.
        if (previewState == STATE_STOPPED || previewState == STATE_UNKNOWN) {
            start();
        } else {
            previewState = STATE_RUNNING;
        }
    }

    private void onFrame(byte[] data, Camera camera) {
        if (data == null || previewState != STATE_RUNNING) {
            return;
        }
        Point size = cameraV1.getPreviewSize();
        // NV21 needs width*height luma bytes plus half as many for the interleaved chroma; at
        // 1280x720 that is 921600 + 460800 = 1382400 bytes, and shorter buffers are dropped.
        if (size == null || size.x <= 0 || size.y <= 0 || data.length < size.x * size.y * 3 / 2) {
            return;
        }
        synchronized (frameLock) {
            // The copy buffer is reused while the frame size stays the same and reallocated when
            // it changes.
            if (latestFrame == null || latestFrame.length != data.length) {
                latestFrame = new byte[data.length];
            }
            // A private copy, since data goes back to the camera and is overwritten by later
            // frames.
            System.arraycopy(data, 0, latestFrame, 0, data.length);
            latestWidth = size.x;
            latestHeight = size.y;
        }
        if (prevFrameListener != null) {
            // The listener gets its own clone, so it may keep the array after this callback
            // returns.
            prevFrameListener.onPrevFrame(data.clone(), size.x, size.y);
        }
        // pixelsBuffer is also what readFrameData uploads, so a frame it rejects is neither
        // detected nor drawn anew.
        if (pixelsBuffer.updateFrame(camera, data, frameWidth, frameHeight, null)) {
            faceDetector.detect(pixelsBuffer, Rotation.fromInt(cameraV1.getDisplayRotation()), getDirection());
        }
        if (!latestFrameListeners.isEmpty()) {
            // One bitmap is built for all waiting listeners; a null result makes each listener get
            // onFrameFetchFailed instead.
            Bitmap bitmap = captureBitmap();
            for (IImageProvider.OnLatestFrameFetchedListener listener : latestFrameListeners) {
                if (bitmap != null) {
                    listener.onFrameFetched(bitmap);
                } else {
                    listener.onFrameFetchFailed();
                }
            }
            // Listeners are one-shot and are cleared after a single delivery.
            latestFrameListeners.clear();
        }
        if (render != null) {
            render.requestRender();
        }
    }

    /**
     * On the GL thread: uploads the latest frame and returns its texture, or -1 before the first
     * frame. With data, the frame's upright RGBA pixels are handed out too.
     */
    @Override
    public int readFrameData(IBitmapHolder.SourceData data) {
        // Uploads only when pixelsBuffer holds a valid frame; otherwise the last texture is
        // returned again.
        if (nv21Frame != null && pixelsBuffer.isValid()) {
            int texture = nv21Frame.updateTexture(pixelsBuffer, vertexBuffer, textureBuffer);
            if (texture != -1) {
                lastTexture = texture;
            }
        }
        if (data != null) {
            Bitmap bitmap = captureBitmap();
            if (bitmap != null) {
                // Direct buffer of 4 bytes per pixel, sized from the already rotated bitmap; for
                // example, 720x1280 gives 3686400 bytes.
                ByteBuffer buffer = ByteBuffer.allocateDirect(bitmap.getWidth() * bitmap.getHeight() * 4);
                bitmap.copyPixelsToBuffer(buffer);
                buffer.position(0);
                data.format = IBitmapHolder.SourceData.FORMAT_BUFFER;
                data.buffer = buffer;
                data.width = bitmap.getWidth();
                data.height = bitmap.getHeight();
                // Rotation is 0 because captureBitmap has already turned the pixels upright;
                // mirrored tells consumers that a front-camera image was mirrored.
                data.rotation = 0;
                data.mirrored = cameraV1.isFrontFacing();
            }
        }
        return lastTexture;
    }

    @Override
    public Point getPreviewSize() {
        return cameraV1.getPreviewSize();
    }

    @Override
    public ClipResponse computeClip(RectF clipRect) {
        ClipResponse response = new ClipResponse(clipRect);
        Point size = getPreviewSize();
        if (size != null) {
            // clipRect holds fractions of the preview from 0 to 1; for example, left 0.25 on a
            // 1280-wide preview gives pixel 320. With no preview size, the response is returned
            // without an accepted rect.
            response.acceptResponse(new Rect((int) (clipRect.left * size.x), (int) (clipRect.top * size.y),
                    (int) (clipRect.right * size.x), (int) (clipRect.bottom * size.y)), clipRect);
        }
        return response;
    }

    /**
     * The latest preview frame, turned upright (display rotation) and mirrored for the front
     * camera; null before the first frame.
     */
    @Override
    public Bitmap captureBitmap() {
        byte[] frame;
        int width;
        int height;
        synchronized (frameLock) {
            if (latestFrame == null) {
                return null;
            }
            // Cloned under the lock, so the slow conversion runs outside it while new frames keep
            // arriving.
            frame = latestFrame.clone();
            width = latestWidth;
            height = latestHeight;
        }
        int rotation = cameraV1.getDisplayRotation();
        // For 90 or 270 degrees the output sides swap, so a 1280x720 frame becomes a 720x1280
        // bitmap.
        boolean swap = rotation % 180 != 0;
        int outWidth = swap ? height : width;
        int outHeight = swap ? width : height;
        // Four bytes per output pixel, matching ARGB_8888.
        byte[] rgba = new byte[outWidth * outHeight * 4];
        JniYuvEntry.nv21RotateAndScaleToAbgr(frame, width, height, rotation, cameraV1.isFrontFacing(), rgba, width, height);
        Bitmap bitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(rgba));
        return bitmap;
    }

    @Override
    public void setLatestFrameListener(IImageProvider.OnLatestFrameFetchedListener listener) {
        // Null is ignored. The listener is called on the next frame that passes onFrame's checks
        // and then removed.
        if (listener != null) {
            latestFrameListeners.add(listener);
        }
    }

    @Override
    public void removeLatestFrameListener(IImageProvider.OnLatestFrameFetchedListener listener) {
        latestFrameListeners.remove(listener);
    }

    @Override
    public void releaseGlResources() {
        super.releaseGlResources();
        // Nulling the frame lets init make a new one on the next start.
        if (nv21Frame != null) {
            nv21Frame.destroy();
            nv21Frame = null;
        }
        // Reset to -1, so readFrameData reports no texture until a fresh frame is uploaded.
        lastTexture = -1;
    }

}
