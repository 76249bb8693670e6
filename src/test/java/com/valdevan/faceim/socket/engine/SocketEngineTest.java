package com.valdevan.faceim.socket.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.valdevan.faceim.im.ImTestEnv;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Login over Node.OpenStream, retried after a refused login. The socket logs in again
 * when its stream drops.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketEngineTest {

    @After
    public void tearDown() {
        ImTestEnv.tearDown();
    }

    @Test
    public void logsInAfterRetryingARefusedLogin() {
        StandInServers.start();
        Application app = ImTestEnv.install(StandInServers.setting());
        StandInState.Account me = StandInServers.state().createAccount();
        String token = me.token;
        me.token = "not-yet";
        ImTestEnv.startSession(app, me.uid, token);

        assertTrue(ImTestEnv.await(() -> ImTestEnv.STATES.contains(8)));
        long refused = System.currentTimeMillis();
        me.token = token;
        assertTrue(ImTestEnv.await(() -> ImTestEnv.STATES.contains(6)));
        assertTrue(System.currentTimeMillis() - refused >= 500);
        // A test thread held up past the retry delay sees one more refused round (2, 8) in between.
        List<Integer> states = new ArrayList<>(ImTestEnv.STATES);
        assertEquals(Arrays.asList(2, 8), states.subList(0, 2));
        assertEquals(Arrays.asList(2, 3, 4, 5, 6), states.subList(states.size() - 5, states.size()));
        assertTrue(StandInServers.im().isOnline(me.uid));
    }

    @Test
    public void logsInAgainWhenTheStreamDrops() {
        StandInState.Account me = ImTestEnv.signIn();
        assertTrue(ImTestEnv.await(() -> ImTestEnv.STATES.contains(6)));
        ImTestEnv.STATES.clear();

        // The same sign-in on a second stream makes the server close the first one.
        List<Object> peerGot = Collections.synchronizedList(new ArrayList<>());
        ImTestEnv.peer(me, peerGot);
        assertTrue(ImTestEnv.await(() -> ImTestEnv.STATES.contains(9)));
        assertTrue(ImTestEnv.await(() -> ImTestEnv.STATES.contains(6)));
        assertTrue(ImTestEnv.await(() -> peerGot.contains("closed")));
        assertTrue(StandInServers.im().isOnline(me.uid));
    }
}
