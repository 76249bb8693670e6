package com.valdevan.faceim.cv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.support.v4.app.FragmentActivity;

import com.lm.fucamera.camera.CameraV1;
import com.lm.fucamera.display.IRender;
import com.lm.fucamera.display.RenderHost;
import com.valdevan.faceim.cv.camera.CvFragmentDelegate;
import com.valdevan.faceim.service.cv.Feature;
import com.valdevan.faceim.service.cv.HeadInfo;
import com.valdevan.faceim.service.cv.Preview;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The device under the camera jobs: a back and a front camera (Robolectric's ShadowCamera) fed
 * with NV21 frames of a drawn face, GLES 2 reported, and a render loop driving the camera
 * view's GL renderer on its own thread (the GPU is the ShadowGles20 stand-in). Work the render
 * queues for its GL thread runs on that thread between frames, as GLSurfaceView does.
 */
public final class CameraHost {
    private static Thread glThread;
    private static volatile boolean running;
    private static IRender<RenderHost> render;
    private static RenderHost viewHost;
    private static final Queue<Runnable> events = new ConcurrentLinkedQueue<>();

    private CameraHost() {
    }

    public static void install(Application app) {
        // Native graphics meets nio buffers first here, on the test's thread, not on a camera thread.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
    }

    private static Object field(Object owner, String name) throws Exception {
        Class<?> c = owner.getClass();
        while (c != null) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Shows the preview's camera fragment in an activity, visible, and starts drawing it. */
    public static FragmentActivity show(Preview.IController controller, int width, int height) throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, controller.getCvFragment().getFragment()).commitNow();
        controller.getCvFragment().getFragment().setUserVisibleHint(true);
        startRendering(width, height);
        return activity;
    }

    /** Starts drawing the presenter's camera view: surface created, sized, then a frame every 30 ms. */
    @SuppressWarnings("unchecked")
    public static void startRendering(int width, int height) throws Exception {
        Object core = field(CvFragmentDelegate.getInstance().getPresenter(), "cameraCore");
        final GLSurfaceView.Renderer renderer = (GLSurfaceView.Renderer) field(core, "glRender");
        render = (IRender<RenderHost>) field(core, "displayRender");
        viewHost = (RenderHost) field(render, "renderHost");
        render.setHost(new RenderHost() {
            @Override
            public void setMode(int mode) {
            }

            @Override
            public void queueEvent(Runnable run) {
                events.add(run);
            }

            @Override
            public void requestRender() {
            }
        });
        running = true;
        glThread = new Thread(() -> {
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, width, height);
            while (running) {
                renderer.onDrawFrame(null);
                for (Runnable event; (event = events.poll()) != null; ) {
                    event.run();
                }
                try {
                    Thread.sleep(30);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "gl-host");
        glThread.start();
    }

    /** Stops the loop; later GL work goes to the view's own GL thread again. */
    public static void stopRendering() throws InterruptedException {
        running = false;
        if (glThread != null) {
            glThread.join(2000);
            render.setHost(viewHost);
            for (Runnable event; (event = events.poll()) != null; ) {
                viewHost.queueEvent(event);
            }
            glThread = null;
        }
    }

    /** The features of the one face on camera (look 0), read by a Feature request on the live preview. */
    @SuppressWarnings("unchecked")
    public static float[] featuresOnCamera() {
        List<HeadInfo>[] heads = new List[1];
        Feature.Request feature = Feature.Request.create(new Feature.ICallback() {
            @Override
            public void onHeadsDetected(List<HeadInfo> found) {
                heads[0] = found;
            }

            @Override
            public void onFailure(int errorCode) {
            }
        });
        feature.setEnabled(false);
        assertTrue("no face on camera", CvTestEnv.await(() -> {
            feed(0);
            feature.getController();
            return heads[0] != null && heads[0].size() == 1;
        }));
        return heads[0].get(0).features;
    }

    /** Feeds one frame of the picture to the open camera at its preview size; false before preview. */
    public static boolean feed(int look) {
        CameraV1 cameraV1 = CameraV1.getInstance();
        Camera camera = cameraV1.getCamera();
        Point size = cameraV1.getPreviewSize();
        if (camera == null || size == null || !shadowOf(camera).isPreviewing()) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(size.x, size.y, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(70, 90, 120));
        int face = Math.min(size.x, size.y) / 2;
        CvTestEnv.drawFace(canvas, look, (size.x - face) / 2f, (size.y - face * 1.25f) / 2f, face);
        shadowOf(camera).invokePreviewCallback(nv21(bitmap));
        return true;
    }

    /** The picture as an NV21 frame (BT.601). */
    public static byte[] nv21(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] out = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                out[y * w + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if ((y & 1) == 0 && (x & 1) == 0) {
                    int o = w * h + (y >> 1) * w + x;
                    out[o] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    out[o + 1] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return out;
    }
}
