/*
 * Types into SearchUserActivity's search bar and calls onSearchClick directly with a null view.
 * The first search uses an ID that no account has, and the second uses an account created in
 * StandInServers' state. The first search is judged by the tip becoming visible, and the second by
 * the intent read with LoginTestEnv.nextStarted.
 */
package com.valdevan.faceim.relation.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.valdevan.faceim.loginmodel.LoginTestEnv;
import com.valdevan.faceim.relation.R;
import com.valdevan.faceim.stubs.server.StandInServers;
import com.valdevan.faceim.stubs.server.StandInState;
import com.valdevan.faceim.usersettings.profile.ProfileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Searching an unknown user ID shows the not-found tip; a known one opens its profile.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchUserActivityTest {

    @After
    public void tearDown() {
        LoginTestEnv.uninstall();
    }

    @Test
    public void unknownShowsTipKnownOpensProfile() {
        LoginTestEnv.install();
        LoginTestEnv.login("13800000028");
        StandInState.Account other = StandInServers.state().createAccount();
        SearchUserActivity activity = Robolectric.buildActivity(SearchUserActivity.class).setup().get();
        EditText bar = activity.findViewById(R.id.search_bar);
        View tip = activity.findViewById(R.id.tv_tip);

        bar.setText("nobody-here");
        // A null view is passed because the handler is called directly rather than from a click.
        activity.onSearchClick(null);
        // The lookup is asynchronous, so the test waits for the tip to become visible instead of
        // checking it at once.
        assertTrue(LoginTestEnv.await(() -> tip.getVisibility() == View.VISIBLE));

        bar.setText(other.userId);
        activity.onSearchClick(null);
        Intent profile = LoginTestEnv.nextStarted();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent carries the found account's uid as extra_uid, and the default of -1
        // makes a missing extra fail the check.
        assertEquals(other.uid, profile.getLongExtra("extra_uid", -1));
    }
}
