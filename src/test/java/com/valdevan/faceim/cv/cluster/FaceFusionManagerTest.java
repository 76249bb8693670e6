package com.valdevan.faceim.cv.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.valdevan.faceim.cv.CvTestEnv;
import com.valdevan.faceim.service.cv.Cluster;
import com.valdevan.faceim.service.httpjson.RetrofitManager;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Fusing a face uploads the picture, asks the server for the fusion and hands back the
 * downloaded result (the stand-in server's fusion returns the uploaded picture).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceFusionManagerTest {

    @After
    public void tearDown() {
        StandInServers.stop();
    }

    @Test
    public void fusedPictureIsDownloaded() {
        CvTestEnv.install();
        StandInState.Account me = StandInServers.state().createAccount();
        // Requests go out as this account.
        RetrofitManager.getInstance().setHeader(String.valueOf(me.uid), me.token);
        // Slot 0 holds the fusion path on success or the error code on failure, so the single wait
        // ends on either; slots 1 and 2 hold the image path and bitmap.
        Object[] result = new Object[3];
        Cluster.IController controller = Cluster.Request.create(new Cluster.ICallback() {
        }).getController();
        controller.fuse(2, CvTestEnv.picture(300, 400, 0, 60, 80, 160), new Cluster.IFusionCallback() {
            @Override
            public void onSuccess(String fusionPath, String imagePath, Bitmap bitmap) {
                result[0] = fusionPath;
                result[1] = imagePath;
                result[2] = bitmap;
            }

            @Override
            public void onFailure(int errorCode) {
                result[0] = errorCode;
            }
        });
        assertTrue(CvTestEnv.await(() -> result[0] != null));
        assertTrue(String.valueOf(result[0]), ((String) result[0]).startsWith(StandInServers.httpUrl()));
        Bitmap fused = (Bitmap) result[2];
        assertEquals(300, fused.getWidth());
        assertEquals(400, fused.getHeight());
    }
}
