package com.valdevan.faceim.cv.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.measure.MeasureServiceImp;
import com.valdevan.faceim.service.measure.MeasureService;
import com.valdevan.faceim.cv.CvTestEnv;
import com.valdevan.faceim.cv.R;
import com.valdevan.faceim.host.ShadowPermissionBridge;
import com.valdevan.faceim.service.cv.Creation;
import com.valdevan.faceim.service.cv.Preview;
import com.valdevan.faceim.stubs.server.StandInServers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A batch Preview request opens CvActivity, which shows the camera screen (preview layout with
 * its decor) in its container, with no permission panel over it until the microphone is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class CvActivityTest {

    @After
    public void tearDown() {
        StandInServers.stop();
    }

    @Test
    public void batchPreviewOpensTheCameraScreen() {
        Application app = LoginTestEnv.install();
        MeasureService.getInstance().setDelegate(new MeasureServiceImp(app));
        LoginTestEnv.login("13800138011");
        // As the chat page's camera button: a Creation request once the camera is ready.
        Preview.Request.createBatch(new Preview.DefaultCallback() {
            @Override
            public void onControllerReady(boolean frontCamera, Preview.IController controller) {
                Creation.Request.create(new Creation.ICallback() {
                    @Override
                    public void onImageCreated(String path) {
                    }

                    @Override
                    public void onVideoCreated(String path) {
                    }

                    @Override
                    public void onFailure(int code) {
                    }
                }).getController();
            }
        }).getController();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CvActivity.class.getName(), started.getComponent().getClassName());
        CvActivity activity = Robolectric.buildActivity(CvActivity.class, started).setup().get();
        assertNotNull(activity.findViewById(R.id.cv_container));
        assertNotNull(activity.findViewById(R.id.cv_decor_layout));

        // The permission panel stays hidden over the camera until the microphone is refused at
        // the record button.
        assertTrue(CvTestEnv.await(() -> activity.findViewById(R.id.creation_button) != null));
        View panel = activity.findViewById(R.id.layout_permission_check);
        assertEquals(View.GONE, panel.getVisibility());
        ShadowPermissionBridge.refuse(Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.creation_button).performLongClick();
        assertTrue(CvTestEnv.await(() -> panel.getVisibility() == View.VISIBLE));
    }
}
