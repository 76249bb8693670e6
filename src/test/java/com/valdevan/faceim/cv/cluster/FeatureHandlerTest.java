/*
 * Runs Feature requests synchronously on generated pictures and checks the one head found in each.
 * It checks the rect against the drawn face's place and size, and the count of landmarks. It then
 * compares feature vectors by Euclidean distance: the same face drawn at another size and place
 * must come out near, and another face drawn at the same place must come out far.
 */
package com.valdevan.faceim.cv.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.valdevan.faceim.cv.CvTestEnv;
import com.valdevan.faceim.service.cv.Feature;
import com.valdevan.faceim.service.cv.HeadInfo;
import com.valdevan.faceim.stubs.server.StandInServers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * A Feature request on a picture reports the face in it, with its rect, 106 landmarks and a
 * feature vector; the same face drawn elsewhere gives a near vector, another face a far one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeatureHandlerTest {

    @After
    public void tearDown() {
        StandInServers.stop();
    }

    /**
     * Returns the heads from onHeadsDetected, or null if the request fails and onFailure runs
     * instead.
     */
    private static List<HeadInfo> heads(Bitmap bitmap) {
        Object[] result = new Object[1];
        Feature.Request request = Feature.Request.create(bitmap, new Feature.ICallback() {
            @Override
            public void onHeadsDetected(List<HeadInfo> heads) {
                result[0] = heads;
            }

            @Override
            public void onFailure(int errorCode) {
            }
        });
        // Synchronous mode makes the callback run before getController returns, so result[0] can
        // be read straight after.
        request.setAsync(false);
        request.getController();
        @SuppressWarnings("unchecked")
        List<HeadInfo> heads = (List<HeadInfo>) result[0];
        return heads;
    }

    /**
     * Euclidean distance over the length of a, so b must be at least that long.
     */
    private static double distance(float[] a, float[] b) {
        double d = 0;
        for (int i = 0; i < a.length; i++) {
            d += (a[i] - b[i]) * (a[i] - b[i]);
        }
        return Math.sqrt(d);
    }

    @Test
    public void reportsTheFaceInAPicture() {
        CvTestEnv.install();
        List<HeadInfo> a = heads(CvTestEnv.picture(640, 640, 0, 200, 150, 240));
        assertEquals(1, a.size());
        HeadInfo head = a.get(0);
        // In picture(640, 640, 0, 200, 150, 240) the face is expected at left 200 and top 150,
        // within 16 pixels.
        assertTrue(head.rect.toString(), Math.abs(head.rect.left - 200) < 16 && Math.abs(head.rect.top - 150) < 16);
        // The width must be within 24 of the drawn size of 240.
        assertTrue(head.rect.toString(), Math.abs(head.rect.width() - 240) < 24);
        assertEquals(106, head.landmarks.length);

        // The same face index in an 800x600 picture at 60, 120 and size 320 must give a vector
        // within 0.5 of the first one.
        HeadInfo same = heads(CvTestEnv.picture(800, 600, 0, 60, 120, 320)).get(0);
        // Face index 1 in the same layout as the first picture, so any distance comes from the
        // face alone; it must exceed 1.0.
        HeadInfo other = heads(CvTestEnv.picture(640, 640, 1, 200, 150, 240)).get(0);
        assertTrue(distance(head.features, same.features) < 0.5);
        assertTrue(distance(head.features, other.features) > 1.0);
    }
}
