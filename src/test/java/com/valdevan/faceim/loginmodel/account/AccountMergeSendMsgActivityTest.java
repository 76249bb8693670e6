/*
 * Drives the merge send-message screen end to end. The test logs a user in, creates a host and a
 * slave account in the StandInServers state, and starts the activity with their ids and the host's
 * name in extras. It then types a message and clicks send. It checks both the result the activity
 * hands back and the friend request recorded on the server side. The @After hook removes the
 * environment the test installed.
 */
package com.valdevan.faceim.loginmodel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.loginmodel.R;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * From account merge, "it is me" sends the owner of the similar account a friend request
 * (source 6, with the slave uid) and hands the merged slave back.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountMergeSendMsgActivityTest {

    @After
    public void tearDown() {
        // Runs even when an assertion fails, so the environment installed by the test is always
        // removed.
        LoginTestEnv.uninstall();
    }

    @Test
    public void sendsTheRequestAndReturnsTheMergedSlave() {
        LoginTestEnv.install();
        User me = LoginTestEnv.login("13800000008");
        StandInState.Account host = StandInServers.state().createAccount();
        StandInState.Account slave = StandInServers.state().createAccount();
        // The host uid and name say who receives the request, the slave uid says which account is
        // handed back, and merge_pager_jump is set to false explicitly.
        Intent intent = new Intent()
                .putExtra("merge_send_message_uid", host.uid)
                .putExtra("merge_send_message_name", host.nickname)
                .putExtra("merge_send_message_slave_uid", slave.uid)
                .putExtra("merge_pager_jump", false);
        // setup() takes the activity through create, start and resume, so its views exist before
        // text is typed into them.
        AccountMergeSendMsgActivity activity = Robolectric.buildActivity(AccountMergeSendMsgActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.account_merge_send_message_input)).setText("it is me");

        activity.findViewById(R.id.btn_account_merge_send).performClick();

        // The send completes later than the click, so the test polls isFinishing through
        // LoginTestEnv.await instead of asserting right away.
        assertTrue(LoginTestEnv.await(activity::isFinishing));
        assertEquals(AccountMergeActivity.RESULT_MERGED, shadowOf(activity).getResultCode());
        // getLongExtra falls back to 0 when the key is absent, so a missing extra reads as 0
        // rather than throwing.
        assertEquals(slave.uid, shadowOf(activity).getResultIntent().getLongExtra(AccountMergeActivity.MERGE_RESULT_KEY, 0));
        // get(0) reads the first request recorded for the host; an empty list would throw
        // IndexOutOfBoundsException here.
        StandInState.FriendRequest request = StandInServers.state().requestsTo(host.uid).get(0);
        assertEquals(me.getUid(), request.from);
        assertEquals(6, request.source);
        assertEquals(slave.uid, request.slaveUid);
        assertEquals("it is me", request.text);
    }
}
