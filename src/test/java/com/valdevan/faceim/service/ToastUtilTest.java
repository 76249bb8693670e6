/*
 * Checks under Robolectric that ToastUtil.showToastById resolves a string resource id through the
 * application and shows that text, read back from ShadowToast's record of the latest toast.
 */
package com.valdevan.faceim.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.valdevan.faceim.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {
    @Test
    public void showsTheStringOfThePackagedResources() {
        Application app = RuntimeEnvironment.getApplication();
        ToastUtil.showToastById(app, R.string.app_name);
        assertEquals("FaceIM", ShadowToast.getTextOfLatestToast());
    }
}
