/*
 * Makes a friend for a newly logged-in user, opens RemarkActivity on that friend's uid, types a
 * remark and submits it. It checks that the server stores the remark as the nickname for the pair
 * (me, friend). It also checks that the user service's local copy of the friend takes the remark
 * as its nickname.
 */
package com.valdevan.faceim.usersettings.remark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.service.im.ImService;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;
import com.valdevan.faceim.usersettings.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A remark given to a friend is stored by relation/v1/set_nickname and renames the friend
 * locally.
 */
@RunWith(RobolectricTestRunner.class)
public class RemarkActivityTest {

    @After
    public void tearDown() {
        LoginTestEnv.uninstall();
    }

    @Test
    public void remarkRenamesTheFriend() {
        LoginTestEnv.install();
        User me = LoginTestEnv.login("13800000024");
        StandInState.Account friend = LoginTestEnv.friendOf(me);

        Intent intent = new Intent().putExtra(RemarkActivity.EXTRA_UID_KEY, friend.uid);
        RemarkActivity activity = Robolectric.buildActivity(RemarkActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.remark)).setText("Old pal");
        // onSubmit is called directly, with the submit button passed as its View.
        activity.onSubmit(activity.findViewById(R.id.btn_submit));

        // The server value is checked once the activity finishes, but the local user is polled,
        // since its update may arrive after that.
        assertTrue(LoginTestEnv.await(activity::isFinishing));
        assertEquals("Old pal", StandInServers.state().nickname(me.getUid(), friend.uid));
        assertTrue(LoginTestEnv.await(() -> {
            User local = ImService.getInstance().getUserService().getUser(friend.uid);
            return local != null && "Old pal".equals(local.getNickName());
        }));
    }
}
