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
    public void widthAndHeightAreTheDisplaysAsTheCallersReadThem() {
        Application app = RuntimeEnvironment.getApplication();
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        MeasureServiceImp measure = new MeasureServiceImp(app);
        // getWidth gives the display's height and getHeight its width: ExpandHelper and
        // PreviewDecorLayout read them so.
        assertEquals(metrics.heightPixels, measure.getWidth());
        assertEquals(metrics.widthPixels, measure.getHeight());
        assertEquals(30, measure.dpToPx(10));
    }
}
