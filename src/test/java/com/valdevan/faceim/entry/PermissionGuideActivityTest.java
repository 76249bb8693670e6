/*
 * Signs in through LoginTestEnv and starts PermissionGuideActivity while neither camera nor
 * storage access is granted, so it must stay open. The test then grants both permissions on the
 * shadow application and runs a pause-resume cycle. It expects the activity to finish with
 * RESULT_OK. tearDown uninstalls the login environment after each test.
 */
package com.valdevan.faceim.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.valdevan.faceim.loginmodel.LoginTestEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The permission guide stays while camera or storage is missing and returns RESULT_OK once
 * both are granted.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionGuideActivityTest {

    @After
    public void tearDown() {
        LoginTestEnv.uninstall();
    }

    @Test
    public void closesWithOkOnceBothAreGranted() {
        LoginTestEnv.install();
        LoginTestEnv.login("13800000007");
        ActivityController<PermissionGuideActivity> controller = Robolectric.buildActivity(PermissionGuideActivity.class).setup();
        assertFalse(controller.get().isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant alone triggers nothing in the activity; a pause and a resume give it a
        // lifecycle point at which to check the permissions again.
        controller.pause().resume();

        assertTrue(controller.get().isFinishing());
        // The shadow reports the code the activity passed to setResult.
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
    }
}
