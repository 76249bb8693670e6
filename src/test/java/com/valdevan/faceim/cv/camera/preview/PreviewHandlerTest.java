package com.valdevan.faceim.cv.camera.preview;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import com.valdevan.faceim.cv.CameraHost;
import com.valdevan.faceim.cv.CvTestEnv;
import com.valdevan.faceim.service.cv.Face;
import com.valdevan.faceim.service.cv.Preview;
import com.valdevan.faceim.stubs.server.StandInServers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * F2: the camera preview of a Preview request opens the camera, and the face in the frames the
 * camera delivers is detected and reported to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewHandlerTest {

    @After
    public void tearDown() throws Exception {
        CameraHost.stopRendering();
        StandInServers.stop();
    }

    @Test
    public void facesInCameraFramesAreReported() throws Exception {
        Application app = CvTestEnv.install();
        CameraHost.install(app);
        List<Face[]> reported = new CopyOnWriteArrayList<>();
        boolean[] ready = new boolean[1];
        Preview.Request request = Preview.Request.create(new Preview.DefaultCallback() {
            @Override
            public void onControllerReady(boolean success, Preview.IController controller) {
                ready[0] = true;
            }

            @Override
            public void onFaces(Face[] faces) {
                reported.add(faces);
            }
        });
        request.resultType = Preview.Request.RESULT_TYPE_TERTIARY;
        Preview.IController controller = request.getController();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, controller.getCvFragment().getFragment()).commitNow();
        controller.getCvFragment().getFragment().setUserVisibleHint(true);
        CameraHost.startRendering(720, 1280);

        assertTrue("camera not ready", CvTestEnv.await(() -> ready[0]));
        assertTrue("no face reported", CvTestEnv.await(() -> {
            CameraHost.feed(0);
            return !reported.isEmpty() && reported.get(reported.size() - 1).length == 1;
        }));
    }
}
