/*
 * Logs a user in, builds GuideActivity and calls its bind handler directly with a null view. The
 * test checks that ScanActivity is started next and that the guide finishes.
 */
package com.valdevan.faceim.loginmodel.login.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valdevan.faceim.loginmodel.LoginTestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A freshly registered user's face-ID guide leads on to the face scan and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @After
    public void tearDown() {
        LoginTestEnv.uninstall();
    }

    @Test
    public void bindLeadsToTheScan() {
        LoginTestEnv.install();
        LoginTestEnv.login("13800000006");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();

        // The handler is called with a null View instead of a click, so it must not use its
        // argument.
        guide.onBindClick(null);

        assertEquals(ScanActivity.class.getName(), LoginTestEnv.nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
