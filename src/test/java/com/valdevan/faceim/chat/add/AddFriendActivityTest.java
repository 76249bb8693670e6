package com.valdevan.faceim.chat.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.valdevan.faceim.chat.R;
import com.valdevan.faceim.im.ImTestEnv;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The add-friend screen that openChatForResult opens sends the request and answers 1066 with
 * the uid; a refused request answers 0x405 with the server's code.
 */
@RunWith(RobolectricTestRunner.class)
public class AddFriendActivityTest {

    @After
    public void tearDown() {
        ImTestEnv.tearDown();
    }

    @Test
    public void sendsRequestAndReturnsResult() {
        StandInState.Account me = ImTestEnv.signIn();
        StandInState.Account friend = StandInServers.state().createAccount();
        // add_friend_source is given here but left out of the self-request below, so the screen
        // must work without it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFriendActivity.class)
                .putExtra("add_friend_uid_arguments", friend.uid).putExtra("add_friend_source", 5);
        AddFriendActivity activity = Robolectric.buildActivity(AddFriendActivity.class, intent).setup().get();
        activity.findViewById(R.id.add_friend_send).performClick();
        // Finishing is the signal that the request has been answered; the result code and intent
        // are read only after it.
        assertTrue(ImTestEnv.await(activity::isFinishing));
        assertEquals(1066, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertTrue(result.getBooleanExtra("add_frnd_successed", false));
        assertEquals(friend.uid, result.getLongExtra("add_frnd_uid", 0));
        // Counts requests stored on the server side, so a second request sent by one tap would
        // fail here.
        assertEquals(1, StandInServers.state().requestsTo(friend.uid).size());

        Intent self = new Intent(RuntimeEnvironment.getApplication(), AddFriendActivity.class)
                .putExtra("add_friend_uid_arguments", me.uid);
        AddFriendActivity refused = Robolectric.buildActivity(AddFriendActivity.class, self).setup().get();
        refused.findViewById(R.id.add_friend_send).performClick();
        assertTrue(ImTestEnv.await(refused::isFinishing));
        assertEquals(0x405, shadowOf(refused).getResultCode());
        assertTrue(shadowOf(refused).getResultIntent().getIntExtra("add_frnd_error_code", 0) != 0);
    }
}
