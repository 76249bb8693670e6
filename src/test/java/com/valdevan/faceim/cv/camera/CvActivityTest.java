package com.valdevan.faceim.cv.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.measure.MeasureServiceImp;
import com.valdevan.faceim.service.measure.MeasureService;
import com.valdevan.faceim.cv.R;
import com.valdevan.faceim.service.cv.Preview;
import com.valdevan.faceim.stubs.server.StandInServers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * F3: a batch Preview request opens CvActivity, which shows the camera screen (preview layout with
 * its decor) in its container.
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
        Preview.Request.createBatch(new Preview.DefaultCallback()).getController();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(CvActivity.class.getName(), started.getComponent().getClassName());
        CvActivity activity = Robolectric.buildActivity(CvActivity.class, started).setup().get();
        assertNotNull(activity.findViewById(R.id.cv_container));
        assertNotNull(activity.findViewById(R.id.cv_decor_layout));
    }
}
