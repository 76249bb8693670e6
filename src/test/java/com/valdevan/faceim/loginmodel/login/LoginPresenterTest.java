/*
 * Registers a counting login dependency with EntryService and logs in through LoginTestEnv. The
 * test then checks that the user's token equals the server account's token. It also checks that
 * MMKV's default store holds the uid and token under those keys, and that the dependency ran
 * exactly once.
 */
package com.valdevan.faceim.loginmodel.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mmkv.MMKV;
import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.service.entry.EntryService;
import com.valdevan.faceim.service.entry.dependency.Dependency;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.stubs.server.StandInServers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A login success stores the user, sets uid/token for the request headers and runs the login
 * graph at once.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {

    @After
    public void tearDown() {
        LoginTestEnv.uninstall();
    }

    @Test
    public void loginStoresUserSetsHeadersAndRunsLoginGraph() {
        LoginTestEnv.install();
        // An AtomicInteger lets the dependency count runs from any thread, and the method
        // reference adds one on each run.
        AtomicInteger graphRuns = new AtomicInteger();
        EntryService.getInstance().addLoginDependency(new Dependency("loginProbe", graphRuns::incrementAndGet));

        User user = LoginTestEnv.login("13800000002");

        assertEquals(StandInServers.state().account(user.getUid()).token, user.getToken());
        // The uid is stored as a string, so the long uid is converted before comparing.
        assertEquals(String.valueOf(user.getUid()), MMKV.defaultMMKV().decodeString("uid"));
        assertEquals(user.getToken(), MMKV.defaultMMKV().decodeString("token"));
        // Polling for exactly 1 means a dependency that had already run twice never satisfies the
        // condition.
        assertTrue(LoginTestEnv.await(() -> graphRuns.get() == 1));
    }
}
