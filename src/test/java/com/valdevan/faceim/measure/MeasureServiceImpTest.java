/*
 * Checks that MeasureServiceImp, built on the Robolectric application, reports the height and
 * width from the resources' display metrics and converts density-independent pixels using the
 * configured screen density.
 */
package com.valdevan.faceim.measure;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class MeasureServiceImpTest {
    @Test
    public void widthAndHeightAreTheDisplays() {
        Application app = RuntimeEnvironment.getApplication();
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        MeasureServiceImp measure = new MeasureServiceImp(app);
        assertEquals(metrics.heightPixels, measure.getHeight());
        assertEquals(metrics.widthPixels, measure.getWidth());
        // The xxhdpi qualifier gives a density of 3, so 10 dp converts to 10 × 3 = 30 px; a
        // different density qualifier would change this expected value.
        assertEquals(30, measure.dpToPx(10));
    }
}
