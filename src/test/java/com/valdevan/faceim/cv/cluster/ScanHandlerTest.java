package com.valdevan.faceim.cv.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valdevan.faceim.cv.CameraHost;
import com.valdevan.faceim.cv.CvTestEnv;
import com.valdevan.faceim.service.cv.Preview;
import com.valdevan.faceim.service.cv.Scan;
import com.valdevan.faceim.service.cv.SearchUserInfo;
import com.valdevan.faceim.service.httpjson.RetrofitManager;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A Scan request on a live preview searches the server with the features of the face the
 * camera sees and reports the user whose bound face it is.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanHandlerTest {

    @After
    public void tearDown() throws Exception {
        StandInServers.stop();
    }

    @Test
    public void faceOnCameraFindsItsUser() throws Exception {
        CvTestEnv.install();
        StandInState state = StandInServers.state();
        StandInState.Account me = state.createAccount();
        // Search requests go out as this account.
        RetrofitManager.getInstance().setHeader(String.valueOf(me.uid), me.token);
        // The account whose face the scan must find.
        StandInState.Account friend = state.createAccount();
        boolean[] ready = new boolean[1];
        Preview.IController controller = Preview.Request.create(new Preview.DefaultCallback() {
            @Override
            public void onControllerReady(boolean frontCamera, Preview.IController controller) {
                ready[0] = true;
            }
        }).getController();
        CvTestEnv.show(controller);
        // Waits for the preview to be ready before binding faces and starting the scan.
        assertTrue("camera not ready", CvTestEnv.await(() -> ready[0]));

        // the friend's face was registered from this camera (a Feature request on the preview)
        state.bindFaces(friend.uid, Collections.singletonList(CameraHost.featuresOnCamera()));

        // A copy-on-write list lets the callback add results while the wait reads them.
        List<List<SearchUserInfo>> results = new CopyOnWriteArrayList<>();
        Scan.Request.create(new Scan.ICallback() {
            @Override
            public void onResults(List<SearchUserInfo> list) {
                results.add(list);
            }

            @Override
            public void onScanStarted() {
            }

            @Override
            public void onFailure(int errorCode) {
            }
        }).getController();
        // Only the first result delivered is checked.
        assertTrue("no search result", CvTestEnv.await(() -> !results.isEmpty()));
        List<SearchUserInfo> found = results.get(0);
        assertEquals(1, found.size());
        // That one result must name exactly one user.
        assertEquals(1, found.get(0).users.size());
        // The user found is the account that was bound to the camera's face.
        assertEquals(friend.uid, found.get(0).users.get(0).getUid());
    }
}
