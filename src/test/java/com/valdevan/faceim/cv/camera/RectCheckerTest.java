package com.valdevan.faceim.cv.camera;

import static org.junit.Assert.assertArrayEquals;

import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The face boxes of one camera frame are matched to those of the frame before. */
@RunWith(RobolectricTestRunner.class)
public class RectCheckerTest {

    @Test
    public void fewerFacesBothNearestOneOldFaceKeepEachFace() {
        RectChecker checker = RectChecker.getInstance();
        checker.matchRects(new Rect[0], false);
        checker.matchRects(new Rect[]{new Rect(0, 0, 100, 100), new Rect(300, 0, 400, 100),
                new Rect(600, 0, 700, 100)}, false);

        // Three faces go to two, both nearest the first old face.
        int[] refs = checker.matchRects(new Rect[]{new Rect(10, 0, 110, 100), new Rect(20, 0, 120, 100)}, false);
        assertArrayEquals(new int[]{0, 1}, refs);
    }
}
