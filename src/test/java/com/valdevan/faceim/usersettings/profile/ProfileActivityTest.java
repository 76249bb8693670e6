package com.valdevan.faceim.usersettings.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.service.settings.SettingsService;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;
import com.valdevan.faceim.usersettings.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * C7: /user/profile opened through SettingsService shows another user and sends a friend request
 * with the source it was given.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @After
    public void tearDown() {
        LoginTestEnv.uninstall();
    }

    @Test
    public void showsUserAndRequestsFriendship() {
        LoginTestEnv.install();
        User me = LoginTestEnv.login("13800000027");
        StandInState.Account other = StandInServers.state().createAccount();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SettingsService.openProfileWithSource(host, other.uid, 1);
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(ProfileActivity.class.getName(), intent.getComponent().getClassName());

        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        TextView nickname = activity.findViewById(R.id.nickname);
        assertTrue(LoginTestEnv.await(() -> other.nickname.equals(nickname.getText().toString())));

        View add = activity.findViewById(R.id.btn_add_friend);
        add.performClick();
        assertTrue(LoginTestEnv.await(() -> !StandInServers.state().requestsTo(other.uid).isEmpty()));
        StandInState.FriendRequest request = StandInServers.state().requestsTo(other.uid).get(0);
        assertEquals(me.getUid(), request.from);
        assertEquals(1, request.source);
    }
}
