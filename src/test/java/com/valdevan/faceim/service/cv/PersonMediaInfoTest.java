package com.valdevan.faceim.service.cv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.valdevan.faceim.cv.CvTestEnv;
import com.valdevan.faceim.measure.MeasureServiceImp;
import com.valdevan.faceim.service.measure.MeasureService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** A person's head is cropped from the photo around the face the preview found. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonMediaInfoTest {

    @Test
    public void headCropHoldsTheFace() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MeasureService.getInstance().setDelegate(new MeasureServiceImp(app));
        // An 800 x 600 photo, the face box 160 x 200 at (300, 200); the preview was half as big.
        File photo = CvTestEnv.save(CvTestEnv.picture(800, 600, 0, 300, 200, 160), new File(app.getCacheDir(), "person.jpg"));
        PersonMediaInfo info = new PersonMediaInfo(1, false, 0, new long[]{7}, photo.getPath(), new Point(800, 600), 0,
                new Point(400, 300), new Rect(150, 100, 230, 200), new PointF[0], 0);

        Bitmap head = info.getBitmap();
        int w = head.getWidth();
        assertEquals(w, head.getHeight());
        // Skin at the face's middle (below the brows), the background beside it and in the corners.
        assertTrue(near(Color.rgb(224, 172, 140), head.getPixel(w / 2, w * 4 / 7)));
        assertTrue(near(Color.rgb(70, 90, 120), head.getPixel(w / 5, w * 4 / 7)));
        assertTrue(near(Color.rgb(70, 90, 120), head.getPixel(2, 2)));
        assertTrue(near(Color.rgb(70, 90, 120), head.getPixel(w - 3, w - 3)));
        assertTrue(near(Color.rgb(70, 90, 120), head.getPixel(2, w - 3)));
    }

    private static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 16 && Math.abs(Color.green(expected) - Color.green(actual)) < 16
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 16;
    }
}
