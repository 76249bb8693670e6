/*
 * Logs in through LoginTestEnv, builds HomeActivity and checks that the nickname and short id
 * views show the logged-in User's nickname and user id. A profile click must then start
 * ProfileActivity with that user's uid.
 */
package com.valdevan.faceim.usersettings.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.service.im.user.User;
import com.valdevan.faceim.usersettings.R;
import com.valdevan.faceim.usersettings.profile.ProfileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The user home shows the signed-in user and opens the user's own profile.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Undoes LoginTestEnv.install after each test, whether the test passed or failed.
     */
    @After
    public void tearDown() {
        LoginTestEnv.uninstall();
    }

    @Test
    public void showsUserAndOpensOwnProfile() {
        LoginTestEnv.install();
        User user = LoginTestEnv.login("13800000021");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertEquals(user.getNickName(), ((TextView) activity.findViewById(R.id.nickname)).getText().toString());
        assertEquals(user.getUserId(), ((TextView) activity.findViewById(R.id.short_user_id)).getText().toString());
        // The handler is called directly rather than through a click, with null as its View; the
        // intent it starts is then taken from LoginTestEnv.
        activity.onProfileClick(null);
        Intent profile = LoginTestEnv.nextStarted();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The default of -1 makes a missing extra_uid fail the comparison.
        assertEquals(user.getUid(), profile.getLongExtra("extra_uid", -1));
    }
}
