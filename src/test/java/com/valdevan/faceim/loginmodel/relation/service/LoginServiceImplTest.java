/*
 * Logs a user in and calls forceRelogin with the application context. After waiting for the
 * current user to clear, the test checks that LoginActivity is started and that MMKV no longer
 * holds a token.
 */
package com.valdevan.faceim.loginmodel.relation.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.loginmodel.login.LoginActivity;
import com.valdevan.faceim.service.login.LoginApiService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A kick-off while no screen is alive clears the session and opens the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginServiceImplTest {

    @After
    public void tearDown() {
        LoginTestEnv.uninstall();
    }

    @Test
    public void kickWithoutScreenClearsSessionAndOpensLogin() {
        LoginTestEnv.install();
        LoginTestEnv.login("13800000009");

        // Passing the application instead of an activity is the no-screen case this test covers.
        LoginApiService.getInstance().forceRelogin(RuntimeEnvironment.getApplication(), true);

        assertTrue(LoginTestEnv.await(() -> LoginApiService.getInstance().getCurrentUser() == null));
        assertEquals(LoginActivity.class.getName(), LoginTestEnv.nextStarted().getComponent().getClassName());
        // MMKV's decodeString returns null for a missing key, so null means the token entry was
        // removed.
        assertNull(com.tencent.mmkv.MMKV.defaultMMKV().decodeString("token"));
    }
}
