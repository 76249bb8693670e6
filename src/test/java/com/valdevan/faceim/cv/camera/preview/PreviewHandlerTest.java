package com.valdevan.faceim.cv.camera.preview;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.valdevan.faceim.cv.CameraHost;
import com.valdevan.faceim.cv.CvTestEnv;
import com.valdevan.faceim.cv.camera.CvFragmentDelegate;
import com.valdevan.faceim.cv.camera.CvPresenter;
import com.valdevan.faceim.service.cv.Face;
import com.valdevan.faceim.service.cv.Preview;
import com.valdevan.faceim.stubs.server.StandInServers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The camera preview of a Preview request opens the camera, and the face in the frames the
 * camera delivers is detected and reported to the caller. With a face seen, a capture
 * callback gets the head cropped from the rendered frame. A bound person's face is drawn over
 * the face in the frames (and so in the capture).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewHandlerTest {

    @After
    public void tearDown() throws Exception {
        // the next test opens its own camera view while this one's GL thread still runs
        CvPresenter presenter = CvFragmentDelegate.getInstance().getPresenter();
        if (presenter.isAlive()) {
            presenter.destroy();
        }
        StandInServers.stop();
    }

    private Preview.IController startPreview(List<Face[]> reported, boolean[] ready) throws Exception {
        CvTestEnv.install();
        Preview.Request request = Preview.Request.create(new Preview.DefaultCallback() {
            @Override
            public void onControllerReady(boolean frontCamera, Preview.IController controller) {
                ready[0] = true;
            }

            @Override
            public void onFaces(Face[] faces) {
                reported.add(faces);
            }
        });
        request.resultType = Preview.Request.RESULT_TYPE_ALL_FACES;
        Preview.IController controller = request.getController();
        CvTestEnv.show(controller);
        return controller;
    }

    @Test
    public void faceCropCaptureGivesTheHead() throws Exception {
        Bitmap bitmap = captureHead(preview(false));
        int skin = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                skin += Color.red(c) > 180 && Color.green(c) > 130 && Color.blue(c) < 170 ? 1 : 0;
            }
        }
        assertTrue("skin " + skin, skin > bitmap.getWidth() * bitmap.getHeight() / 4);
        assertTrue("no eyes", dark(bitmap) > bitmap.getWidth() * bitmap.getHeight() / 100);
    }

    /**
     * The default face (no person media given) covers the eyes, once the camera draws it over the
     * face found in a frame (the face loads off the main thread, the detector runs beside the frames).
     */
    @Test
    public void boundPersonsFaceCoversTheFace() throws Exception {
        Preview.IController controller = preview(true);
        int[] eyes = new int[1];
        boolean covered = CvTestEnv.await(() -> {
            Bitmap bitmap = captureHead(controller);
            eyes[0] = dark(bitmap);
            return eyes[0] < bitmap.getWidth() * bitmap.getHeight() / 500;
        });
        assertTrue("eyes " + eyes[0], covered);
    }

    private static int dark(Bitmap bitmap) {
        int dark = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int c = bitmap.getPixel(x, y);
                dark += Color.red(c) < 90 && Color.green(c) < 90 && Color.blue(c) < 90 ? 1 : 0;
            }
        }
        return dark;
    }

    /** A preview that reports the face before the camera, with the default face bound if asked. */
    private Preview.IController preview(boolean bindPerson) throws Exception {
        List<Face[]> reported = new CopyOnWriteArrayList<>();
        Preview.IController controller = startPreview(reported, new boolean[1]);
        CameraHost.see(1);
        assertTrue("no face reported", CvTestEnv.await(() -> !reported.isEmpty()
                && reported.get(reported.size() - 1).length == 1));
        if (bindPerson) {
            controller.bindPerson(RuntimeEnvironment.getApplication().getFilesDir().getPath(), null);
        }
        return controller;
    }

    private static Bitmap captureHead(Preview.IController controller) {
        AtomicReference<Bitmap> head = new AtomicReference<>();
        controller.setCaptureCallback(new Preview.ICaptureCallback() {
            @Override
            public void onCapture(Bitmap bitmap) {
                head.set(bitmap);
            }

            @Override
            public void onCaptureFailed() {
            }
        });
        assertTrue("no head", CvTestEnv.await(() -> head.get() != null));
        return head.get();
    }

    @Test
    public void facesInCameraFramesAreReported() throws Exception {
        List<Face[]> reported = new CopyOnWriteArrayList<>();
        boolean[] ready = new boolean[1];
        startPreview(reported, ready);

        assertTrue("camera not ready", CvTestEnv.await(() -> ready[0]));
        CameraHost.see(0);
        assertTrue("no face reported", CvTestEnv.await(() -> !reported.isEmpty()
                && reported.get(reported.size() - 1).length == 1));
    }
}
