package com.valdevan.faceim.loginmodel.login.scan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.graphics.Rect;

import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.service.cv.CvService;
import com.valdevan.faceim.service.cv.Face;
import com.valdevan.faceim.service.cv.Feature;
import com.valdevan.faceim.service.cv.HeadInfo;
import com.valdevan.faceim.service.cv.ICvService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/**
 * B6: four head angles give four face features that fsearch/v1/bind-faceid binds; a refused bind
 * is shown and the angles can be collected again.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanPresenterTest {
    private int failed;
    private int bound;

    @After
    public void tearDown() {
        LoginTestEnv.uninstall();
    }

    @Test
    public void refusedBindIsShownAndRetryBinds() {
        LoginTestEnv.install();
        User me = LoginTestEnv.login("13800000066");
        // The face engine for this test: each feature request finds one head with its own feature.
        CvService.getInstance().setService(new ICvService() {
            private int count;

            @Override
            public <Controller extends IController> Controller execute(IRequest<?, Controller> request) {
                float[] feature = new float[8];
                feature[count++ % 8] = 1f;
                ((Feature.ICallback) request.getCallback()).onHeadsDetected(
                        Collections.singletonList(new HeadInfo(feature, new Rect(), new PointF[0], 0)));
                return null;
            }

            @Override
            public void start() {
            }

            @Override
            public void release() {
            }
        });
        ScanPresenter presenter = new ScanPresenter(new ScanConstract.IScanView() {
            public void startFaceCollect() {
            }

            public void onBindFailed() {
                failed++;
            }

            public void onScanStart() {
            }

            public void showFacePosition() {
            }

            public void hideFacePosition() {
            }

            public void onCollectSuccess(boolean hasTmpAlike) {
                bound++;
            }

            public void onProgressAdvance(int currentAdvanceIndex) {
            }
        });
        StandInState.Account account = StandInServers.state().account(me.getUid());
        String token = account.token;
        account.token = "expired";

        turnHead(presenter);
        assertTrue(LoginTestEnv.await(() -> failed == 1));
        assertTrue(account.faces.isEmpty());

        account.token = token;
        turnHead(presenter);
        assertTrue(LoginTestEnv.await(() -> bound == 1));
        assertFalse(account.faces.isEmpty());
    }

    private static void turnHead(ScanPresenter presenter) {
        presenter.onFacesDetected(new Face[]{new Face(new Rect(), 15, 0, 0)});
        presenter.onFacesDetected(new Face[]{new Face(new Rect(), -15, 0, 0)});
        presenter.onFacesDetected(new Face[]{new Face(new Rect(), 0, 10, 0)});
        presenter.onFacesDetected(new Face[]{new Face(new Rect(), 0, -10, 0)});
    }
}
