package com.valdevan.faceim.host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

/**
 * Host side (Robolectric) of the phone's cameras (android.hardware.Camera, on Robolectric's
 * ShadowCamera): while a camera previews, it hands the preview callback an NV21 frame at the
 * camera's preview size every 33 ms, on the looper of the thread that opened the camera (the main
 * looper if that thread has none), as a phone's camera does. The frame shows the scene before the
 * camera: the picture given to {@link #see(Bitmap)}, else the image file that the setting
 * {@value #PICTURE} names, else a plain grey frame. The picture is the scene upright, as the phone
 * held upright sees it; the frame holds it turned as the camera's sensor is (its orientation),
 * scaled to fit, centred.
 */
@Implements(Camera.class)
public class ShadowHostCamera extends ShadowCamera {
    /** System property: an image file the cameras see. */
    public static final String PICTURE = "host.camera.picture";
    private static final long FRAME_MS = 33;
    private static volatile Bitmap given;
    private static Bitmap filePicture;
    private static String filePath;

    private Handler handler;
    private int cameraId;
    private int orientation;
    private volatile Thread frames;
    private volatile boolean delivering;
    private Object frameSource;
    private byte[] frame;

    /** Gives the cameras a picture to see from now on; null goes back to the setting's picture. */
    public static void see(Bitmap picture) {
        given = picture;
    }

    @Implementation
    protected static Camera open() {
        return opened(ShadowCamera.open(), 0);
    }

    @Implementation
    protected static Camera open(int cameraId) {
        return opened(ShadowCamera.open(cameraId), cameraId);
    }

    private static Camera opened(Camera camera, int cameraId) {
        Looper looper = Looper.myLooper();
        ShadowHostCamera shadow = Shadow.extract(camera);
        shadow.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        shadow.cameraId = cameraId;
        shadow.orientation = info.orientation;
        return camera;
    }

    /**
     * The app sets how its preview is shown; the sensor keeps its orientation (Robolectric's
     * ShadowCamera writes the degrees into the camera's CameraInfo, which the host puts back).
     */
    @Implementation
    protected void setDisplayOrientation(int degrees) {
        super.setDisplayOrientation(degrees);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        info.orientation = orientation;
        ShadowCamera.addCameraInfo(cameraId, info);
    }

    @Implementation
    protected void startPreview() {
        super.startPreview();
        if (frames == null) {
            frames = new Thread(this::deliver, "camera-frames");
            frames.setDaemon(true);
            frames.start();
        }
    }

    @Implementation
    protected void stopPreview() {
        super.stopPreview();
        frames = null;
    }

    @Implementation
    protected void release() {
        super.release();
        frames = null;
    }

    private void deliver() {
        Thread self = Thread.currentThread();
        while (frames == self) {
            if (isPreviewing() && !delivering && handler != null) {
                Camera.Size size = getParameters().getPreviewSize();
                byte[] next = frame(size.width, size.height).clone();
                delivering = true;
                if (!handler.post(() -> {
                    if (frames == self && isPreviewing()) {
                        invokePreviewCallback(next);
                    }
                    delivering = false;
                })) {
                    delivering = false;
                }
            }
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private byte[] frame(int width, int height) {
        Bitmap picture = picture();
        Object source = picture != null ? picture : Boolean.FALSE;
        if (frame == null || frameSource != source || frame.length != width * height * 3 / 2) {
            frame = nv21(picture, orientation, width, height);
            frameSource = source;
        }
        return frame;
    }

    private static synchronized Bitmap picture() {
        if (given != null) {
            return given;
        }
        String path = System.getProperty(PICTURE);
        if (path != null && !path.equals(filePath)) {
            filePath = path;
            filePicture = BitmapFactory.decodeFile(path);
        }
        return path != null ? filePicture : null;
    }

    /**
     * The picture as the sensor holds it (turned counter-clockwise by the camera's orientation, so
     * that the app's turn by that orientation shows it upright), fitted into a width x height frame
     * on grey, as NV21 (BT.601).
     */
    private static byte[] nv21(Bitmap picture, int orientation, int width, int height) {
        int[] argb = new int[width * height];
        java.util.Arrays.fill(argb, 0xff808080);
        if (picture != null) {
            int sw = picture.getWidth();
            int sh = picture.getHeight();
            int[] scene = new int[sw * sh];
            picture.getPixels(scene, 0, sw, 0, 0, sw, sh);
            boolean side = orientation % 180 != 0;
            int pw = side ? sh : sw;
            int ph = side ? sw : sh;
            int[] pixels = new int[pw * ph];
            for (int y = 0; y < ph; y++) {
                for (int x = 0; x < pw; x++) {
                    int sx = orientation == 90 ? sw - 1 - y : orientation == 180 ? sw - 1 - x : orientation == 270 ? y : x;
                    int sy = orientation == 90 ? x : orientation == 180 ? sh - 1 - y : orientation == 270 ? sh - 1 - x : y;
                    pixels[y * pw + x] = scene[sy * sw + sx];
                }
            }
            float scale = Math.min(width / (float) pw, height / (float) ph);
            int w = (int) (pw * scale);
            int h = (int) (ph * scale);
            int left = (width - w) / 2;
            int top = (height - h) / 2;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    argb[(top + y) * width + left + x] = pixels[Math.min(ph - 1, (int) (y / scale)) * pw + Math.min(pw - 1, (int) (x / scale))];
                }
            }
        }
        byte[] out = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = argb[y * width + x];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                out[y * width + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int o = width * height + (y >> 1) * width + x;
                    out[o] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    out[o + 1] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return out;
    }
}
