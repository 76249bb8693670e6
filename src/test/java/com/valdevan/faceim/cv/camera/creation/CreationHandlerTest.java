/*
 * Drives an image-type Creation request from inside a Preview callback, so the capture is asked
 * for only once the camera controller is ready, and then checks the JPEG it hands over. Reported
 * faces show that frames are flowing. The test waits for one face before each tap, and clears the
 * shared face reference before going back so the second wait needs fresh frames. It confirms only
 * the second capture, then samples the file on a four-pixel grid for skin, background and the
 * face's width-to-height ratio.
 */
package com.valdevan.faceim.cv.camera.creation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;

import com.valdevan.faceim.cv.CameraHost;
import com.valdevan.faceim.cv.CvTestEnv;
import com.valdevan.faceim.cv.R;
import com.valdevan.faceim.service.cv.Creation;
import com.valdevan.faceim.service.cv.Face;
import com.valdevan.faceim.service.cv.Preview;
import com.valdevan.faceim.service.storage.StorageService;
import com.valdevan.faceim.stubs.server.StandInServers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A Creation request made while the camera preview runs; a tap on the capture button writes
 * the rendered camera frame as a JPEG under the video directory, handed over on confirm. Back on
 * the preview deletes the photo and reopens the camera, and the next tap captures from new frames.
 * The photo keeps the proportions of the face on camera.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreationHandlerTest {

    @After
    public void tearDown() throws Exception {
        StandInServers.stop();
    }

    @Test
    public void tappedPhotoIsWrittenFromTheCameraFrame() throws Exception {
        CvTestEnv.install();
        // Holds either the created path or a "failure" text, so the single wait for the image ends
        // on either outcome.
        AtomicReference<String> created = new AtomicReference<>();
        Creation.ICallback creation = new Creation.ICallback() {
            @Override
            public void onImageCreated(String path) {
                created.set(path);
            }

            @Override
            public void onVideoCreated(String path) {
            }

            @Override
            public void onFailure(int error) {
                created.set("failure " + error);
            }
        };
        // Written by onFaces with the latest faces found in a frame; the waits below read it.
        AtomicReference<Face[]> faces = new AtomicReference<>();
        Preview.Request preview = Preview.Request.create(new Preview.DefaultCallback() {
            @Override
            public void onControllerReady(boolean frontCamera, Preview.IController controller) {
                // Made inside onControllerReady so the Creation request exists only once the
                // preview controller does; the type is set before getController so the request
                // runs in image mode.
                Creation.Request request = Creation.Request.create(creation);
                request.type = Creation.Request.TYPE_IMAGE;
                request.getController();
            }

            @Override
            public void onFaces(Face[] found) {
                faces.set(found);
            }
        });
        // Asks for all faces to be reported, which the face-count waits depend on.
        preview.resultType = Preview.Request.RESULT_TYPE_ALL_FACES;
        Preview.IController controller = preview.getController();
        CameraHost.see(0);
        FragmentActivity activity = CvTestEnv.show(controller);

        // Exactly one face must be reported before the tap, so the capture comes from a frame with
        // the face in it.
        assertTrue("no face seen", CvTestEnv.await(() -> faces.get() != null && faces.get().length == 1));
        activity.findViewById(R.id.creation_button).performClick();
        assertTrue("no preview", CvTestEnv.await(() -> activity.findViewById(R.id.preview_confirm) != null));
        // Back drops the photo and reopens the camera; the next tap captures from new frames.
        File first = new File(StorageService.getInstance().getVideoDirectory()).listFiles()[0];
        // Cleared so that the wait after back passes only on faces reported after the camera
        // reopens.
        faces.set(null);
        activity.findViewById(R.id.preview_back).performClick();
        // The photo from the first tap must be deleted from the video directory once back is
        // pressed.
        assertTrue("not deleted", CvTestEnv.await(() -> !first.exists()));
        assertTrue("camera not back", CvTestEnv.await(() -> faces.get() != null && faces.get().length == 1));
        activity.findViewById(R.id.creation_button).performClick();
        // A second preview screen shows that the camera captured again after coming back.
        assertTrue("no second preview", CvTestEnv.await(() -> activity.findViewById(R.id.preview_confirm) != null));
        activity.findViewById(R.id.preview_confirm).performClick();
        assertTrue("no image", CvTestEnv.await(() -> created.get() != null));

        File file = new File(created.get());
        // Compares File paths rather than raw strings, so separators are normalised on both sides.
        assertTrue(created.get(), file.getParent().equals(new File(StorageService.getInstance().getVideoDirectory()).getPath()));
        Bitmap photo = BitmapFactory.decodeFile(file.getPath());
        assertNotNull(photo);
        int skin = 0;
        int background = 0;
        for (int y = 0; y < photo.getHeight(); y += 4) {
            for (int x = 0; x < photo.getWidth(); x += 4) {
                int c = photo.getPixel(x, y);
                if (CvTestEnv.isSkin(c)) {
                    skin++;
                } else if (Color.red(c) < 100 && Color.blue(c) > 90 && Color.blue(c) < 150) {
                    background++;
                }
            }
        }
        // Counts grid cells by integer division; for a 640x480 photo that is 160 * 120 = 19200, so
        // skin must exceed 960 and background 9600.
        int all = (photo.getWidth() / 4) * (photo.getHeight() / 4);
        // More than a twentieth of the samples must be skin-coloured.
        assertTrue("skin " + skin + " of " + all, skin > all / 20);
        // More than half of the samples must match the background's colour range.
        assertTrue("background " + background + " of " + all, background > all / 2);
        // The face on camera, 1.25 times as tall as wide, keeps its proportions.
        assertEquals(0.8f, CvTestEnv.faceAspect(photo), 0.04f);
    }
}
