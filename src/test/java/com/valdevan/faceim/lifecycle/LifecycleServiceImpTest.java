/*
 * Checks that LifecycleServiceImp tracks the top activity and reports one foreground and one
 * background event to listeners. Two activities are opened in turn, and the first stops only after
 * the second has started. The top activity is then the second, and the app is still foreground.
 * Stopping the second then destroying the first gives exactly one background, so handing over
 * between screens does not count as leaving.
 */
package com.valdevan.faceim.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.valdevan.faceim.service.lifecycle.LifecycleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LifecycleServiceImpTest {
    @Test
    public void tracksTheActivityInFrontAndOneBackgroundPerLeave() {
        Application app = RuntimeEnvironment.getApplication();
        // The delegate is installed before any activity is built so it sees every lifecycle
        // callback from the first one on.
        LifecycleService.getInstance().setDelegate(new LifecycleServiceImp(app));
        List<String> events = new ArrayList<>();
        LifecycleService.getInstance().addForegroundListener(new LifecycleService.ForegroundListener() {
            @Override
            public void onForeground() {
                events.add("foreground");
            }

            @Override
            public void onBackground() {
                events.add("background");
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }
        });

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        // A second screen opens on top: the first one stops after the second has started.
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // The first screen stops while the second is started, so the app stays foreground and the
        // top activity is the second.
        first.pause().stop();
        assertSame(second.get(), LifecycleService.getInstance().getTopActivity());
        assertTrue(LifecycleService.getInstance().isForeground());

        second.pause().stop();
        first.destroy();
        assertFalse(LifecycleService.getInstance().isForeground());
        // Two activities starting still give a single foreground event, and leaving gives a single
        // background event.
        assertEquals("[foreground, background]", events.toString());
    }
}
