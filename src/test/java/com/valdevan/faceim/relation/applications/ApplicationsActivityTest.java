/*
 * Logs a user in through LoginTestEnv and seeds StandInServers' state with a second account and a
 * request from that account to the user. It then opens ApplicationsActivity and accepts the one
 * listed row. Success is read back from the server state, and tearDown calls
 * LoginTestEnv.uninstall after each test.
 */
package com.valdevan.faceim.relation.applications;

import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.relation.R;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A pending friend request is listed, and accepting it makes the two friends.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationsActivityTest {

    @After
    public void tearDown() {
        LoginTestEnv.uninstall();
    }

    @Test
    public void acceptingARequestMakesAFriend() {
        LoginTestEnv.install();
        User me = LoginTestEnv.login("13800000029");
        StandInState.Account other = StandInServers.state().createAccount();
        // The request goes from the other account to the logged-in uid, so it shows as incoming
        // for this user.
        StandInServers.state().addRequest(other.uid, me.getUid(), 1, "hello", 0);

        ApplicationsActivity activity = Robolectric.buildActivity(ApplicationsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The list fills in asynchronously, so the test waits for exactly one row rather than
        // checking at once.
        assertTrue(LoginTestEnv.await(() -> list.getChildCount() == 1));

        View accept = list.getChildAt(0).findViewById(R.id.button);
        accept.performClick();
        // Friendship is confirmed in the server state rather than in the UI, and it is awaited
        // because the accept call completes asynchronously.
        assertTrue(LoginTestEnv.await(() -> StandInServers.state().areFriends(me.getUid(), other.uid)));
    }
}
