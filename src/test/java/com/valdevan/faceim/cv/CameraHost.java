package com.valdevan.faceim.cv;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.valdevan.faceim.host.ShadowHostCamera;
import com.valdevan.faceim.service.cv.Feature;
import com.valdevan.faceim.service.cv.HeadInfo;

import java.util.List;

/**
 * What the camera tests put before the phone's cameras (the host's ShadowHostCamera): a picture,
 * or a drawn face.
 */
public final class CameraHost {

    private CameraHost() {
    }

    /** The cameras see this picture from now on. */
    public static void see(Bitmap picture) {
        ShadowHostCamera.see(picture);
    }

    /** The cameras see one face of the given look (CvTestEnv.drawFace), centred, on grey-blue. */
    public static void see(int look) {
        see(look, 0, 0);
    }

    /** The same face, its head turned by moving its eyes and mouth (CvTestEnv.drawFace). */
    public static void see(int look, float turnX, float turnY) {
        int face = 240;
        Bitmap picture = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.rgb(70, 90, 120));
        CvTestEnv.drawFace(canvas, look, (480 - face) / 2f, (640 - face * 1.25f) / 2f, face, turnX, turnY);
        see(picture);
    }

    /** The features of the one face on camera (look 0), read by a Feature request on the live preview. */
    @SuppressWarnings("unchecked")
    public static float[] featuresOnCamera() {
        see(0);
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
        feature.setAsync(false);
        assertTrue("no face on camera", CvTestEnv.await(() -> {
            feature.getController();
            return heads[0] != null && heads[0].size() == 1;
        }));
        return heads[0].get(0).features;
    }
}
