package com.valdevan.faceim.socket.service;

import static org.junit.Assert.assertTrue;

import com.valdevan.faceim.im.ImTestEnv;
import com.valdevan.faceim.service.login.LoginApiService;
import com.valdevan.faceim.socket.socket.GrpcSocketClient;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * A sign-in elsewhere kicks the socket off (state 7), its old token is then refused (state
 * 8), and logout tears the socket down for good.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketServiceImplTest {

    @After
    public void tearDown() {
        ImTestEnv.tearDown();
    }

    @Test
    public void kickedOffThenLoggedOut() throws Exception {
        StandInState.Account me = ImTestEnv.signIn();
        String myToken = me.token;
        assertTrue(ImTestEnv.await(() -> ImTestEnv.STATES.contains(6)));

        me.token = "elsewhere";
        GrpcSocketClient other = ImTestEnv.peer(me, new ArrayList<>());
        assertTrue(ImTestEnv.await(() -> ImTestEnv.STATES.contains(7)));
        assertTrue(ImTestEnv.await(() -> ImTestEnv.STATES.contains(8)));

        boolean[] out = {false};
        LoginApiService.getInstance().logout(true, ok -> out[0] = ok);
        assertTrue(ImTestEnv.await(() -> out[0]));
        other.disconnect();
        me.token = myToken;
        Thread.sleep(5000);
        // The server drops the closed streams on its own threads.
        assertTrue(ImTestEnv.await(() -> !StandInServers.im().isOnline(me.uid)));
    }
}
